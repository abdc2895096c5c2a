package com.synerel.hd.web;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.web.module.IUserCallback;
import com.synerel.hd.web.module.IWebView;
import com.synerel.sdk.api.BaseParam;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理js与native层的交互层
 *
 */
public class InvokeApp {

	public static final String AGREEMENT_HEAD = "mapi://";
	/**
	 * Query key carrying the page's request serial; invoke strips it from the params and passes it
	 * back in each callWeb reply. It is lower case, which matters because parseParams lowercases
	 * every key.
	 */
	public static final String MAPI_CALLBACK_KEY = "__mapi_req_sn_key";

	public static final String[] INTERCEPT_WHITE_LIST = {"http://mall.example/product-list.html?","http://mall.example/product-detail.html?",""};

	/**
	 * Holds the text after a second '?' in the URL TruncateUrlPage last split, so parseParams can
	 * reattach it to a url parameter; parseParams resets it to "" after each URL that had a query.
	 */
	static String urlParam;

	/**
	 * 拦截url scheme
	 *
	 * @param context
	 * @param url
	 * @return 是否是mapi协议或被拦截的页面
	 */
	public static boolean intercept(Context context, IWebClient webClient, String url) {
		// Returns true whenever the URL was taken as a command, even when invoke then finds no
		// matching handler or a handler throws.
		boolean mapiUrl = false;
		mapiUrl = (url.contains(AGREEMENT_HEAD) || isIntercept(url));//同时拦截站内的html页面
		if(mapiUrl) {
			if(!url.contains(AGREEMENT_HEAD)&&isIntercept(url)){
				Log.i("InvokeApp", "intercept modify url:" + url);
				url = AGREEMENT_HEAD + "app.webview/openUrl?url=" + url;
			}
			Log.i("InvokeApp", "intercept url:" + url);
			AQuery aq = new AQuery(context);
			// Reports the command URL to a log address through AQuery with an empty callback, so
			// the reply is ignored.
			aq.ajax("http://mall.example/log:" + url, Object.class, new AjaxCallback<Object>());
			String namespace = parseNamespace(url);
			String method =  parseMethod(url);
			Map<String, String> params =  parseParams(url);
			invoke(context,webClient,namespace,method,params);
		}
		return mapiUrl;
	}
	private static boolean isIntercept(String url){
		return url.contains("http://mall.example")&&url.contains(".html");
	}
	/**
	 * 根据命名控件调用方法
	 *
	 * @param namespace
	 * @param method
	 * @param params
	 */
	public static void invoke(Context context, IWebClient webClient,
							  String namespace, String method, Map<String, String> params) {
		// The serial is read and then removed, so handlers and the log see only the real
		// arguments; it is null when the page sent none.
		String callback = params.get(MAPI_CALLBACK_KEY);
		params.remove(MAPI_CALLBACK_KEY);
		Log.i("InvokeApp", "invoke params :" + params.toString());

		try {
			// Dispatch is by exact, case-sensitive match; an unknown namespace or method does
			// nothing and sends no reply, so the page's callback is not called.
			if ("app.webview".equals(namespace)) {
				if ("getCookies".equals(method)) {
					InvokeWeb.callWeb(webClient.getWebView().getWebView(),
							InvokeWeb.SUCCESS, callback, webClient.getWebView()
									.getCookies());
				} else if ("openUrl".equals(method)) {
					String url = params.get("url");
					String title = params.get("title");
					String target = "";
					// An absent or empty target opens the page with IWebView.TARGET_NEW.
					if (TextUtils.isEmpty(params.get("target"))) {
						target = IWebView.TARGET_NEW;
					} else {
						target = params.get("target");
					}
					webClient.getWebView().openUrl(context, url, title, target);

				} else if ("setTitle".equals(method)) {
					String title = params.get("title");
					webClient.getWebView().setTitle(title);

				} else if ("finish".equals(method)) {
					String refreshFlag = params.get("isreload");
					webClient.getWebView().finish(refreshFlag);
				} else if ("setPullRefreshEnabled".equals(method)) {
					// Boolean.parseBoolean gives true only for "true" in any letter case; a
					// missing or other value turns pull refresh off.
					boolean ispullrefresh = Boolean.parseBoolean(params
							.get("ispullrefresh"));
					webClient.getWebView().pullRefresh(ispullrefresh);
				}
			} else if ("device.info".equals(namespace)) {
				if ("getNetwork".equals(method)) {
					Map<String, String> map = webClient.getDevice()
							.getNetwork(context);
					InvokeWeb.callWeb(webClient.getWebView().getWebView(),
							InvokeWeb.SUCCESS, callback, map);
				} else if ("device.location".equals(method)) {
					Map<String, String> map = webClient.getDevice().getLocation();
					InvokeWeb.callWeb(webClient.getWebView().getWebView(),
							InvokeWeb.SUCCESS, callback, map);
				}
			} else if ("app.info".equals(namespace)) {
				// Answers with the warehouse map whatever method name was sent in this namespace.
				Map<String, String> map = webClient.getApp().getWarehouse();
				InvokeWeb.callWeb(webClient.getWebView().getWebView(),
						InvokeWeb.SUCCESS, callback, map);
			} else if ("native.dialog".equals(namespace)) {

			} else if ("app.cart".equals(namespace)) {
				if ("setBuyCount".equals(method)) {
					String count = params.get("count");
					webClient.getCart().setBuyCount(count);
				} else if ("updateBuyCart".equals(method)) {
					webClient.getCart().updateBuyCart();
				} else if ("showTitleCartBtn".equals(method)) {
					webClient.getCart().showTitleCartBtn();
				}
			} else if ("app.user".equals(namespace)) {
				if ("getUserInfo".equals(method)) {
					InvokeWeb.callWeb(webClient.getWebView().getWebView(),
							InvokeWeb.SUCCESS, callback,
							webClient.getUser().getUserInfo());
				} else if ("logout".equals(method)) {
					webClient.getUser().logout();
				} else if ("register".equals(method)) {
					// The three user callbacks report SUCCESS only for a non-null, non-empty map
					// and send null data either way; callback is the serial captured from above.
					webClient.getUser().register(context, new IUserCallback() {
						@Override
						public void callback(Map<String, String> map) {
							if (map != null && map.size() > 0)
								InvokeWeb.callWeb(
										webClient.getWebView().getWebView(),
										InvokeWeb.SUCCESS, callback, null);
							else
								InvokeWeb.callWeb(
										webClient.getWebView().getWebView(),
										InvokeWeb.FAIL, callback, null);
						}
					});
				} else if ("login".equals(method)) {
					webClient.getUser().login(context, new IUserCallback() {
						@Override
						public void callback(Map<String, String> map) {
							if (map != null && map.size() > 0)
								InvokeWeb.callWeb(
										webClient.getWebView().getWebView(),
										InvokeWeb.SUCCESS, callback, null);
							else
								InvokeWeb.callWeb(
										webClient.getWebView().getWebView(),
										InvokeWeb.FAIL, callback, null);
						}
					});
				} else if ("unionLogin".equals(method)) {
					webClient.getUser().unionLogin(new IUserCallback() {
						@Override
						public void callback(Map<String, String> map) {
							if (map != null && map.size() > 0)
								InvokeWeb.callWeb(
										webClient.getWebView().getWebView(),
										InvokeWeb.SUCCESS, callback, null);
							else
								InvokeWeb.callWeb(
										webClient.getWebView().getWebView(),
										InvokeWeb.FAIL, callback, null);
						}
					});
				}
			} else if ("app.data".equals(namespace)) {
				if ("getValue".equals(method)) {
					String key = params.get("key");
					InvokeWeb.callWeb(webClient.getWebView().getWebView(),
							InvokeWeb.SUCCESS, callback, webClient.getData()
									.getValue(key));
				} else if ("getCommonParams".equals(method)) {
					InvokeWeb.callWeb(webClient.getWebView().getWebView(),
							InvokeWeb.SUCCESS, callback, webClient.getData()
									.getCommonParams());
				}

			} else if ("app.common".equals(namespace)) {
				if ("goHomePage".equals(method)) {
					webClient.getApp().goHomePage();
				}
			}else if("app.webviewmanager".equals(namespace)){
				if("getWebViews".equals(method)){
					InvokeWeb.callWeb(webClient.getWebView().getWebView(),
							InvokeWeb.SUCCESS, callback, webClient.getWebViewManager().getWebViews());
				}else if("remove".equals(method)){
					// A missing or non-numeric index makes Integer.parseInt throw
					// NumberFormatException, which the catch below logs, so the command is
					// dropped.
					int index = Integer.parseInt(params.get("index"));
					webClient.getWebViewManager().remove(index);
				}else if("replace".equals(method)){
					int index = Integer.parseInt(params.get("index"));
					// Keys arrive lowercased from parseParams, hence newurl rather than any camel
					// case the page sends.
					String url = params.get("newurl");
					webClient.getWebViewManager().replace(index,url);
				}else if("size".equals(method)){
					InvokeWeb.callWeb(webClient.getWebView().getWebView(),
							InvokeWeb.SUCCESS, callback, webClient.getWebViewManager().size());
				}else if("reload".equals(method)){
					int index = Integer.parseInt(params.get("index"));
					webClient.getWebViewManager().reload(index);
				}
			}else if("app.statistics".equals(namespace)){
				if("page".equals(method)){
					String action = params.get("action");
					String property = params.get("property");
					String origin = params.get("origin");
					webClient.getStatistics().page(action,property,origin);
				}else if("trig".equals(method)){
					String action = params.get("action");
					webClient.getStatistics().trig(action);
				}else if("process".equals(method)){
					String starttime = params.get("starttime");
					String endtime = params.get("endtime");
					String action = params.get("action");
					String property = params.get("property");
					boolean status = Boolean.parseBoolean(params.get("status"));
					String describe = params.get("describe");
					webClient.getStatistics().process(starttime,endtime,action,property,status,describe);
				}
			}else if("app.warehose".equals(namespace)){
				if("setWareByProvinceName".equals(method)){
					String provinceName = params.get("province");
					webClient.getApp().setWareByProvinceName(provinceName);
				}
			}
		} catch (Exception e) {
			// Any exception from a handler is logged and swallowed, so intercept still returns
			// true and the page gets no reply.
			Log.e(InvokeApp.class.getName(), e.getMessage() + "");
			e.printStackTrace();
		}
	}

