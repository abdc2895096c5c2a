/*
 * Holds paged request parameters for listing products by product ids and active_nos, with
 * addon_piece and addon_price values. Paging starts at page 1 with 32 items per page.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class FitOrderParam extends MiddleBaseParam{

    public String product_ids;
    public String active_nos;
    public String addon_piece;
    public String addon_price;
    public int page = 1;
    public int page_size = 32;
    /**
     * The same field list as FilterBrandsParam plus brand_show_name and sell_time_to. Declaring it
     * here also hides the inherited fields.
     */
    public String fields = "product_id,product_name,brand_id,brand_name,small_image,stock,market_price,vipshop_price,sale_price,sale_save_price,sale_price_type,sale_price_tips,discount,vip_discount," +
            "type,icons,is_hai_tao,isHaiTao,price_icon_msg,price_icon_type,vipshop_price_suff,promotion_price_type,promotion_price,promotion_price_suff,brand_show_name,sell_time_to";

    public String functions = "sku_price";
}
