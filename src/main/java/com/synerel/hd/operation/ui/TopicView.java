/*
 * Shows an H5 topic page inside a pull-to-refresh Cordova web view and links its navigation, login
 * and lifecycle to native screens. The constructor rewrites the https domain of the start URL and
 * inflates and configures the web view. loadData then installs the link client and loads the URL,
 * wrapped with macros, and injects login cookies first when a session exists. Every link the page
 * follows goes through shouldOverrideUrlLoading, which rewrites it and asks the composite
 * interceptor for a result. That result is either dispatched by handleGotoResult to a native
 * screen, the login flow or the shake controller, or the rewritten URL is loaded in place.
 */
package com.synerel.hd.operation.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.UrlParamsScanner;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.WebViewUrlUtils;
import com.synerel.hd.cordovaplugin.ICordovaAction;
import com.synerel.hd.cordovaplugin.ui.VipCordovaWebView;
import com.synerel.hd.https.HttpsConfigHelper;
import com.synerel.hd.https.HttpsStrategyManager;
import com.synerel.hd.https.IRequestUrlStrategy;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshBase;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshWebView;
import com.synerel.hd.operation.controller.UrlWrapper;
import com.synerel.hd.operation.web.CompositeUrlOverrideInterceptor;
import com.synerel.hd.operation.web.GotoBrandListUrlOverrideResult;
import com.synerel.hd.operation.web.GotoBrandProductsUrlOverrideResult;
import com.synerel.hd.operation.web.GotoFavourablesUrlOverrideResult;
import com.synerel.hd.operation.web.GotoFliterBrandProductUrlOverrideResult;
import com.synerel.hd.operation.web.GotoFliterProductByBrandUrlOverrideResult;
import com.synerel.hd.operation.web.GotoFliterProductByCategoryUrlOverrideResult;
import com.synerel.hd.operation.web.GotoGoodsDetailUrlOverrideResult;
import com.synerel.hd.operation.web.GotoHomePageUrlOverrideResult;
import com.synerel.hd.operation.web.GotoLoginUrlOverrideResult;
import com.synerel.hd.operation.web.GotoMenuItemUrlOverrideResult;
import com.synerel.hd.operation.web.GotoNewSpecialActivityUrlOverrideResult;
import com.synerel.hd.operation.web.GotoOutWebviewUrlOverrideResult;
import com.synerel.hd.operation.web.GotoProductSpecialActivityUrlOverrideResult;
import com.synerel.hd.operation.web.GotoShareActivityUrlOverrideResult;
import com.synerel.hd.operation.web.NewAppStartInfoResult;
import com.synerel.hd.operation.web.ObservingShakeResult;
import com.synerel.hd.operation.web.UrlOverrideInterceptor;
import com.synerel.hd.operation.web.UrlOverrideResult;
import com.synerel.hd.operation.web.shake.ShakeControler;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUnionLoginEntity;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.sdk.api.VipAPICallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.Map;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题页控件
 */
public class TopicView extends NewBaseView implements ICordovaAction {
	public static final String START_JS = "javascript:onAppResume()";
	public static final String STOP_JS = "javascript:onAppPause()";
	/**
	 * Must be an Activity that implements CordovaInterface: initViews casts it to Activity for
	 * Config.init, and the chrome client and loadData cast it to CordovaInterface, so any other
	 * context fails with a ClassCastException.
	 */
	private Context mContext;
	
	//文件选择器回调
	public static final int FILECHOOSER_RESULTCODE = 100;
	/**
	 * Pending file-chooser callback. It is set in openFileChooser and cleared in onUploadResult,
	 * and while it is non-null, new chooser requests are ignored.
	 */
	private ValueCallback<Uri> mUploadMessage;  

	/**
	 * Set to true in onReceivedError when the network is unavailable; while it is true,
	 * onPageFinished leaves the load_fail view as it is.
	 */
	private boolean mErrorState = false;
	
	private int autoReload = 0;

	private VipCordovaWebView subject_web;
	private ProgressBar web_progress;
	private View view;
	private View web_topic, load_fail;
	/**
	 * Start URL after the https-domain rewrite. loadUrl and setLoginCookies take the cookie host
	 * from this field, not from the page currently shown.
	 */
	private String url;
	private PullToRefreshWebView refreshWebView;
	private ShakeControler shaker_ctrl;
	private LayoutInflater inflater;
	/**
	 * Compared with SpecialFragment.TOPIC_ACTIVITY to decide whether the header is shown and which
	 * wrapWapUrl overload builds the first URL.
	 */
	private int type;
	
