/*
 * Request parameters for removing one entry from cart history, keyed by size_id, with the service
 * name preset.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class DeleteHistoryProductParam extends MiddleBaseParam {
    public String service = "vipshop.shop.cart.apiDeleteHistory";
    public String size_id;

}
