/*
 * Carries the current cart goods with the current and target warehouse values; channel and
 * temporary-user flags have string defaults.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CrossWareHouseParam extends MiddleBaseParam {
    public String curr_cart_goods;
    public String current_wh;
    public String target_wh;
    public String vip_channel = "1";
    public String is_temp_user = "0";

}
