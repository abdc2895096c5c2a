/*
 * Carries the brand id, goods id, goods type and title of a goods-detail target, plus optional
 * from, ware and extra strings. Equality and hashing use only the three ints. Results that differ
 * only in title or the optional strings are therefore equal. All fields can be changed through
 * setters after construction.
 */
package com.synerel.hd.operation.web;

public class GotoGoodsDetailUrlOverrideResult implements UrlOverrideResult {
	private int brandId;
	private int goodsId;
	private int goodsType;
	private String goodsTitle;
	private String from;
	private String ware;
	private String extra;

	public GotoGoodsDetailUrlOverrideResult(int brandId, int goodsId, int goodsType, String goodsTitle) {
		// The four-argument form leaves from, ware and extra null.
		this(brandId, goodsId, goodsType, goodsTitle, null, null, null);
	}

	public GotoGoodsDetailUrlOverrideResult(int brandId, int goodsId, int goodsType, String goodsTitle, String from, String ware, String extra) {
		this.brandId = brandId;
		this.goodsId = goodsId;
		this.goodsType = goodsType;
		this.goodsTitle = goodsTitle;
		this.from = from;
		this.ware = ware;
		this.extra = extra;
	}

	public int getBrandId() {
		return brandId;
	}

	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	public String getGoodsTitle() {
		return goodsTitle;
	}

	public void setGoodsTitle(String goodsTitle) {
		this.goodsTitle = goodsTitle;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getWare() {
		return ware;
	}

	public void setWare(String ware) {
		this.ware = ware;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GotoGoodsDetailUrlOverrideResult))
			return false;

		GotoGoodsDetailUrlOverrideResult that = (GotoGoodsDetailUrlOverrideResult) o;

		// The title and the optional strings take no part in equality.
		if (brandId != that.brandId)
			return false;
		if (goodsId != that.goodsId)
			return false;
		if (goodsType != that.goodsType)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds the three ints in order: brandId 1, goodsId 2 and goodsType 3 give (1 * 31 + 2) *
		// 31 + 3 = 1026. Large values wrap under int arithmetic.
		int result = brandId;
		result = 31 * result + goodsId;
		result = 31 * result + goodsType;
		return result;
	}
}
