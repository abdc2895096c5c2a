/*
 * Declares control of a web page's host view: opening a URL with a target of TARGET_NEW or
 * TARGET_OLD, finishing with a refresh flag, setting the title, reading cookies and toggling
 * pull-to-refresh.
 */
package com.synerel.hd.web.module;

import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

public interface IWebView {
    
    public static final String NAMESPACE_APP_WEBVIEW = "app.webview";
    
    public static final String TARGET_NEW = "new";
    public static final String TARGET_OLD = "old";

    /** 打开新的webview ,@target：new/old **/
    public void openUrl(Context mContext,String url,String title,String target);

    /** 关闭当前webview **/
    public void finish(String refreshFlag);

    /** 获取当前WebView **/
    public WebView getWebView();

    /** 设置标题 **/
    public void setTitle(String title);

    /** 获取cookie列表 **/
    public Map<String, String> getCookies();

    /** 下拉刷新功能 **/
    public void pullRefresh(boolean enabled);

}
