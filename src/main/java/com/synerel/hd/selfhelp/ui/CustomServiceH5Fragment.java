/*
 * Shows a self-help web page in a Cordova web view after copying the signed-in user's login
 * cookies into the WebView cookie store. Loading starts in initData: the web client is installed,
 * then a union login runs and, on success or failure, the target URL is loaded. Each page load
 * hides the view and tracks errors in the shared isError flag. On finish it shows or hides the
 * failure panel, injects a script that hides the page header, footer and download bar, and reveals
 * the view shortly after. In-page links are loaded in the same view, and some are logged for
 * statistics.
 */
package com.synerel.hd.selfhelp.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.WebViewUrlUtils;
import com.synerel.hd.cordovaplugin.ui.CordovaBaseWebView;
import com.synerel.hd.https.HttpsConfigHelper;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebViewClient;

public class CustomServiceH5Fragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = CustomServiceH5Fragment.class.getSimpleName();

    private CordovaBaseWebView mWebView = null;
    private ProgressBar mProgressBar = null;
    private View mExceptionView = null;
    private Button mRefreshBtn = null;
    /**
     * Set by either error callback during a load and cleared when the next page starts; read once
     * that page finishes.
     */
    private boolean isError = false;
    /**
     * Stays empty if no arguments were given; onCreate then passes it through the HTTPS rewrite
     * before it is used for cookies and loading.
     */
    private String targetUrl = "";

    public static CustomServiceH5Fragment newInstance(String targetUrl) {
        CustomServiceH5Fragment frag = new CustomServiceH5Fragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate; arguments are kept by the fragment
        // manager across recreation.
        bundle.putString("targetUrl", targetUrl);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetUrl = bundle.getString("targetUrl");
        }
        // Passed through changeHttpsDomain with the HTTPS domain list and an operation switch; the
        // returned value is the one that receives cookies and is loaded.
        targetUrl = WebViewUrlUtils.changeHttpsDomain(targetUrl, HttpsConfigHelper.getInstance().getHttpsDomainList(), SwitchManager.getInstance().getOperateSwitch("429"));
        // Cordova's configuration is read from the activity here, before the web view client is
        // created in initData.
        Config.init(getActivity());
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_webview_layout;
    }

    @Override
    protected void initView(View root) {
        mWebView = (CordovaBaseWebView) root.findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) root.findViewById(R.id.progress_horizontal);
        mExceptionView = root.findViewById(R.id.load_fail);
        mRefreshBtn = (Button) root.findViewById(R.id.fresh_btn);
        // Refresh re-runs the whole login-and-load sequence rather than a plain reload.
        mRefreshBtn.setOnClickListener(this);
    }

    private void syncCookie() {
        NewSessionController.getInstance().unionLogin(new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // The login answers asynchronously, so the fragment may have been detached by
                // then; nothing is loaded in that case.
                if (getActivity() == null) {
                    return;
                }
                CookieSyncManager.createInstance(getActivity());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String url = targetUrl;
                // Each entry of the stored union-login values becomes one name=value cookie for
                // the target URL, e.g. key token and value abc give token=abc.
                Map<String, String> cookieMap = NewUserEntityKeeper.readAccessToken().newUnionLoginEntity.values;
                for (String key : cookieMap.keySet()) {
                    cookieManager.setCookie(url, key + "=" + cookieMap.get(key));
                    Logs.d(TAG, key);
                }
                // Cookies are flushed before loadUrl so the first request already carries them.
                CookieSyncManager.getInstance().sync();
                mWebView.loadUrl(targetUrl);
            }
            @Override
            public void onFailed(AjaxStatus status) {
                // Without a login the page is still loaded, only without the extra cookies.
                if (getActivity() != null) {
                    mWebView.loadUrl(targetUrl);
                }
            }
        });
    }

    @Override
    protected void initListener() { }

    @Override
    protected void initData(View root, Bundle savedInstanceState) {
        // The client must be installed before syncCookie can trigger loadUrl, otherwise the first
        // page's callbacks would go to the default client.
        initCordovaWebView();
        syncCookie();
        Logs.d(TAG, "targetUrl： "+targetUrl);
    }

    private void initCordovaWebView() {
        mWebView.bindProgressBar(mProgressBar);
        mWebView.setWebViewClient(
                new CordovaWebViewClient((CordovaInterface) getActivity(), mWebView) {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Cordova gets the first say; its answer decides in onOverrideUrl whether
                        // this fragment still handles the link.
                        boolean load = super.shouldOverrideUrlLoading(view, url);
                        return onOverrideUrl(view, url, load);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Loading stops on any certificate problem and the page is flagged as
                        // failed.
                        isError = true;
                        handler.cancel();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        // Reset at the start of each load so an error from the previous page does
                        // not mark this one failed; the view stays hidden until onPageFinish
                        // reveals it.
                        isError = false;
                        mWebView.setVisibility(View.INVISIBLE);
                        Logs.i(TAG, "onPageStarted");
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Logs.i(TAG, "onPageFinished");
                        // The failure panel is shown only if an error arrived between the start
                        // and finish of this load.
                        if (!isError) {
                            mExceptionView.setVisibility(View.GONE);
                        } else {
                            mExceptionView.setVisibility(View.VISIBLE);
                        }
                        onPageFinish();
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        isError = true;
                    }
                }
        );

    }

    private void initWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("http://m.shop.example/index.html".equals(url)) {
                    MainController.getInstance().enterMainActivity(getActivity());
                } else {
                    view.loadUrl(url);
                    statics(url);
                    Logs.d(TAG, url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                isError = true;
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isError = false;
                mWebView.setVisibility(View.INVISIBLE);
                Logs.i(TAG, "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logs.i(TAG, "onPageFinished");
                if (!isError) {
                    mExceptionView.setVisibility(View.GONE);
                } else {
                    mExceptionView.setVisibility(View.VISIBLE);
                }
                onPageFinish();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isError = true;
            }
        });
    }

    /**
     * Always returns true, so the WebView never loads a link by itself. When Cordova has handled
     * the URL nothing more is done; the fixed home URL closes this activity and opens the main
     * screen; any other URL is loaded in this view and passed to statics.
     */
    protected boolean onOverrideUrl(WebView view, String url, boolean load) {
        if (load) {
            return true;
        }
        if ("http://m.shop.example/index.html".equals(url)) {
            getActivity().finish();
            MainController.getInstance().enterMainActivity(getActivity());
        } else {
            view.loadUrl(url);
            statics(url);
            Logs.d(TAG, url);
        }
        return true;
    }


    private void statics(String originUrl){
        // Links without a query string carry no order number, so they are not logged.
        if (originUrl.indexOf("?") == -1){
            return;
        }
        Map<String, String> params = getParams(originUrl);
        String ordersn = null;
        if (params.containsKey("ordersn")){
            ordersn = params.get("ordersn");
        }
        
        // Prefixes are tried in this order and the first match decides the page title; a matching
        // link without a non-empty ordersn logs nothing.
        if (originUrl.startsWith(SelfHelpFragment.URL_LOGISTICS) ){
            if (!TextUtils.isEmpty(ordersn)){
                CpPage page = new CpPage("page_te_selfservice_detail");
                // The property is a JSON object with the order number and a title naming the
                // self-service action.
                CpPage.property(page, "{\"order_sn\":\""+ordersn+"\",\"title_name\":\"物流查询\"}");
                CpPage.enter(page);
            }
        }else if (originUrl.startsWith(SelfHelpFragment.URL_DELIVER) ){
            if (!TextUtils.isEmpty(ordersn)){
                CpPage page = new CpPage("page_te_selfservice_detail");
                CpPage.property(page, "{\"order_sn\":\""+ordersn+"\",\"title_name\":\"催促配送\"}");
                CpPage.enter(page);
            }
        }else if (originUrl.startsWith(SelfHelpFragment.URL_REFUND) ){
            if (!TextUtils.isEmpty(ordersn)){
                CpPage page = new CpPage("page_te_selfservice_detail");
                CpPage.property(page, "{\"order_sn\":\""+ordersn+"\",\"title_name\":\"催促退款\"}");
                CpPage.enter(page);
            }
        }else if (originUrl.startsWith(SelfHelpFragment.URL_INVOICE) ){
            if (!TextUtils.isEmpty(ordersn)){
                CpPage page = new CpPage("page_te_selfservice_detail");
                CpPage.property(page, "{\"order_sn\":\""+ordersn+"\",\"title_name\":\"补寄发票\"}");
                CpPage.enter(page);
            }
        }else if (originUrl.startsWith(SelfHelpFragment.URL_RETURN) ){
            if (!TextUtils.isEmpty(ordersn)){
                CpPage page = new CpPage("page_te_selfservice_detail");
                CpPage.property(page, "{\"order_sn\":\""+ordersn+"\",\"title_name\":\"自助退货\"}");
                CpPage.enter(page);
            }
        }
    }
    private void onPageFinish() {
        // Each statement hides only the first element found: the first download bar's parent, the
        // element with id header and the first footer.
        String js = "var bars=document.getElementsByClassName('u-download-bar');if(bars.length !=0){bars[0].parentNode.style.display='none';}";
        js += "var header=document.getElementById('header');if(header!=undefined){header.style.display='none';}";
        js += "var footers=document.getElementsByClassName('footer clearfix');if(footers.length!=0){footers[0].style.display='none';}";
        // Wrapped in a function so its variables do not become globals of the page.
        js = "(function(){" + js + "})()";
        mWebView.loadUrl("javascript:" + js);
        // The delayed reveal gives the injected script time to run, so the hidden parts are not
        // seen first.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fresh_btn:
                syncCookie();
                break;
            default:
                break;
        }
    }

    /**
     * Splits the text after the first "?" on "&" and each piece at its first "="; values are not
     * URL-decoded, and a later duplicate key overwrites an earlier one. For a?ordersn=12&x&k=a=b
     * the result is ordersn=12 and k=a=b, with x dropped. A URL without "?" is parsed from its
     * first character, since indexOf gives -1.
     */
    public static Map<String, String> getParams(String url) {
        Map<String, String> map = new HashMap<String, String>();
        url = url.substring(url.indexOf("?") + 1);
        String[] arrTemp = url.split("&");
        if (null != arrTemp) {
            for (int i = 0; i < arrTemp.length; i++) {
                String str = arrTemp[i];
                // skip parameters without a value
                if (str.indexOf("=") == -1) {
                    continue;
                }
                String key = str.substring(0, str.indexOf("="));
                String value = str.substring(str.indexOf("=") + 1);
                map.put(key, value);
            }
        }
        return map;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the view is only set once initView has run.
        if (null != mWebView) {
            mWebView.handleDestroy();
        }
    }


}
