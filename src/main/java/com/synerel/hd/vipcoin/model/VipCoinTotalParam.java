/*
 * Parameters for the coin total query; page_id defaults to an empty string.
 */
package com.synerel.hd.vipcoin.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class VipCoinTotalParam extends MiddleBaseParam {
    public String page_id = "";
}
