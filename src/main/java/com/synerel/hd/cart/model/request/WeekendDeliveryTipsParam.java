/*
 * Request parameters for weekend delivery tips: area id, product sale style and source type.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class WeekendDeliveryTipsParam extends MiddleBaseParam {
    public String area_id; //地区ID
    public String product_sale_style;
    public String source_type;
}
