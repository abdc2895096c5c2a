/*
 * Sends a URL to one of two interceptors chosen by its scheme and returns that interceptor's
 * result. It returns null when parsing or interception throws.
 */
package com.synerel.hd.operation.web;

import com.synerel.hd.common.utils.MyLog;

import java.net.URI;

public class CompositeUrlOverrideInterceptor implements UrlOverrideInterceptor {

	private UrlOverrideInterceptor httpSchemaUrlOverrideInterceptor = new HttpSchemaUrlOverrideInterceptor();

	private UrlOverrideInterceptor vipshopSchemaUrlOverrideInterceptor = new VipshopSchemaUrlOverrideInterceptor();

	@Override
	public UrlOverrideResult onInterceptor(String url) {
		UrlOverrideResult result = null;
		try {
			// URI.create throws for a null or malformed URL; the catch below logs it and leaves
			// result null.
			String scheme = URI.create(url).getScheme();
			// The comparison is case-sensitive, and a URL with no scheme goes to the HTTP
			// interceptor.
			if ("vipshop".equals(scheme)) {
				result = this.vipshopSchemaUrlOverrideInterceptor.onInterceptor(url);
			} else {
				result = this.httpSchemaUrlOverrideInterceptor.onInterceptor(url);
			}
		} catch (Exception e) {
			MyLog.error(CompositeUrlOverrideInterceptor.class, "error", e);
			e.printStackTrace();
		}
		return result;
	}
}
