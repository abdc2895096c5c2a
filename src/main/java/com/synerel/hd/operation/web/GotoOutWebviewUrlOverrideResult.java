package com.synerel.hd.operation.web;

/**
 * Result asking to load the url in the current web view.
 */
public class GotoOutWebviewUrlOverrideResult implements UrlOverrideResult {
	private String url;

	public GotoOutWebviewUrlOverrideResult(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
