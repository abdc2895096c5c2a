/*
 * Contract for mapping a URL string to a UrlOverrideResult that describes what the app should do
 * with it.
 */
package com.synerel.hd.operation.web;

public interface UrlOverrideInterceptor {
	public UrlOverrideResult onInterceptor(String url);
}
