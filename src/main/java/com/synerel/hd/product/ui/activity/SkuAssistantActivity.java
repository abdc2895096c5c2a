/*
 * Shows a size chart in a WebView on a rounded card. The page comes from an intent URL, or from
 * raw HTML when the text is not a valid URL, or from a placeholder. When a load error happens
 * while the network is down, a retry view appears. Its button clears mErrorState and loads the
 * same text again, and onPageFinished hides the view only when mErrorState is false. Taps outside
 * the card and the close button finish the activity.
 */
package com.synerel.hd.product.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Utils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

public class SkuAssistantActivity extends BaseActivity {

    /**
     * Loaded when the intent carries neither a URL nor HTML.
     */
    private static final String SKU_TABLE_TIPS =
            "<html><body><p>暂无尺码信息。</p></body></html>";
    public static final String SKU_HTML = "sku_html";
    public static final String SKU_URL = "sku_url";
    private ProgressBar mProgressBar;
    private View load_fail;
    private static final String MIMETYPE = "text/html";
    private static final String ENCODING = "UTF-8";
    /**
     * Holds the text used by both getData and the retry; it may be a URL or raw HTML markup.
     */
    private String url;
    /**
     * Set up by initWebView; onDestroy clears its data and sets it to null.
     */
    WebView mWebView;
    //failed
    boolean mErrorState;

    @Override
    protected int provideLayoutResId() {
        return R.layout.sku_assistant;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The root covers the whole window, so tapping outside the card closes the screen.
        View v = findViewById(R.id.root);
        v.setOnClickListener(closeListener);
        findViewById(R.id.size_close).setOnClickListener(closeListener);
        v = findViewById(R.id.container);
        v.setBackgroundDrawable(getBack());
        // An empty listener on the card takes taps inside it, so they never reach the root's close
        // listener.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progress_horizontal);
        initWebView();
    }
    //rgb(238,238,243)
    Drawable getBack() {
        // The rounded card background, with a 12 px corner radius.
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(12.0F);
        d.setColor(Color.rgb(238, 238, 243));
        return d;
    }

    /**
     * Shared by the root view and the close button.
     */
    final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Starts loading first, then records the size-page enter each time initData runs.
        getData();
        statics();
    }

    void statics() {
	    CpPage cpPage = new CpPage("page_te_goods_size");
	    CpPage.enter(cpPage);
    }

    /**
     * check the internet
     */
    private void checkNetAvailable() {
        // The fail view is shown only when the device is offline; other load errors leave the page
        // as it is.
        boolean available = Utils.isNetworkAvailable(this);
        if (!available) {
            mErrorState = true;
            showFailView();
        }
    }

    void showFailView() {
        // Looked up and wired only on first use; later calls just make it visible.
        if (load_fail == null) {
            load_fail = findViewById(R.id.load_fail);
            View v = load_fail.findViewById(R.id.fresh_btn);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared before reloading so that the next onPageFinished can hide the fail
                    // view.
                    mErrorState = false;
                    loadSkuTable();
                }
            });
        }
        load_fail.setVisibility(View.VISIBLE);
    }

    private void getData() {
        // The URL extra wins, and the HTML extra is read only when it is empty.
        url = getIntent().getStringExtra(SKU_URL);
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra(SKU_HTML);
        }
        if (!TextUtils.isEmpty(url)) {
            // A string that is not a valid URL is handed to the WebView as HTML markup.
            if (URLUtil.isValidUrl(url)) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadDataWithBaseURL(null, url, MIMETYPE, ENCODING, null);
            }
        } else {
            mWebView.loadDataWithBaseURL(null, SKU_TABLE_TIPS, MIMETYPE, ENCODING, null);
        }
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        // Wide viewport and overview mode fit the page to the view's width; zoom is enabled so the
        // table can be enlarged.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Updates the bar below 100 and hides it at 100.
                if(newProgress < 100){
                    mProgressBar.setProgress(newProgress);
                }
                else{
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            // Every link opens inside this WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 要在当前的 webview中跳转到新的 url
                view.loadUrl(url);
                // Returning true tells the WebView the load has already been handled.
                return true;
            }

            // The load stops on any certificate error.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // ssl证书认证失败
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // While mErrorState is true the fail view stays visible, even when a page finishes
                // loading after the error.
                if (!mErrorState && load_fail != null && load_fail.getVisibility() == View.VISIBLE) {
                    load_fail.setVisibility(View.GONE);
                    //将所有加载失败页面去掉
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                // Control then goes to checkNetAvailable, which decides whether the fail view
                // appears.
                super.onReceivedError(view, errorCode, description, failingUrl);
                //网页加载失败时显示
                checkNetAvailable();
            }
        });
    }

    /**
     * Retries with the same branching as getData, but does nothing when Utils.isNull rejects url,
     * so no placeholder is shown.
     */
    protected void loadSkuTable() {
        if (!Utils.isNull(url)) {
            if (URLUtil.isValidUrl(url)) {
                mWebView.loadUrl(url);
            } else {
                mWebView.loadDataWithBaseURL(null, url, MIMETYPE, ENCODING, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception raised while clearing is caught and ignored.
        try {
	        // 清除WebView缓存
	        if (mWebView != null) {
		        // Clears SSL choices, view content, form data, history, cache including disk
		        // files, and find matches, then frees memory.
		        mWebView.clearSslPreferences();
		        mWebView.clearView();
		        mWebView.clearFormData();
		        mWebView.clearHistory();
		        mWebView.clearCache(true);
		        mWebView.clearMatches();
		        mWebView.freeMemory();
		        mWebView = null;
	        }
        }
        catch (Exception e){
        }
    }
}
