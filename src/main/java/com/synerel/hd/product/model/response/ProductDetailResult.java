/*
 * Holds a public code and message and a Result that pairs one BrandInfo with one DetailProduct;
 * Result is a non-static inner class.
 */
package com.synerel.hd.product.model.response;

import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.DetailProduct;

public class ProductDetailResult {
    public int code;
    public String msg;

    public class Result {
        public BrandInfo brand;
        public DetailProduct product;
    }

    public Result data;
}
