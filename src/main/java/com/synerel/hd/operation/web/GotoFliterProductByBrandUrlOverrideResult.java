/*
 * Public-field holder for a parent category id, brand serial and brand name, set by the
 * constructor. It keeps identity equality.
 */
package com.synerel.hd.operation.web;

public class GotoFliterProductByBrandUrlOverrideResult implements UrlOverrideResult {
	public String parentCategoryId;
	public String brandSN;
	public String brandName;

	public GotoFliterProductByBrandUrlOverrideResult(String parentCategoryId, String brandSN, String brandName) {
		this.parentCategoryId = parentCategoryId;
		this.brandSN = brandSN;
		this.brandName = brandName;
	}
}
