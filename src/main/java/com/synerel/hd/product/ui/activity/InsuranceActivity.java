/*
 * Shows insurance information in a WebView, loading the url extra or a fixed constant when that
 * extra is empty. When the can_return extra is true, a second WebView with another fixed page is
 * added, and two tab buttons switch between the two views. getData has to run before initView,
 * because the layout branch and the URL choice read the fields it sets. Both WebViews get the same
 * setup in initWebView: load progress drives one shared bar, and a load error shows a lazily built
 * fail view with a retry button, but only when no network is available.
 */
package com.synerel.hd.product.ui.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.product.controller.ProductConstants;
import com.synerel.sdk.customui.activity.BaseActivity;

public class InsuranceActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Intent extra keys read in getData; without CAN_RETURN the page shows a single tab.
	 */
	public static final String CAN_RETURN = "can_return";
	public static final String URL = "url";
	public static final String TITLE = "title";
	protected WebView leftTab;
	/**
	 * Created only when isCanReturn is true and otherwise left null, which is why reloadWeb checks
	 * it.
	 */
	protected WebView rightTab;
	View leftBtn;
	View rightBtn;
	protected String url;
	protected boolean isCanReturn;
	protected String title;
	protected TextView txt_title;
	protected ProgressBar progress_horizontal;
	/**
	 * Built on the first call to showFailView; until then it stays null, which onPageFinished
	 * checks.
	 */
	protected View load_fail;

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_insurance;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		getData();
		initView();
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}

	private void getData() {
		Intent i = getIntent();
		isCanReturn = i.getBooleanExtra(CAN_RETURN, false);
		url = i.getStringExtra(URL);
		title = i.getStringExtra(TITLE);

	}

	private void initView() {
		txt_title = (TextView) findViewById(R.id.vipheader_title);
		progress_horizontal = (ProgressBar) findViewById(R.id.progress_horizontal);
		leftTab = (WebView) findViewById(R.id.left_web);
		initWebView(leftTab);
		leftTab.setInitialScale(100);
		// Without the return tab, the tab bar is hidden and the plain header title shows in its
		// place.
		if (!isCanReturn) {
			findViewById(R.id.insurance_tab).setVisibility(View.GONE);
			txt_title.setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.insurance_tab).setVisibility(View.VISIBLE);
			txt_title.setVisibility(View.GONE);
			leftBtn =findViewById(R.id.left_btn);
			leftBtn.setOnClickListener(this);
			rightBtn=findViewById(R.id.right_btn);
			rightBtn.setOnClickListener(this);
			// The left tab starts selected, so onClick ignores taps on it until the right tab has
			// been chosen.
			leftBtn.setSelected(true);
			rightTab = (WebView) findViewById(R.id.right_web);
			rightTab.setInitialScale(100);
			initWebView(rightTab);
		}
		if (!TextUtils.isEmpty(title)) {
			txt_title.setText(title);
		}

		if (TextUtils.isEmpty(url)) {
			leftTab.loadUrl(ProductConstants.INSURANCE_VIPSHOP_URL);
		} else {
			leftTab.loadUrl(url);
		}
		
		// rightTab exists only in this branch, which is why the load depends on the same flag.
		if(isCanReturn){
			rightTab.loadUrl(ProductConstants.RETURN_VIPSHOP_URL);
		}
	

		findViewById(R.id.btn_back).setOnClickListener(this);
		
	}

	protected void initWebView(final WebView web_view) {
		web_view.getSettings().setUseWideViewPort(true);
		web_view.getSettings().setBuiltInZoomControls(true);
		web_view.getSettings().setSupportZoom(true);
		web_view.getSettings().setLoadWithOverviewMode(true);
		web_view.getSettings().setDisplayZoomControls(false);// 隐藏webview缩放按钮
		web_view.getSettings().setJavaScriptEnabled(true);
		web_view.getSettings().setDefaultTextEncodingName("utf-8");

		web_view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Both WebViews share this bar, so whichever view reported last sets what it
				// shows.
				if (newProgress < 100) {
					progress_horizontal.setVisibility(View.VISIBLE);
					progress_horizontal.setProgress(newProgress);
				} else {
					progress_horizontal.setVisibility(View.GONE);
				}
			}
		});
		web_view.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside the same WebView instead of handing off to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Cancelling means a page with a certificate error is not shown.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A finished load, such as after a retry, hides a fail view left from an earlier
				// error once the network is available again.
				if (load_fail != null && load_fail.getVisibility() == View.VISIBLE
						&& Utils.isNetworkAvailable(InsuranceActivity.this)) {
					load_fail.setVisibility(View.GONE);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The fail view appears only when the device is offline; other load errors leave
				// the page unchanged.
				checkNetAvailable();
			}
		});
	}

	protected void reloadWeb() {
		if (leftTab != null) {
			leftTab.reload();
		}
		if(rightTab != null){
			rightTab.reload();
		}

	}

	protected void showFailView() {
		if (load_fail == null) {
			load_fail = findViewById(R.id.load_fail);
			// The retry listener is attached once, when load_fail is first created.
			final View refresh = load_fail.findViewById(R.id.fresh_btn);
			refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reloads both tabs, and onPageFinished hides the fail view again once a load
					// completes with the network available.
					reloadWeb();
				}
			});
		}
		load_fail.setVisibility(View.VISIBLE);
	}

	protected void checkNetAvailable(){
		if (!Utils.isNetworkAvailable(this)) {
			showFailView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.left_btn:
			// A tap on the tab that is already selected does nothing; these buttons only exist
			// with the tab bar, so rightTab is set when this runs.
			if(!v.isSelected()){
				leftBtn.setSelected(true);
				rightBtn.setSelected(false);
				leftTab.setVisibility(View.VISIBLE);
				rightTab.setVisibility(View.GONE);
			}
			break;
			
		case R.id.right_btn:
			if(!v.isSelected()){
				rightBtn.setSelected(true);
				leftBtn.setSelected(false);
				leftTab.setVisibility(View.GONE);
				rightTab.setVisibility(View.VISIBLE);
			}
			break;
		}

	}
}
