/*
 * Pairs a list of per-SKU prices with a list of per-SKU stock entries.
 */
package com.synerel.hd.product.model.entity;

import java.util.ArrayList;

public class MidSku {
    public ArrayList<SkuPrice> sku_price;
    public ArrayList<SkuStock> stock;
}
