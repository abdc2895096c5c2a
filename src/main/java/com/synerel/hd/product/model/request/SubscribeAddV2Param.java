/*
 * Holds request parameters for adding a brand subscription, with channel defaulting to "APP".
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class SubscribeAddV2Param extends MiddleBaseParam {

    public String brand_id;

    public String channel = "APP";
    {
        // Set in an instance initializer after the superclass constructor, so it replaces the
        // inherited ver value for this request only.
        ver = "2.0";
    }
}
