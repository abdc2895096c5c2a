/*
 * Holds an int result and a list of BrandCat entries; data is null until assigned.
 */
package com.synerel.hd.product.model.response;

import com.synerel.hd.product.model.entity.BrandCat;

import java.util.ArrayList;

public class BrandCatResult {
    public int result;
    public ArrayList<BrandCat> data;
}
