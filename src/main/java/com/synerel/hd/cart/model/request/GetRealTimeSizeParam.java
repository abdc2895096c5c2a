/*
 * Request parameters holding the SKU ids, as one string, for a real-time size query.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetRealTimeSizeParam extends MiddleBaseParam {
    public String sku_ids;
}
