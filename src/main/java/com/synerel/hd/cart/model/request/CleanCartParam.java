/*
 * Request parameters with only the service name preset for clearing the cart.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CleanCartParam extends MiddleBaseParam {
    public String service = "vipshop.shop.cart.apiClean";
}
