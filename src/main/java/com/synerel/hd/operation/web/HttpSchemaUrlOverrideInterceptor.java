/*
 * Maps an http URL to an in-app navigation result by reading its query parameter "m" and then the
 * keys that mode needs. Query pairs are parsed once with URLEncodedUtils and read through a
 * first-match lookup helper. Display titles come from the "title" parameter, decoded again with
 * URLDecoder, or from a string resource when it is absent. Any URL it cannot map, and any parse or
 * number failure, falls back to a GotoOutWebviewUrlOverrideResult for the same URL.
 */
package com.synerel.hd.operation.web;

import android.content.Context;

import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.Utils;

import java.net.URI;
import java.net.URLDecoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HttpSchemaUrlOverrideInterceptor implements UrlOverrideInterceptor {
	
	/**
	 * A specific result is returned only when "m" names a known mode and that mode's required id
	 * is present. For example, "?m=special&special_id=12" gives a brand-list result for 12. Every
	 * exception inside the try is swallowed, so the method always returns a non-null result.
	 */
	public UrlOverrideResult onInterceptor(final String url) {
		// The context is used only to read string resources for default names.
		final Context context = VipHDApplication.getInstance().getApplicationContext();
		try {
			List<NameValuePair> nameValueList = URLEncodedUtils.parse(URI.create(url), "UTF-8");
			String m_mode = null;
			if (nameValueList != null) m_mode = getNameListValue(nameValueList, "m");
			if (m_mode != null) {
				if ("home".equals(m_mode)) { //首页
					return new GotoHomePageUrlOverrideResult();
				} else if ("special".equals(m_mode)) { //特卖
					String special_id = getNameListValue(nameValueList, "special_id");
					// A non-numeric special_id makes Integer.valueOf throw NumberFormatException,
					// which the empty catch turns into the fallback result.
					if (special_id != null) return new GotoBrandListUrlOverrideResult(Integer.valueOf(special_id),context.getString(R.string.brand_specail_name));
				} else if ("goods".equals(m_mode)) { //商品
					String goods_id = getNameListValue(nameValueList, "goods_id");
					String title = getNameListValue(nameValueList, "title");
                    if (goods_id != null) {
                        int brand_id = Integer.valueOf(goods_id);
                        String brand_name = context.getString(R.string.brand_normal_name);
                        if (!Utils.isNull(title)) {
                            // URLEncodedUtils already decoded the value once, so this is a second
                            // decode. For example, "%2520" becomes "%20" after parsing and a space
                            // after this call.
                            brand_name = URLDecoder.decode(title, "UTF-8");
                        }
                        return new GotoProductSpecialActivityUrlOverrideResult(brand_id, brand_name);
                    }
				} else if ("brand".equals(m_mode)) { //品牌
	                String brand_id = getNameListValue(nameValueList, "brand_id");
	                String title = getNameListValue(nameValueList, "title");
                    if (brand_id != null) {
                        int brand_id_int = Integer.valueOf(brand_id);
                        String brand_name = context.getString(R.string.brand_normal_name);
                        if (!Utils.isNull(title)) {
                            brand_name = URLDecoder.decode(title, "UTF-8");
                        }
                        return new GotoBrandProductsUrlOverrideResult(brand_id_int, brand_name);
                    }
				} else if(("product".equals(m_mode))||("produc".equals(m_mode))){ //商品
					String brand_id = getNameListValue(nameValueList, "brand_id");
					String product_id = getNameListValue(nameValueList, "product_id");
					if (!Utils.isNull(brand_id)&&!Utils.isNull(product_id)) {
						int brand_id_tmp = Integer.parseInt(brand_id);
						int product_id_tmp = Integer.parseInt(product_id);
						return new GotoGoodsDetailUrlOverrideResult(brand_id_tmp, product_id_tmp,0,"");
					}
				} else if("webview".equals(m_mode)){ //webview
                    String title = getNameListValue(nameValueList, "title");
                    String web_title = context.getString(R.string.brand_normal_name);
                    if (!Utils.isNull(title)) {
                        web_title = URLDecoder.decode(title, "UTF-8");
                    }
                    // This mode needs no id: it passes the whole original url along with the true
                    // flag.
                    return new GotoNewSpecialActivityUrlOverrideResult(url,web_title,true);
                }
			}
		} catch (Exception e) { }
		// Reached when "m" is missing, the mode is unknown, a required id is absent, or an
		// exception was caught.
		return new GotoOutWebviewUrlOverrideResult(url);
	}
	
	/**
	 * Returns the value of the first pair whose name equals key, so with duplicate keys the first
	 * one wins. Null entries are skipped. It returns null for a null list or when nothing matches.
	 * key must not be null, because key.equals is called on it.
	 */
	private String getNameListValue(List<NameValuePair> nameValueList, String key) {
		if (nameValueList != null) {
			for (NameValuePair nameValuePair : nameValueList) {
				if (nameValuePair != null && key.equals(nameValuePair.getName())) {
					return nameValuePair.getValue();
				}
			}
		}
		return null;
	}

}
