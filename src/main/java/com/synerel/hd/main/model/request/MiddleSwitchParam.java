/*
 * Switch request parameters that add only a code string to MiddleBaseParam.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class MiddleSwitchParam extends  MiddleBaseParam{
    public String code;// 开关代码
}
