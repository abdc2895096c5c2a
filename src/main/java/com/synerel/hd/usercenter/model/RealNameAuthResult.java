/*
 * Result holder, with code -1 and an empty msg by default, that wraps a RealNameAuth payload in
 * data.
 */
package com.synerel.hd.usercenter.model;

public class RealNameAuthResult {
    public int code = -1;
    public String msg = "";
    public String bizcode;
    public RealNameAuth data;
}