	//是否需要拼接宏
	private boolean isWrapUrl = true;
	
	/**
	 * Used, together with is_preload, only by the three-argument wrapWapUrl when type is
	 * TOPIC_ACTIVITY.
	 */
	private String zone_id;
	private String is_preload;
	
	public static final int ACTION_GET_SESSION = 100;
	/**
	 * onInterceptor returns a UrlOverrideResult for URLs that handleGotoResult should turn into
	 * native actions, or null when the URL should simply be loaded.
	 */
	private UrlOverrideInterceptor urlOverrideInterceptor;
	
	/**
	 * Rewrites every navigated URL through getRequestH5 before the interceptor sees it.
	 */
	private IRequestUrlStrategy requestUrlStrategy = null;
	
	/**
	 * Nothing is loaded here; the host must call loadData after construction to install the link
	 * client and start the first load.
	 */
	public TopicView(Context activity, int type, String url, String zone_id, String is_preload) {
		this.mContext = activity;
		this.type = type;
		this.url = url;
		// 替换https旧域名为新域名
		this.url = WebViewUrlUtils.changeHttpsDomain(url, 
				HttpsConfigHelper.getInstance().getHttpsDomainList(),
				SwitchManager.getInstance().getOperateSwitch("429"));
		this.zone_id = zone_id;
		this.is_preload = is_preload;
		
		// The inflater must be assigned before initViews, which inflates the layout with it.
		inflater = LayoutInflater.from(activity);
		urlOverrideInterceptor = new CompositeUrlOverrideInterceptor();
		requestUrlStrategy = new HttpsStrategyManager();
		
		initViews();
	}
	
	/**
	 * Builds a page from a menu item, using its typeValue as the URL and empty zone id and preload
	 * values.
	 */
	public TopicView(Context activity, int type, NewAppStartInfoResult.AppChildMenu mi) {
		this(activity, type, mi.typeValue, "", "");
	}
	
	public void setPullRefreshEnabled(boolean able) {
		if(refreshWebView != null) {
			refreshWebView.setPullRefreshEnabled(able);
		}
	}

