/*
 * Public-field holder for a parent category id, category id and category name, set by the
 * constructor. It keeps Object's identity equality.
 */
package com.synerel.hd.operation.web;

public class GotoFliterBrandProductUrlOverrideResult implements UrlOverrideResult {
	public String parentCategoryId;
	public String categoryId;
	public String categoryName;

	public GotoFliterBrandProductUrlOverrideResult(String parentCategoryId, String categoryId, String categoryName) {
		this.parentCategoryId = parentCategoryId;
		this.categoryId = categoryId;
		this.categoryName = categoryName;
	}
}
