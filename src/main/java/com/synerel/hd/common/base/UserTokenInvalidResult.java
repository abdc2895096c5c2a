/*
 * Holds only the response code, kept as a string, with no setter.
 */
package com.synerel.hd.common.base;

/**
 * 用于识别登录失效("11000")/未登录("-1")的返回码
 */
public class UserTokenInvalidResult {

    private String code;

    public String getCode() {
        return code;
    }
}
