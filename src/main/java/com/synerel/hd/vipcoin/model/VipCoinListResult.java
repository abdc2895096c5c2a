/*
 * Coin detail list response holding VipCoinListItem entries in data.
 */
package com.synerel.hd.vipcoin.model;

import java.util.List;

public class VipCoinListResult {
    public int code = 0;       // 状态码，1=成功，0=失败
    public String msg = "";         // 响应描述
    public List<VipCoinListItem> data;
}
