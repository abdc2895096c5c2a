/*
 * Request parameters carrying only the preset service name for extending cart time.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ExtendCartTimeParam extends MiddleBaseParam {
    public String service = "vipshop.shop.cart.extendCartTime";
}
