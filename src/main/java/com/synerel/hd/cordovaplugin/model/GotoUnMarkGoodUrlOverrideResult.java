/*
 * Holds a SKU and a JavaScript function name as a URL override result, set once in the constructor
 * and read back through getSku and getJs_method.
 */
package com.synerel.hd.cordovaplugin.model;

import com.synerel.hd.operation.web.UrlOverrideResult;

public class GotoUnMarkGoodUrlOverrideResult implements UrlOverrideResult {

	private String sku;
	private String jsFunction;

	public GotoUnMarkGoodUrlOverrideResult(String sku, String jsFunction) {
		this.sku = sku;
		this.jsFunction = jsFunction;
	}

	public String getSku() {
		return sku;
	}

	public String getJs_method() {
		return jsFunction;
	}

}
