/*
 * Parameter object presetting a service name, version 2.0 and a page_id that starts empty rather
 * than null.
 */
package com.synerel.hd.usercenter.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 *    检测手机、密码绑定信息的状态查询需要
 *
 */
public class isBindPhoneParam extends MiddleBaseParam {
    public String service = "platform_user_wallet_isBindPhone";
    public String ver = "2.0";
    public String page_id = "";
}