	/**
	 * @param isWrapUrl 是否需要url添加相关的header信息
	 */
	public void setShouldWrapUrl(boolean isWrapUrl) {
		this.isWrapUrl = isWrapUrl;
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(7)
    private void initViews() {
		// Inflated without a parent; the host attaches the result of getView itself.
		view = inflater.inflate(R.layout.new_special, null);
		web_topic = view.findViewById(R.id.web_topic);
		load_fail = view.findViewById(R.id.load_fail);

		refreshWebView = (PullToRefreshWebView) view
				.findViewById(R.id.subject_web);
		// A pull-down reloads the current page and marks the refresh complete at once, without
		// waiting for the page to finish.
		refreshWebView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<VipCordovaWebView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<VipCordovaWebView> refreshView) {
						if (null != subject_web) {
							reloadUrl();
						}
						refreshWebView.onPullDownRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<VipCordovaWebView> refreshView) {
					}
				});
		// The web view inside the pull-to-refresh wrapper; every load, script call and lifecycle
		// call in this class goes through it.
		subject_web = refreshWebView.getRefreshableView();
		Config.init((Activity) mContext);
		
		try {
        	// Build.VERSION.SDK is a string, so it is parsed; the catch covers both a parse
        	// failure and a failure in setLayerType. API 11 is Android 3.0.
        	if(Integer.parseInt(Build.VERSION.SDK) >= 11) {
				this.initLayerTypeHard();//android 3.0及以上系统使用硬件加速
        	}
		} catch (Exception e) {
			MyLog.error(TopicView.class, "error", e);
			e.printStackTrace();
		}
		
		web_progress = (ProgressBar) view.findViewById(R.id.web_progress);
		// Every type except TOPIC_ACTIVITY shows the header view.
		if (type != SpecialFragment.TOPIC_ACTIVITY) {
			view.findViewById(R.id.subject_web_header).setVisibility(View.VISIBLE);
		}
				
		web_topic.setVisibility(View.VISIBLE);
		subject_web.getSettings().setBuiltInZoomControls(false);
		subject_web.getSettings().setSupportZoom(true);
		subject_web.getSettings().setJavaScriptEnabled(true);
		subject_web.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		subject_web.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// Downloads are not saved here; each one is handed to an external viewer through
		// TopicViewDownloader.
		subject_web.setDownloadListener(new TopicViewDownloader());
		
		subject_web.setWebChromeClient(new CordovaChromeClient(
				(CordovaInterface) mContext, subject_web) {
		
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 the bar shows the percentage. For example, at 40 the bar is visible at
				// 40, and at 100 it is hidden, the shared progress dialog is dismissed and the
				// scanner, if set, is told the load is complete.
				if (newProgress < 100) {
					web_progress.setVisibility(View.VISIBLE);
					web_progress.setProgress(newProgress);
				} else {
					web_progress.setVisibility(View.GONE);
					SimpleProgressDialog.dismiss();
					if(scanner != null){
						scanner.loadComplete();
					}

				}
				super.onProgressChanged(view, newProgress);
			}
			
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {  
				// Only the first request is taken while a callback is pending, so repeated taps
				// open a single chooser.
				if(mUploadMessage == null) { // 解决多次点击重复出Dialog的问题
					mUploadMessage = uploadMsg;  
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);  
					i.addCategory(Intent.CATEGORY_OPENABLE);
					
					// Any MIME type is offered; acceptType is not applied to the intent.
					i.setType("*/*");
					
					// The chooser starts only when the inflated view's context is an Activity. Its
					// result comes back through the host's activity result and must be passed to
					// onUploadResult.
					Context c = TopicView.this.view.getContext();
					if(c instanceof Activity) {
						Activity a = (Activity)c;
						a.startActivityForResult(Intent.createChooser(i, "File Chooser"), 5173);
					}
				}
			}  

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {  
				// Every openFileChooser overload ends in the two-argument form; here the accept
				// type is empty.
				openFileChooser(uploadMsg, "");  
			}  
			
			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
				// The capture hint is dropped and only the accept type is passed on.
				this.openFileChooser(uploadMsg, acceptType);  
			}  
		});
	}
	
	@Override
	public void checkPaymentAppsAction(UrlOverrideResult urlOverrideResult) {
	}
	@Override
	public void loginAction() {
		reloadUrl();
	}
	
	@Override
	public ShakeControler getShakeControler() {
		return shaker_ctrl;
	}
	
	@TargetApi(11)
	private void initLayerTypeSoft() {
		if(subject_web!=null) {
			subject_web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);	
		}
	}
	
	/**
	 * 硬件加速 Android 3.0及以上系统使用
	 * */
	@TargetApi(11)
	private void initLayerTypeHard() {
		if(subject_web!=null) {
			subject_web.setLayerType(View.LAYER_TYPE_HARDWARE, null);		
		}
	}

	public View getView() {
		return view;
	}

	public int getViewType() {
		return type;
	}

	public boolean getViewStatus() {
		// True only while Utils.isNull reports linkClient and url is set. linkClient is assigned
		// only in loadData, so this marks a view whose page has not been loaded yet.
		return Utils.isNull(linkClient) && (url != null);
	}

	public void loadData() {
		// Creating the client here is what lets reloadUrl work afterwards, because getViewStatus
		// then no longer treats the view as unloaded.
		linkClient = new Link2IntentClient((CordovaInterface)mContext, subject_web);  
        subject_web.setWebViewClient(linkClient);  
		// The TOPIC_ACTIVITY type also passes zone_id and is_preload into the macros; isWrapUrl
		// false loads the URL unchanged.
		if (type != SpecialFragment.TOPIC_ACTIVITY) {
			loadUrl(isWrapUrl ? wrapWapUrl(url) : url, false);
		} else {
			loadUrl(isWrapUrl ? wrapWapUrl(url, zone_id, is_preload) : url, false);
		}
	}
	
	/**
	 * Null until loadData runs; getViewStatus uses it as the loaded marker.
	 */
	private Link2IntentClient linkClient;

	/**
	 * 在subject_web中加载url，未要求立即加载且已登录时先为专题页所在域名注入登录cookie
	 * @param url
	 * @param loadUrl_immediate
	 */
	private void loadUrl(String url, boolean loadUrl_immediate) {
		// -------注入cookie
		if (NewSessionController.getInstance().isLogin() && !loadUrl_immediate) {
			CookieSyncManager.createInstance(mContext);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			String domain = Utils.getHost(this.url);
			Map<String, String> map = NewUserEntityKeeper.readAccessToken().newUnionLoginEntity.values;
			for (String key : map.keySet()) {
				String value = map.get(key);
				cookieManager.setCookie(domain, key + "=" + value);
			}
			CookieSyncManager.getInstance().sync();
		}
		
		// 替换https旧域名为新域名
		url = WebViewUrlUtils.changeHttpsDomain(url, 
				HttpsConfigHelper.getInstance().getHttpsDomainList(),
				SwitchManager.getInstance().getOperateSwitch("429"));
		
		Logs.d("SpecialFragment", "topicview url:" + url);

		subject_web.loadUrl(url);
		// The scanner, if set, sees the final URL after the rewrite.
		if (scanner != null) {
			scanner.scanUrlParams(url);
		}
	}

	@Override
	public void backFirstOne() {
		// After the base behaviour, the page is also scrolled back to the top.
		super.backFirstOne();
		if (!Utils.isNull(subject_web)) {
			subject_web.scrollTo(0, 0);
		}
	}
	
	public void setUrlParamsScanner(UrlParamsScanner scanner) {
		this.scanner = scanner;
	}
	
	/**
	 * Optional; when it is null, every scan, load-complete and error notification is skipped.
	 */
	UrlParamsScanner scanner;

	/**
	 * 只有当发生跳转标记出现,才进行跳转动作
	 * 
	 * @param urlOverrideResult
	 */
	private void handleGotoResult(UrlOverrideResult urlOverrideResult) {
		if (urlOverrideResult != null) {
			if (urlOverrideResult instanceof GotoShareActivityUrlOverrideResult) {
				Log.i(this.getClass().getSimpleName(), "goto share");
			} else if (urlOverrideResult instanceof GotoOutWebviewUrlOverrideResult) {
				GotoOutWebviewUrlOverrideResult gotoMenuItemUrlOverrideResult = (GotoOutWebviewUrlOverrideResult) urlOverrideResult; 
				String gotoMenuItemUrlOverrideResultUrl = gotoMenuItemUrlOverrideResult.getUrl();
				// Macros are added only when the URL has neither "source" nor "client" in it, so a
				// URL that already carries them is not wrapped twice. For example, a URL with
				// "client=x" in its query is loaded unchanged.
				if(!gotoMenuItemUrlOverrideResultUrl.contains("source")
						&&!gotoMenuItemUrlOverrideResultUrl.contains("client")){
					gotoMenuItemUrlOverrideResult.setUrl(wrapWapUrl(gotoMenuItemUrlOverrideResultUrl));
				} 
				
				// The URL is loaded in this same view with immediate set to true, so no cookies
				// are injected before it.
				loadUrl(gotoMenuItemUrlOverrideResult.getUrl(), true);
				Log.i(this.getClass().getSimpleName(), "goto menuitem");
			} else if (urlOverrideResult instanceof GotoHomePageUrlOverrideResult) {
				MainController.getInstance().enterMainActivity(mContext);
			} else if (urlOverrideResult instanceof GotoBrandListUrlOverrideResult) {
				
			} else if (urlOverrideResult instanceof GotoBrandProductsUrlOverrideResult) {
				GotoBrandProductsUrlOverrideResult gotoBrandProductsUrlOverrideResult = (GotoBrandProductsUrlOverrideResult)urlOverrideResult;
				ProductController.getInstance().launchProductListPage(mContext, gotoBrandProductsUrlOverrideResult.getBrandId(), null, "12");
				
			} else if (urlOverrideResult instanceof GotoGoodsDetailUrlOverrideResult) {
				GotoGoodsDetailUrlOverrideResult gotoGoodsDetailUrlOverrideResult = (GotoGoodsDetailUrlOverrideResult)urlOverrideResult;
				ProductController.getInstance().launchProductDetailPage(mContext, gotoGoodsDetailUrlOverrideResult.getGoodsId() + "", null, null);
			} else if (urlOverrideResult instanceof GotoMenuItemUrlOverrideResult) {
			} else if (urlOverrideResult instanceof GotoProductSpecialActivityUrlOverrideResult) {
				
			} else if (urlOverrideResult instanceof GotoNewSpecialActivityUrlOverrideResult) {
				GotoNewSpecialActivityUrlOverrideResult gotoNewSpecialActivityUrlOverrideResult = (GotoNewSpecialActivityUrlOverrideResult)urlOverrideResult;
				Intent intentNew = new Intent();
				String title = gotoNewSpecialActivityUrlOverrideResult.getTitle();
				try {
					// The title arrives URL-encoded and is decoded as UTF-8; if decoding fails,
					// the raw title is kept.
					title = URLDecoder.decode(title, "utf-8");
				} catch (UnsupportedEncodingException e) {
					MyLog.error(TopicView.class, "error", e);
					e.printStackTrace();
				}
				intentNew.setClass(mContext, NewSpecialActivity.class);
				Bundle bdlNew = new Bundle();
				// The target URL is always wrapped with the empty-macro overload, and from_own
				// marks the launch as coming from this view.
				bdlNew.putString("url", wrapWapUrl(gotoNewSpecialActivityUrlOverrideResult.getUrl()));
				bdlNew.putString("title", title);
				bdlNew.putBoolean("from_own", true);
				intentNew.putExtra("NewSpecialActivity_DATA_KEY", bdlNew);
				mContext.startActivity(intentNew);
			} else if (urlOverrideResult instanceof GotoFavourablesUrlOverrideResult) {
				Log.i(this.getClass().getSimpleName(), "goto favourables");
			} else if (urlOverrideResult instanceof GotoLoginUrlOverrideResult) {
				// Without a session, the login dialog collects credentials. With a session,
				// unionLogin fetches fresh union-login values. Each path, on success, replaces the
				// cookies through setLoginCookies and reloads the page.
				if (!NewSessionController.getInstance().isLogin()) {
					//通过Dialog-LoginView进行登录操作
					SessionDialog.createLoginDialog(mContext, new NewSessionCallback() {
						@Override
						public void callback(int from, boolean isLogin, NewUserEntity sessionEntity) {
							if (isLogin) {
								// 设置cookie并刷新
								setLoginCookies(sessionEntity.newUnionLoginEntity.values);
								reloadUrl();
								Log.i(this.getClass().getSimpleName(), "execute Login");
							}
						}
					}).show();
				} else {
					NewSessionController.getInstance().unionLogin(new VipAPICallback() {
						
						@Override
						public void onSuccess(Object object) {
							super.onSuccess(object);
							NewUnionLoginEntity newsessionEntity = (NewUnionLoginEntity)object;
							
							// 设置cookie并刷新
							Map<String, String> map = newsessionEntity.values;
							setLoginCookies(map);				
							reloadUrl(); 
							Log.i(getClass().getSimpleName(), "execute unionLogin");
						}
						
						@Override
						public void onFailed(AjaxStatus status) {
							super.onFailed(status);
							Log.i(getClass().getSimpleName(), status.getMessage() + "");
						}
					});
				}
			} else if (urlOverrideResult instanceof ObservingShakeResult) {
				if (shaker_ctrl != null) {
					// Passes on the switch value carried in the URL only when a shake controller
					// has been set.
					shaker_ctrl.reactionByUrl(((ObservingShakeResult)urlOverrideResult).getOpenSwitch());
				} 
			} else if (urlOverrideResult instanceof GotoFliterProductByCategoryUrlOverrideResult) {//通过类目离开商品列表
				GotoFliterProductByCategoryUrlOverrideResult urlOverrideResult_t = (GotoFliterProductByCategoryUrlOverrideResult)urlOverrideResult;
				ProductController.getInstance().launchFilterProductPageEx(mContext, 
						urlOverrideResult_t.categoryId, //类目id
						urlOverrideResult_t.categoryName, 
						null,
						null);
			} else if (urlOverrideResult instanceof GotoFliterProductByBrandUrlOverrideResult) {//通过品牌列表离开
				GotoFliterProductByBrandUrlOverrideResult urlOverrideResult_t = (GotoFliterProductByBrandUrlOverrideResult)urlOverrideResult;
				ProductController.getInstance().launchFilterProductPageEx(mContext, 
						urlOverrideResult_t.parentCategoryId,
						urlOverrideResult_t.brandName,
						null,
						urlOverrideResult_t.brandSN);
			} else if (urlOverrideResult instanceof GotoFliterBrandProductUrlOverrideResult) {//通过类目离开品牌，到品牌商品列表
				GotoFliterBrandProductUrlOverrideResult urlOverrideResult_t = (GotoFliterBrandProductUrlOverrideResult)urlOverrideResult;
				ProductController.getInstance().launchFilterBrandPage(mContext,
						String.valueOf(urlOverrideResult_t.categoryId),
						urlOverrideResult_t.categoryName);
			}
		}
	}
	
	/**
	 * 根据返回的Map<String, String>设置cookie信息
	 * @param map
	 */
	void setLoginCookies(Map<String, String> map) {
		// createInstance must run before the CookieSyncManager.getInstance call below. Session
		// cookies are removed first so that only the fresh login values remain.
		CookieSyncManager.createInstance(mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// 先清除cookie，保证登录||注册后拿到最新的cookie
		cookieManager.removeSessionCookie();
		String domain = Utils.getHost(url);
		for (String key : map.keySet()) {
			String value = map.get(key);
			// Each pair is written with an explicit path and domain. For example, key a with value
			// 1 and host h gives "a=1;path=/;domain=h".
			cookieManager.setCookie(domain, key + "=" + value + ";path=/;domain=" + domain);
			
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * 摇一摇逻辑链
	 */
	public void setShakeControler(ShakeControler shaker_ctrl) {
		this.shaker_ctrl = shaker_ctrl;
	}

	/**
	 * 强制刷新
	 */
	public void reloadUrl() {
		// Reloads the URL the web view currently shows, not the start URL, and re-injects cookies
		// on the way. Before loadData has run, it does nothing.
		if (!getViewStatus() && !Utils.isNull(subject_web)) {
			loadUrl(subject_web.getUrl(), false);
		}
	}

	/**
	 * 文件上传，处理文件选择控件发生的Activity Result
	 * @param data
	 * @param resultCode
	 */
	public void onUploadResult(Intent data, int resultCode) {
		// A null result is delivered when the user cancels or no data came back. Clearing the
		// field afterwards lets the next chooser request open.
		if(null != mUploadMessage) {
			//resultCode == RESULT_OK if the selection was made, otherwise the user canceled the request
			Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

	        mUploadMessage.onReceiveValue(result);  
	        mUploadMessage = null; 
		}
	}
	
	/**
	 * 处理Webview的返回按钮操作
	 * 当返回的是注册的返回处理js时，H5页面自行处理返回前的相关事宜，之后由原生返回执行相关操作。
	 * @return 是否处理了返回事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event, int clickFrom) {
		// If the page registered a device-back handler, it is called with
		// {"eventType":"event_type_deviceback"} and the key is consumed. For example, a handler
		// named f runs as javascript:f({"eventType":"event_type_deviceback"}). Otherwise the web
		// view goes back in history if it can, and false lets the host handle the key.
		if(null != subject_web && keyCode == KeyEvent.KEYCODE_BACK) {
			if(subject_web.isRegDeviceBack()) {
				try {
					JSONObject param = new JSONObject();
					param.put("eventType", "event_type_deviceback");
					String deviceback_jsmethod = subject_web.getDeviceback_jsmethod();
					String jsStr = "javascript:" + deviceback_jsmethod + "(" + param.toString() + ")";
					subject_web.loadUrl(jsStr);
					return true;
				} catch (JSONException e) {
					MyLog.error(TopicView.class, "error", e);
					e.printStackTrace();
					// The key is still reported as handled even when the script could not be
					// built.
					return true;
				}
			} else if(subject_web.canGoBack()) {
				subject_web.goBack();
				return true;
			}
		} 
		return false;
	}

	/** -------------------------------------Web视图---------------------------------------------- */

	private class TopicViewDownloader implements DownloadListener {
		
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// A null URL is ignored. Any other URL is opened with ACTION_VIEW, and a failure to
			// start the activity is only logged.
			if (null == url)
				return;
			try {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
			} catch (Exception e) {
				MyLog.error(TopicView.class, "error", e);
				e.printStackTrace();
			}
		}
	}
	
	private class Link2IntentClient extends CordovaWebViewClient {
		
		public Link2IntentClient(CordovaInterface cordova, CordovaWebView cordovaWebView) {
			super(cordova, cordovaWebView);
		}
		public Link2IntentClient(CordovaInterface cordova) {
			super(cordova);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// The user name is added before the request strategy rewrites the URL. Returning true
			// means the web view never navigates by itself: the URL is either dispatched natively
			// or loaded explicitly in its rewritten form. The scanner sees the rewritten URL in
			// both cases.
			String new_url = requestUrlStrategy.getRequestH5(Utils.dealUrlAddUserName(mContext, url));
	
			UrlOverrideResult urlOverrideResult = urlOverrideInterceptor.onInterceptor(new_url);
			if(null != urlOverrideResult) {
				handleGotoResult(urlOverrideResult);
			} else {
				view.loadUrl(new_url);
			}
			if(scanner != null){
				scanner.scanUrlParams(new_url);
			}						
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The failure view is hidden only while no network error has been recorded.
			if (!mErrorState) {
				load_fail.setVisibility(View.GONE);
			}
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The scanner is told about every error, but the error state and the toast apply only
			// when the network is unavailable.
			if(scanner != null){
				scanner.loadingError();
			}
			if (!Utils.isNetworkAvailable(mContext)) {
				mErrorState = true;
				ToastUtil.show("网络错误！");
			}
		}
	}

	/**
	 * 管理WebView的onPause事件
	 */
	public void onPause() {
		if (subject_web != null) {
			try {
				// WebView.onPause is looked up by reflection; any failure, including in the page
				// script below, is logged and not thrown. After pausing, a page that registered an
				// app-pause handler is called with the event type event_type_apppause.
				Method m = WebView.class.getMethod("onPause");
				m.invoke(subject_web);
				if (subject_web.isRegAppPause()) {
					JSONObject param = new JSONObject();
					param.put("eventType", "event_type_apppause");
					String apppause_jsmethod = subject_web.getApppause_jsmethod();
					String jsStr = "javascript:" + apppause_jsmethod + "(" + param.toString() + ")";
					subject_web.loadUrl(jsStr);
				}
			} catch (Exception e) {
				MyLog.error(TopicView.class, "error", e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 管理WebView的onResume事件
	 */
	public void onResume() {
		if (subject_web != null) {
			try {
				// Mirrors onPause: the web view resumes first, then any registered app-resume
				// handler is called with event_type_appresume.
				Method m = WebView.class.getMethod("onResume");
				m.invoke(subject_web);
				if (subject_web.isRegAppResume()) {
					JSONObject param = new JSONObject();
					param.put("eventType", "event_type_appresume");
					String appresume_jsmethod = subject_web.getAppresume_jsmethod();
					String jsStr = "javascript:" + appresume_jsmethod + "(" + param.toString() + ")";
					subject_web.loadUrl(jsStr);
				}
			} catch (Exception e) {
				MyLog.error(TopicView.class, "error", e);
				e.printStackTrace();
			}
		}
	}
	
	public void onDestroy() {
		if (subject_web != null) {
			try {
				// Failures while the web view is torn down are only logged, so the host's own
				// destroy handling carries on.
				subject_web.handleDestroy();
			} catch (Exception e) {
				MyLog.error(TopicView.class, "error", e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 摇一摇成功后处理，分为两种情况
	 * h5注册了接收消息事件，则走消息通知事件
	 * h5没有注册接收消息事件，则直接调用javascript:customerShakedMobilePhone()进行回调
	 */
	public void shakeMatch() {
		if (null != subject_web) {
			if (subject_web.isRegAppShaked()) {
				try {
					JSONObject param = new JSONObject();
					// The registered handler receives the shake as the event type
					// event_type_customer_shaked_mobilephone.
					param.put("eventType", "event_type_customer_shaked_mobilephone");
					String appshaked_jsmethod = subject_web.getAppshaked_jsmethod();
					String jsStr = "javascript:" + appshaked_jsmethod + "(" + param.toString() + ")";
					subject_web.loadUrl(jsStr);
				} catch (JSONException e) {
					MyLog.error(TopicView.class, "error", e);
					e.printStackTrace();
				}
			} else {
				subject_web.loadUrl("javascript:customerShakedMobilePhone()");
			}
		}
	}
	
	public void loadJs(String js) {
		try {
			// Null or empty scripts, and calls made before the web view exists, are ignored.
			if (!TextUtils.isEmpty(js) && subject_web != null) {
				subject_web.loadUrl(js);
			}
		} catch (Exception e) {
			MyLog.error(TopicView.class, "error", e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps with empty zone id and preload values, the form used for URLs reached from within the
	 * page.
	 */
	public static String wrapWapUrl(String url) {
		//添加相应的宏内容
		return UrlWrapper.wrapWapUrl(url,"","");
	}
	
	public static String wrapWapUrl(String url, String zone_id, String is_preload) {
		return UrlWrapper.wrapWapUrl(url, zone_id, is_preload);
	}

}
