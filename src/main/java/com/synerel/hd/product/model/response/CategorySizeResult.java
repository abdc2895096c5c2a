/*
 * Holds the result of a category size query: code, msg and a list of SizeEntity items. Each
 * SizeEntity names a size and lists CatIdsEntity pairs of category id and count. Every field is
 * private with a plain setter and getter, so an unset list reads as null and an unset int as 0.
 */
package com.synerel.hd.product.model.response;

import java.util.ArrayList;

public class CategorySizeResult {

	private int code;
	private ArrayList<SizeEntity> data;
	private String msg;
	public void setCode(int code) {
		this.code = code;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setData(ArrayList<SizeEntity> data) {
		this.data = data;
	}
	public int getCode() {
		return code;
	}
	public String getMsg() {
		return msg;
	}
	public ArrayList<SizeEntity> getData() {
		return data;
	}
	
	/**
	 * One category id with its int cnt; both are ints, so a missing value reads as 0.
	 */
	public static class CatIdsEntity {
		private int cnt;
		private int cat_id;
		public void setCnt(int cnt) {
			this.cnt = cnt;
		}
		public void setCat_id(int cat_id) {
			this.cat_id = cat_id;
		}
		public int getCnt() {
			return cnt;
		}
		public int getCat_id() {
			return cat_id;
		}
	}
	
	/**
	 * Groups the category ids that share one size_name. getCat_ids returns the stored list itself,
	 * so changes a caller makes to it show up in this entity.
	 */
	public static class SizeEntity {
		private String size_name;
		private ArrayList<CatIdsEntity> cat_ids;
		public void setSize_name(String size_name) {
			this.size_name = size_name;
		}
		public void setCat_ids(ArrayList<CatIdsEntity> cat_ids) {
			this.cat_ids = cat_ids;
		}
		public String getSize_name() {
			return size_name;
		}
		public ArrayList<CatIdsEntity> getCat_ids() {
			return cat_ids;
		}
	}
	
	
}
