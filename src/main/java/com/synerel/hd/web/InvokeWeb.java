/*
 * Sends results and requests from native code to the page by loading a javascript: URL that calls
 * the page's mapiInvokeWeb function with a namespace and a JSON string. callWeb always uses the
 * app.callback namespace with a code, data and the request serial InvokeApp extracted; reqWeb
 * starts a call in any namespace, with the serial optional.
 */
package com.synerel.hd.web;

import android.util.Log;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.sdk.base.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 实现native层与js间的交互
 *
 */
public class InvokeWeb {

	/**
	 * 传递给js的返回码
	 */
	public static final int SUCCESS = 0;
	/**
	 * Failure value for the code field of a callWeb reply.
	 */
	public static final int FAIL = 1;

	/**
	 * 通过webview向js中的callback传递参数
	 *
	 * @param webView
	 * @param code
	 *            返回码
	 * @param req_key
	 *            请求序号
	 * @param obj
	 *            传递的参数
	 */
	public static void callWeb(WebView webView, int code, String req_key,
			Object obj) {
		Gson g = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("code", code);
		map.put("data", obj);
		// Same key as InvokeApp.MAPI_CALLBACK_KEY, so the serial returns under the name it arrived
		// with.
		map.put("__mapi_req_sn_key", req_key);
		String js = g.toJson(map);
		js = "javascript:mapiInvokeWeb('app.callback','" + js + "');";
		try {
			// Escaping every % and + first makes the decode give back the same text, e.g. 50%+1
			// becomes 50%25%2B1 and decodes to 50%+1, so percent and plus signs in the JSON
			// survive.
			js = URLDecoder.decode(js.replace("%", "%25").replace("+", "%2B"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			MyLog.error(InvokeWeb.class,"error",e);
			e.printStackTrace();
		}
		Log.i("InvokeWeb", "JS:" + js);
		webView.loadUrl(js);
	}

	/**
	 * 通过webview调用js中指定命名空间并传递参数
	 *
	 * @param webView
	 * @param namespace
	 *            命名空间
	 * @param req_key
	 *            请求序号，为空时不传
	 * @param obj
	 *            传递的参数
	 */
	public static void reqWeb(WebView webView, String namespace, String req_key,
			Object obj) {
		Gson g = new Gson();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("data", obj);
		// When StringUtils.isEmpty reports the serial empty, the key is left out of the JSON.
		if (!StringUtils.isEmpty(req_key))
			map.put("__mapi_req_sn_key", req_key);
		String js = g.toJson(map);
		js = "javascript:mapiInvokeWeb('" + namespace + "','" + js + "');";
		try {
			js = URLDecoder.decode(js.replace("%", "%25").replace("+", "%2B"), "utf-8");
		} catch (UnsupportedEncodingException e) {
			MyLog.error(InvokeWeb.class,"error",e);
			e.printStackTrace();
		}
		Log.i("InvokeWeb", "reqWeb  JS:" + js);
		webView.loadUrl(js);
	}
}
