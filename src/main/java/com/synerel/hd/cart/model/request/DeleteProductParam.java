/*
 * Request parameters for deleting a cart item, identified by its size_id, with the service name
 * preset.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class DeleteProductParam extends MiddleBaseParam {
    public String service = "vipshop.shop.cart.apiDelete";
    public String size_id;
}
