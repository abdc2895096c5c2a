/*
 * Request parameters to edit a cart item: size_id names the item and size_num gives its number.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ModifyProductParam extends MiddleBaseParam {
    public String service = "vipshop.shop.cart.apiEdit";
    public String size_id;
    public int size_num;
}
