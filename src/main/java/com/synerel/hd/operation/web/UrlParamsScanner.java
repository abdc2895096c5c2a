/*
 * Pulls selected query parameters out of a URL with a regular expression and reports them to a
 * watcher callback. The constructor fixes the watcher and the target names. Each scanUrlParams
 * call builds a fresh map and calls back only when at least one target was found.
 */
package com.synerel.hd.operation.web;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlParamsScanner {
	
	// url参数的正则表达式
	final String PATTERN = "(\\?|&+)(.+?)=([^&]*)";
	// 需要获取的参数名列表
	List target;
	// 结果回调监听
	UrlParamsWatcher watcher;

	/**
	 * 构造方法，
	 * @param watcher 监听
	 * @param target 需要捕获的key，variable args
	 */
	public UrlParamsScanner(UrlParamsWatcher watcher, String... target) {
		// Arrays.asList wraps the varargs array, and contains compares names with equals, so
		// matching is case-sensitive.
		this.target = Arrays.asList(target);
		this.watcher = watcher;
	}

	/**
	 * The pattern matches "?" or a run of "&", then a lazily matched name, "=", and a value up to
	 * the next "&". For example, "a?x=1&&y=2" yields x→1 and y→2. A later duplicate name
	 * overwrites the earlier value. A null url returns without a callback.
	 */
	public void scanUrlParams(String url) {
		
		if (url == null)
			return;

		// 通过正则表达式提取url中的参数
		Pattern p = Pattern.compile(PATTERN);
		Matcher m = p.matcher(url.trim());
		HashMap<String, String> result = null;

		while (m.find()) {
			if (target.contains(m.group(2))) {
				if (result == null) result = new HashMap<String, String>();
				result.put(m.group(2), m.group(3));
			}
		}
		// The watcher is never called with an empty map, so it gets no call when no target key
		// occurs.
		if (result != null && result.size() > 0) {
			watcher.onTargetFound(result);
		}
		
	}
	
	/**
	 * 页面加载完成
	 */
	public void loadComplete() {
	}
	
	/**
	 * 页面加载失败
	 */
	public void loadingError() {
	}
	
	public interface UrlParamsWatcher {
		public void onTargetFound(HashMap<String, String> maps);
	}
}
