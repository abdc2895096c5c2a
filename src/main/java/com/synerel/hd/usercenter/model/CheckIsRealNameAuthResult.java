/*
 * Result holder, with code -1 and an empty msg by default, that wraps a CheckRealNameAuth payload
 * in data.
 */
package com.synerel.hd.usercenter.model;

public class CheckIsRealNameAuthResult {
    public int code = -1;
    public String msg = "";
    public String bizcode;
    public CheckRealNameAuth data;
}
