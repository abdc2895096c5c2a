/*
 * Holds request parameters for a size table by product, brand, spuid and size table id, using
 * camelCase names unlike the snake_case of most classes here.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class SizeTableV2Param extends MiddleBaseParam {

    public String productId;
    public String brandId;
    public String spuid;
    public String sizeTableId;
    /**
     * Hides the inherited fields and lists the response fields asked for.
     */
    public String fields = "id,type,html,tips,details,recommendSizeInfo";
}
