/*
 * Holds a brand id and brand name, plus optional from, ware and extra strings, as a URL override
 * result. Equality and hashing use only brandId and brandName. Two results that differ only in
 * from, ware or extra are therefore equal and hash alike.
 */
package com.synerel.hd.operation.web;

public class GotoBrandProductsUrlOverrideResult implements UrlOverrideResult {
	private int brandId;
	private String brandName;
	private String from;
	private String ware;
	private String extra;

	public GotoBrandProductsUrlOverrideResult(int brandId, String brandName) {
		// The two-argument form leaves from, ware and extra null.
		this(brandId, brandName, null, null, null);
	}

	public GotoBrandProductsUrlOverrideResult(int brandId, String brandName, String from, String ware, String extra) {
		this.brandId = brandId;
		this.brandName = brandName;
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

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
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
		if (!(o instanceof GotoBrandProductsUrlOverrideResult))
			return false;

		GotoBrandProductsUrlOverrideResult that = (GotoBrandProductsUrlOverrideResult) o;

		if (brandId != that.brandId)
			return false;
		// Null-safe name check: two null names count as equal, and null against a non-null name
		// does not.
		if (brandName != null ? !brandName.equals(that.brandName) : that.brandName != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = brandId;
		// Example: brandId 3 with a null name hashes to 31 * 3 + 0 = 93.
		result = 31 * result + (brandName != null ? brandName.hashCode() : 0);
		return result;
	}
}
