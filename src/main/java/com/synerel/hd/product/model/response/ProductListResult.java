/*
 * Response holder for a product list: a code and msg plus a nested Result carrying the total
 * count, the products, brand details, an empty Story and a string-to-string icon URL map.
 */
package com.synerel.hd.product.model.response;

import android.support.v4.util.ArrayMap;

import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.Product;

import java.util.ArrayList;

/**
 * 商品列表数据
 */
public class ProductListResult {
	public class Story {
	}

	public class Result {
		public int total;
		public Story story;
		public ArrayMap<String, String> icon_url_mapping;
		public ArrayList<Product> products;
		public BrandInfo brand;
	}

	public int code;
	public String msg;
	public Result data;
}
