/*
 * Holds request parameters for asking about favourites for a sku_list string, plus a service name.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GoodIsFavParam extends MiddleBaseParam {

    public String sku_list;
    public String service;
}
