/*
 * Holds the reply to removing a favourite good: a string code and a message, both read through
 * getters only.
 */
package com.synerel.hd.product.model.response;

/**
 * code "1" is success.
 */
public class GoodFavDelResult {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
