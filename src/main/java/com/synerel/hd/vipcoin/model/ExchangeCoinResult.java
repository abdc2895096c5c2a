/*
 * Exchange response with code, msg, bizcode and a plain string data field.
 */
package com.synerel.hd.vipcoin.model;

public class ExchangeCoinResult {
    public int code;
    public String msg;
    public String bizcode;
    public String data;
}
