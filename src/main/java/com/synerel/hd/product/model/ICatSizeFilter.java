/*
 * Callback receiving the category id, size and brand id chosen for filtering.
 */
package com.synerel.hd.product.model;

public interface ICatSizeFilter {

    void onFilter(String productCatId, String size, String brandId);


}
