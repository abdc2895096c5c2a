/*
 * Deprecated result that holds an int code, a msg and a list of BrandInfo entries as public
 * fields.
 */
package com.synerel.hd.product.model.response;

import com.synerel.hd.product.model.entity.BrandInfo;

import java.util.ArrayList;

@Deprecated
public class CategoryBrandsResult {
    public int code;
    public String msg;
    public ArrayList<BrandInfo> data;
}
