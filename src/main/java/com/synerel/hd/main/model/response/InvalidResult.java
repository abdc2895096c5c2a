package com.synerel.hd.main.model.response;

/**
 * Error body such as {"code":"11001","msg":"Invalid API signature"}.
 */
public class InvalidResult {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
