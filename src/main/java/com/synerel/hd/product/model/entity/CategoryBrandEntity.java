/*
 * Serializable result of a category and brand query: a total count, per-category results that each
 * list their brand stores, property filters and size names. Counts are kept as strings. The nested
 * types implement Serializable so that their lists can be serialized together with the outer
 * object.
 */
package com.synerel.hd.product.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryBrandEntity implements Serializable {

	/**
	 * total : 160
	 */

	public String total;
	public ArrayList<CategoryResult> category;
	public List<PropertiesFilterEntity> property;
	public List<Size> size;

	public static class CategoryResult implements Serializable
	{
		/**
		 * total : 2
		 * cate_id : 259
		 * cate_name : 服饰鞋包
		 * brands_store_count : 30
		 */

		public String total;
		public String cate_id;
		public String cate_name;
		public String brands_store_count;
		public ArrayList<BrandStore> brand_stores;
	}

	public static class BrandStore implements Serializable
	{
		public String brand_store_sn;
		public String brand_store_logo;
		public String brand_store_name_pinyin;
		public String brand_store_name_eng;
		public String brand_store_name;
		public String brands_store_count;
	}

	public static class Size implements Serializable
	{
		public String name;
	}
}
