/*
 * Rewrites web-page URLs so they carry the app's shared parameters. wrapWapUrl first notes whether
 * the incoming query already holds a shared parameter, then strips those parameters and
 * empty-valued ones through removeUrlParameters. It then collects user, area, screen, network and
 * channel values into a WapParam, and wrapWapParameters appends them. Stripping before appending
 * keeps each shared name from appearing twice.
 */
package com.synerel.hd.operation.controller;

import com.synerel.hd.common.config.Configure;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.CordovaUtils;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.operation.ui.TopicView;
import com.synerel.hd.operation.web.WapParam;
import com.synerel.hd.warehouse.controller.WareController;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlWrapper {

	/**
	 * Group 2 is the name, taken lazily up to the first '=', and group 3 is the value up to the
	 * next '&'; for "?a=1&&b=" it matches a=1 and then b with an empty value.
	 */
	final static String URL_PARAMS_PATTERN = "(\\?|&+)(.+?)=([^&]*)";

	/**
	 * These are the names wrapWapParameters appends itself. protocol_version, zone_id and
	 * is_preload are not listed, so an incoming copy of them is kept.
	 */
	final static List<String> knownParams = Arrays.asList(new String[] {
				"width",
				"height",
				"area_id",
				"oxo_province_id",
				"oxo_city_id",
				"oxo_district_id",
				"net",
				"vipruid",
				"app_name",
				"source",
				"client",
				"warehouse",
				"app_version",
				"mars_cid",
				"newcustomer",
				"mobile_platform",
				"mobile_channel"
	});


	/**
	 * Same as the three-argument form, sending empty zone_id and is_preload.
	 */
	public static String wrapWapUrl(String wapUrl) {
		return wrapWapUrl(wapUrl,"","");
	}
	/**
	 * 为链接拼接公共参数
	 * @param wapUrl
	 * @param zone_id 广告id
	 * @param is_preload 是否预加载
	 * @return
	 */
	public static String wrapWapUrl(String wapUrl, String zone_id, String is_preload) {
		// A null or empty wapUrl is returned as it was, with no parameters added.
		String result = wapUrl;
		if(!Utils.isNull(wapUrl)) {
			// Must run before removeUrlParameters, because afterwards no shared names are left to
			// detect.
			String attributeRepeat = isAttributeRepeat(wapUrl);

			wapUrl = removeUrlParameters(wapUrl);

			String area_id = WareController.getInstance().getProvince();
			WapParam wapData = new WapParam();
			wapData.setUser_id(CommonController.getInstance().getUser_id());
			wapData.setArea_id(area_id);
			wapData.setWidth(Configure.SCREEN_WIDTH);
			wapData.setHeight(Configure.SCREEN_HEIGHT);
			wapData.setNet(CommonController.getInstance().getNet());
			// An empty string takes the place of a null zone_id or is_preload.
			wapData.setZone_id(zone_id == null?"":zone_id);
			wapData.setIs_preload(is_preload == null?"":is_preload);
			wapData.setMobile_channel(CommonController.getInstance().getChannel());
			result = wapUrl = wrapWapParameters(wapUrl, wapData);
			MyLog.debug(TopicView.class,"wrapUrl: " + wapUrl);
			if(attributeRepeat != null){
				String alarm = "URL："+wapUrl + attributeRepeat;
			}
		}
		return result;
	}

	/**
	 * Returns the url unchanged when it has no '?', when '?' is the first character, or when '?'
	 * is the last character.
	 */
	private static String removeUrlParameters(String url) {
		if (url != null) {
			int firstQMIndex = url.indexOf("?");
			if (firstQMIndex > 0 && firstQMIndex != url.length() - 1) {
				String firstQM = new String(url.substring(0, firstQMIndex + 1));
				Pattern p = Pattern.compile(URL_PARAMS_PATTERN);
				Matcher mc = p.matcher(url.trim());

				StringBuilder sb = new StringBuilder(firstQM);
				// Parameters are rebuilt in their original order; a name listed in knownParams, or
				// one whose value is empty, is dropped, so "?x=&id=5" becomes "?id=5".
				while (mc.find()) {
					if (!knownParams.contains(mc.group(2))
							&& !Utils.isNull(mc.group(3))) {
						sb.append(mc.group(2)).append("=")
							.append(mc.group(3)).append("&");
					}
				}

				// Removes the trailing separator left by the last kept pair; if nothing was kept,
				// the url keeps only its trailing '?'.
				int index = sb.lastIndexOf("&");
				if (index == sb.length() - 1) {
					url = sb.deleteCharAt(index).toString();
				} else {
					url = sb.toString();
				}
			}
		}
		return url;
	}

	/**
	 * Returns a text naming the first shared parameter found in the query together with its value,
	 * or null if there is none.
	 */
	private static String isAttributeRepeat(String url) {
		String result = null;
		if (url != null) {
			int firstQMIndex = url.indexOf("?");
			if (firstQMIndex > 0 && firstQMIndex != url.length() - 1) {
				Pattern p = Pattern.compile(URL_PARAMS_PATTERN);
				Matcher mc = p.matcher(url.trim());
				while (mc.find()) {
					if (knownParams.contains(mc.group(2))) {
						return result="(  attributeName："+mc.group(2)+"   H5Value："+mc.group(3)+"  )";
					}
				}
			}
		}
		return result;
	}

	/**
	 * 为链接拼接公共参数
	 * @param wapUrl
	 * @param wapData
	 * @return
	 */
	public static String wrapWapParameters(String wapUrl, WapParam wapData) {
		// wapUrl is expected to have passed through removeUrlParameters already; this method
		// appends and never removes, so a raw url can end up with repeated names.
		String result = wapUrl;
		if (!Utils.isNull(wapUrl)) {
			StringBuilder sb = new StringBuilder();
			sb.append(wapUrl);

			//url本身没有参数时第一个拼接参数前需要拼接"?"
			if (wapUrl.indexOf("?") < 0) {
				sb.append("?");
			}

			sb.append("&width=").append(wapData.getWidth());
			sb.append("&height=").append(wapData.getHeight());
			sb.append("&area_id=").append(wapData.getArea_id());
			sb.append("&net=").append(wapData.getNet());
			sb.append("&vipruid=").append(wapData.getUser_id());
			sb.append("&app_name=").append(wapData.getApp_name());
			sb.append("&source=").append(wapData.getSource());
			sb.append("&warehouse=").append(wapData.getWarehouse());
			sb.append("&app_version=").append("3.5.2");
			sb.append("&client=").append(wapData.getClient());
			sb.append("&mars_cid=").append(wapData.getMars_cid());
			sb.append("&newcustomer=").append(wapData.getNewcustomer());
			sb.append("&mobile_platform=").append(wapData.getMobile_platform());
			sb.append("&mobile_channel=").append(wapData.getMobile_channel());
			sb.append("&zone_id=").append(wapData.getZone_id());
			sb.append("&is_preload=").append(wapData.getIs_preload());
			sb.append("&protocol_version=").append(CordovaUtils.getProtocolVersion());

			// The parameter order is fixed; zone_id, is_preload and protocol_version come last.
			result = sb.toString();
		}
		return result;
	}
}
