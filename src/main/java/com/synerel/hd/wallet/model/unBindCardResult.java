/*
 * Response with an int code and a msg that defaults to empty.
 */
package com.synerel.hd.wallet.model;

//删除绑定银行卡
public class unBindCardResult {
    public int code ;
    public String msg = "";
}
