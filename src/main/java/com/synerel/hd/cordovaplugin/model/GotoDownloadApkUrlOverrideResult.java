/*
 * Keeps a URL-encoded download link, title and description exactly as given, and decodes each as
 * UTF-8 only when its getter is called. The stored value stays encoded, so repeated reads never
 * decode twice.
 */
package com.synerel.hd.cordovaplugin.model;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.operation.web.UrlOverrideResult;

import java.net.URLDecoder;

public class GotoDownloadApkUrlOverrideResult implements UrlOverrideResult {

	private String url;
	private String title;
	private String desc;

	public GotoDownloadApkUrlOverrideResult(String url, String title, String desc) {
		this.url = url;
		this.title = title;
		this.desc = desc;
	}

	public String getUrl() {
		String url = "";
		// A stored "A%20B+C" comes back as "A B C"; if decoding throws, for example on a malformed
		// escape, the error is logged and the empty string is returned.
		try {
			url = URLDecoder.decode(this.url, "utf-8");
		} catch (Exception e) {
			MyLog.error(this.getClass(), e);
		}
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		String title = "";
		try {
			title = URLDecoder.decode(this.title, "utf-8");
		} catch (Exception e) {
			MyLog.error(this.getClass(), e);
		}
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		String desc = "";
		try {
			desc = URLDecoder.decode(this.desc, "utf-8");
		} catch (Exception e) {
			MyLog.error(this.getClass(), e);
		}
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	

}
