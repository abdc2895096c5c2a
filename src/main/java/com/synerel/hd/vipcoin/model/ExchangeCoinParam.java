/*
 * Request parameters for the coin exchange call, carrying one channel string.
 */
package com.synerel.hd.vipcoin.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ExchangeCoinParam extends MiddleBaseParam {
    /**
     * 对应智币类型
     */
    public String channel;
}
