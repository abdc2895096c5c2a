/*
 * Result holder, with code -1 and an empty msg by default, that wraps an IsRealNameAuth payload in
 * data.
 */
package com.synerel.hd.usercenter.model;

public class IsRealNameAuthResult {
    public int code = -1;
    public String msg = "";
    public String bizcode;
    public IsRealNameAuth data;
}