	/**
	 * Walks the class chain from the topmost BaseParam subtype down: the recursive call runs
	 * first, so superclass fields are read before the class's own. Each declared field is made
	 * accessible and its value read as a string; recursion stops at the first superclass that is
	 * not a BaseParam.
	 */
	private void parseFromObjectAsClass(Object obj, Class<?> clazz) {
		if (BaseParam.class.isAssignableFrom(clazz)) {
			parseFromObjectAsClass(obj, clazz.getSuperclass());

			Field[] fields = clazz.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				try {
					String value = String.valueOf(field.get(obj));
				} catch (IllegalAccessException e) {
					MyLog.error(InvokeApp.class,"error",e);
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 解析参数中对应java中的类型
	 *
	 * @param map
	 * @return
	 */
	public static Class[] getClassArray(Map<String, String> map) {
		// Returns the runtime class of each value in the map's iteration order, so for a
		// Map<String, String> every entry is String.class; a null value throws
		// NullPointerException.
		Object[] arr = map.values().toArray();
		Class[] classArr = new Class[arr.length];
		for (int i = 0; i < arr.length; i++) {
			classArr[i] = arr[i].getClass();
		}
		return classArr;
	}

	private static String parseNamespace(String url) {
		int start = url.indexOf(AGREEMENT_HEAD) + AGREEMENT_HEAD.length();
		int end = url.indexOf("/", start);
		if (end == -1) {
			return "";
		}
		return url.substring(start, end);
	}

	private static String parseMethod(String url) {
		// Returns the text after the namespace's '/' up to the first '?' or the end, e.g.
		// setBuyCount; the '?' search starts after that slash.
		int start = url.indexOf("/", url.indexOf(AGREEMENT_HEAD) + AGREEMENT_HEAD.length()) + 1;
		int end = url.indexOf("?", start);
		return url.substring(start,
				(end == -1 ? url.length() : end));
	}

	public static Map<String, String> parseParams(String URL) {

		// Builds a map of lowercased keys to URL-decoded values from the query between the first
		// and second '?'. Pairs split on the first '=' only, so values may hold '='; a bare key
		// maps to "", empty pieces from '&&' are skipped, and a duplicate key keeps its last
		// value.
		Map<String, String> mapRequest = new HashMap<String, String>();

		String strUrlParam = TruncateUrlPage(URL);
		if (strUrlParam != null) {
			String[] arrSplit = strUrlParam.split("[&]");
			for (String pair : arrSplit) {
				String[] arrSplitEqual = pair.split("[=]", 2);

				if (arrSplitEqual.length > 1) {
					try {
						String str = URLDecoder.decode(arrSplitEqual[1],
								"UTF-8");
						mapRequest.put(arrSplitEqual[0].toLowerCase(), str);

					} catch (UnsupportedEncodingException e) {
						MyLog.error(InvokeApp.class,"error",e);
						e.printStackTrace();
					}
				} else {
					if (!"".equals(arrSplitEqual[0])) {
						mapRequest.put(arrSplitEqual[0].toLowerCase(), "");
					}
				}
			}
			if (mapRequest.containsKey("url") && !TextUtils.isEmpty(urlParam)) {
				mapRequest.put("url", mapRequest.get("url") + "?" + urlParam);
			}
			urlParam = "";
		}
		return mapRequest;
	}

	private static String TruncateUrlPage(String strURL) {
		// Trims the URL, splits it on every '?', returns the second piece (null when there is
		// none) and stores the third in urlParam; pieces after a third '?' are dropped, and a URL
		// of one character or less yields null.
		String strAllParam = null;
		strURL = strURL.trim();
		String[] arrSplit = strURL.split("[?]");
		if (strURL.length() > 1) {
			if (arrSplit.length > 1) {
				if (arrSplit[1] != null) {
					strAllParam = arrSplit[1];
				}
			}
			if (arrSplit.length > 2) {
				if (arrSplit[2] != null) {
					urlParam = arrSplit[2];
				}
			}
		}

		return strAllParam;
	}

}
