/*
 * Shows an H5 page in a Cordova-backed web view, loading the URL passed in its arguments. initData
 * creates the URL strategy, installs a web view client and starts a union-login request, then
 * loads the page at once; the request's success writes the returned session values as cookies for
 * the target URL, so the first load does not wait for them. The client sends each intercepted
 * navigation through the strategy. The one exception is in challenge mode, where a URL carrying
 * challengeToken instead finishes the activity and posts a ProtectLoginEvent. The isError flag,
 * cleared on page start and set by load or SSL errors, decides at page finish whether the failure
 * view is shown, and the refresh button re-syncs cookies and reloads.
 */
package com.synerel.hd.usercenter.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.ui.CordovaBaseWebView;
import com.synerel.hd.https.HttpsStrategyManager;
import com.synerel.hd.https.IRequestUrlStrategy;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.Event.ProtectLoginEvent;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.fragment.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebViewClient;

/**
 * <br>类描述：加载H5页面
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = WebViewFragment.class.getSimpleName();

    private CordovaBaseWebView mWebView = null;

    private ProgressBar mProgressBar = null;

    private View mExceptionView = null;//加载异常界面

    private Button mRefreshBtn = null; //重新刷新按钮

    /**
     * Set by onReceivedError and onReceivedSslError and cleared by onPageStarted, then read in
     * onPageFinished, so only errors raised while the latest page loads decide whether the failure
     * view shows.
     */
    private boolean isError = false; //用来标记webview是否加载异常

    /**
     * Keeps this empty default only when the fragment has no arguments bundle; otherwise onCreate
     * overwrites it with the bundle value, which is null if the key is absent.
     */
    private String targetUrl = ""; //接口地址

    /**
     * Must be created before any navigation reaches shouldOverrideUrlLoading, which calls it;
     * initData assigns it before installing the client.
     */
    private IRequestUrlStrategy mUrlStrategy = null;

    /**
     * secondary activity identify
     * <p/>
     * challenge:从验证码页面进入
     */
    private String activityFrom = "";

    /**
     * activity_from is not set here, so onCreate reads null into activityFrom and both
     * challenge-only branches stay off because "challenge".equals(null) is false.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment frag = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", url);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Passing "challenge" as activityFrom turns on challenge-token interception and the element
     * hiding done after each page finishes.
     */
    public static WebViewFragment newInstance(String url, String activityFrom) {
        WebViewFragment frag = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetUrl", url);
        bundle.putString("activity_from", activityFrom);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The keys must match the ones the two factories write; a mismatch leaves the field
            // null.
            targetUrl = bundle.getString("targetUrl");
            activityFrom = bundle.getString("activity_from");
        }
        Logs.d(TAG, "targetUrl: " + targetUrl);
        // Cordova's Config is initialised from the host activity here, before initData builds the
        // Cordova client for the web view.
        Config.init(getActivity());
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_webview_layout;
    }

    @Override
    protected void initView(View rootView) {
        // The cast requires the layout's web_view element to be a CordovaBaseWebView, or a
        // ClassCastException is thrown while the view is built.
        mWebView = (CordovaBaseWebView) rootView.findViewById(R.id.web_view);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progress_horizontal);
        mExceptionView = rootView.findViewById(R.id.load_fail);
        mRefreshBtn = (Button) rootView.findViewById(R.id.fresh_btn);
        mRefreshBtn.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Order matters: the client reads mUrlStrategy, and it must be installed before loadUrl so the
     * first page gets the error and finish callbacks. syncCookie only starts an asynchronous
     * login, so the first load may go out before any cookie is set.
     */
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        //处理url拼接策略
        mUrlStrategy = new HttpsStrategyManager();
        //初始化webview cordova类库
        initCordovaWebView();
        //同步cookie
        syncCookie();
        //加载H5说明页面
        mWebView.loadUrl(targetUrl);
    }


    /**
     * Cookies are written only when unionLogin succeeds; onFailed does nothing, so the page loads
     * without them. Each entry of the stored union-login values becomes one cookie scoped to
     * targetUrl.
     */
    private void syncCookie() {
        NewSessionController.getInstance().unionLogin(new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                // The login answer can arrive after the fragment has left its activity, and
                // createInstance needs a context, so a detached fragment skips the cookie write.
                if (getActivity() == null) {
                    return;
                }
                CookieSyncManager.createInstance(getActivity());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                String url = targetUrl;
                Map<String, String> cooikeMap = NewUserEntityKeeper.readAccessToken().newUnionLoginEntity.values;
                for (String key : cooikeMap.keySet()) {
                    // Each entry is written as "key=value"; for example, an entry with key a and
                    // value b becomes the cookie "a=b" for targetUrl.
                    cookieManager.setCookie(url, key + "=" + cooikeMap.get(key));
                    Logs.d(TAG, "cookie set: " + key);
                }
                // Flushes the cookies written above so the web view can send them on the next
                // request, which is why refresh syncs before reloading.
                CookieSyncManager.getInstance().sync();
            }

            @Override
            public void onFailed(AjaxStatus status) {

            }
        });
    }

    /**
     * CordovaWebView 必须使用CordovaBaseWebView来表示,否则不能用Cordova类库中的plugin
     */
    private void initCordovaWebView() {
        mWebView.bindProgressBar(mProgressBar);

        // The cast requires the host activity to implement CordovaInterface.
        mWebView.setWebViewClient(new CordovaWebViewClient((CordovaInterface) getActivity(), mWebView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // In challenge mode, a URL containing challengeToken= is not loaded at all; its
                // query is read for the login event instead.
                if ("challenge".equals(activityFrom) && url.contains("challengeToken=")) {
                    afterChallengeAndGetChallengeToken(url);
                } else {
                    // Other URLs first get the user name added by Utils and are then rewritten by
                    // the strategy before loading in the same view; returning true stops the web
                    // view from also opening the original URL.
                    String newUrl = mUrlStrategy.getRequestH5(Utils.dealUrlAddUserName(getActivity(), url));
                    Logs.d(TAG, newUrl);
                    view.loadUrl(newUrl);
                }

                return true;
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logs.d(TAG, "onReceivedSslError: " + isError);
                isError = true;
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logs.d(TAG, "onPageStarted: " + isError);
                // Clears any error left from the previous page so a successful reload hides the
                // failure view.
                isError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logs.d(TAG, "onPageFinished: " + isError);
                if (!isError) {
                    mExceptionView.setVisibility(View.GONE);
                } else {
                    mExceptionView.setVisibility(View.VISIBLE);
                }

                // Only challenge mode strips page elements after load.
                if ("challenge".equals(activityFrom)) {
                    onPageFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logs.d(TAG, "onReceivedError: " + isError);
                isError = true;
            }

        });
    }

    /**
     * 验证码后返回，获取到challengeToken,并通知登陆
     *
     * @param url 带有challengeToken参数的地址
     */
    private void afterChallengeAndGetChallengeToken(String url) {
        SimpleProgressDialog.dismiss();
        try {
            if (!TextUtils.isEmpty(url)) {
                // If the URL has no "?", indexOf returns -1 and the whole URL is taken as the
                // query. For "h/x?challengeId=7&challengeToken=ab" the query splits into two
                // parts, giving challengeId "7" and challengeToken "ab".
                String query = url.substring(url.indexOf("?") + 1, url.length());
                if (!TextUtils.isEmpty(query)) {
                    String challengeToken = "";
                    String challengeId = "";
                    String[] strings = query.split("&");
                    for (int i = 0; i < strings.length; i++) {
                        // The match is a substring test, not a prefix test, and replace removes
                        // every occurrence of the key text in that part.
                        if (strings[i].indexOf("challengeToken=") != -1) {
                            challengeToken = strings[i].replace("challengeToken=", "");
                        }

                        if (strings[i].indexOf("challengeId=") != -1) {
                            challengeId = strings[i].replace("challengeId=", "");
                            System.out.println(challengeId);
                        }
                    }

                    SimpleProgressDialog.dismiss();
                    // The activity is finished before the event is posted; either value stays
                    // empty if its parameter is absent, and any exception, such as a null
                    // activity, is caught and only logged.
                    getActivity().finish();
                    EventBus.getDefault().post(new ProtectLoginEvent(challengeId, challengeToken));
                }
            }
        } catch (Exception e) {
            MyLog.error(getClass(), "error: " + e);
        }
    }

    /**
     * 网页加载完成,去除网页上用不到的element
     */
    private void onPageFinish() {
        // Each script checks that its element exists before hiding it, so pages without a download
        // bar, header or footer do not throw.
        String hideDownload = "var bars=document.getElementsByClassName('u-download-bar');if(bars.length !=0){bars[0].parentNode.style.display='none';}";
        String hideHeader = "var header=document.getElementById('J_header');if(header!=undefined){header.style.display='none';}";
        String hideFooter = "var footers=document.getElementsByClassName('footer clearfix');if(footers.length!=0){footers[0].style.display='none';}";

        // The function wrapper keeps the bars, header and footers variables out of the page's
        // global scope.
        String javascript = "(function(){" + hideDownload + hideHeader + hideFooter + "})()";
        mWebView.loadUrl("javascript:" + javascript);
        // Sets the web view visible 100 ms after the script is queued, not directly after loadUrl
        // returns.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebView.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fresh_btn: {
                // Cookies are set again before reloading so the reloaded page can carry a fresh
                // session.
                syncCookie();
                mWebView.reload();
            }

            break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is null when initView never ran, so the Cordova cleanup is skipped in that
        // case.
        if (mWebView != null) {
            mWebView.handleDestroy();
        }
    }

}
