/*
 * Sets up a Cordova web view for ordinary browsing: JavaScript, DOM storage and UTF-8 text are
 * enabled, and every link loads in the same view. init runs after the parent constructor, so the
 * parent's Cordova setup is done before these settings and clients are applied. The
 * progress-tracking chrome client is built at once but installed only by bindProgressBar. destroy
 * drops the bar so that late progress callbacks do nothing.
 */
package com.synerel.hd.cordovaplugin.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;

/**
 * 基于android原生的WebView的封装
 */
public class CordovaBaseWebView extends VipCordovaWebView {
	CordovaChromeClient webChromeClient;
	private ProgressBar progress_horizontal;
	public CordovaBaseWebView(Context context) {
		super(context);
		init(context);
	}
	public CordovaBaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public CordovaBaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	
	
	private boolean isDestory = false;
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private void init(Context context) {
		// The cast needs the context to be a CordovaInterface; any other context throws
		// ClassCastException here.
		webChromeClient = new CordovaChromeClient((CordovaInterface) context,this){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(progress_horizontal != null){
					// At 40 the bar is shown and set to 40; at 100 it is hidden.
					if (newProgress < 100) {
						progress_horizontal.setVisibility(View.VISIBLE);
						progress_horizontal.setProgress(newProgress);
					} else {
						progress_horizontal.setVisibility(View.GONE);
					}
				}
			}
		};
		getSettings().setUseWideViewPort(true);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setDefaultTextEncodingName("utf-8");  
		getSettings().setDomStorageEnabled(true);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			getSettings().setLoadWithOverviewMode(true);
		} 
		
		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlstr) {
				view.loadUrl(urlstr);
				// 如果不需要其他对点击链接事件的处理返回true，否则返回false  
				return true;
			}
		});
		isDestory = false;
	}
	@Override
	public void destroy() {
		isDestory = true;
		progress_horizontal = null;
		super.destroy();
	}
	/**
	 * 开启或禁用触控手势缩放
	 */
	public void setZoomable(boolean zoom) {
		getSettings().setSupportZoom(zoom);  
		getSettings().setBuiltInZoomControls(zoom);
	}
	public CordovaChromeClient getWebChromeClient_2() {
		return webChromeClient;
	}
	
	/**
	 * 绑定进度条，并设置显示加载进度的ChromeClient
	 */
	public void bindProgressBar(ProgressBar bar) {
		// A null bar is ignored and leaves the chrome client uninstalled; the client is a
		// CordovaChromeClient, so the parent installs it as is.
		if(bar != null){
			this.progress_horizontal = bar;
			setWebChromeClient(webChromeClient);
		}
	}
	
}
