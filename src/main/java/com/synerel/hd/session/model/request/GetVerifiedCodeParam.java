/*
 * Request parameters asking for a mobile verification code by username, verify type and business
 * type.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 获取手机验证码
 */
public class GetVerifiedCodeParam extends MiddleBaseParam {

    public String username;
    public String verifyType;
    public String bizType;
}
