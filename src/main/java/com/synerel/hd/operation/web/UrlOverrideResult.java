/*
 * Marker type for navigation results. It is Serializable so results can be passed in serialized
 * form, and it carries int constants 1 to 7 naming result kinds, which nothing in this interface
 * uses itself.
 */
package com.synerel.hd.operation.web;

import java.io.Serializable;

public interface UrlOverrideResult extends Serializable {
	public static final int GOTO_MENU_ITEM = 1;
	public static final int GOTO_BRAND_PRODUCTS = 2;
	public static final int GOTO_GOODS_DETAIL = 3;
	public static final int GOTO_SHARE_ACTIVITY = 4;
	public static final int GOTO_HOME_PAGE = 5;
	public static final int GOTO_OUT_WEBVIEW = 6;
	public static final int GOTO_NEW_SPECIAL_ACTIVITY = 7;
}
