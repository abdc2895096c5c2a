/*
 * Builds a page view for one channel menu entry: the constructor inflates the layout, sets up the
 * embedded web view with script, DOM storage and an extended user agent, then installs a
 * link-routing client and loads the menu's link. Each page link passes through Link2IntentClient,
 * which opens the wallet screen for one fixed address, gives WebClient.intercept first claim on
 * the rest, and otherwise rewrites and loads the link in place. WebClient gives page script access
 * to user, cart, device, data and app services, and login paths share the cookies written by
 * setLoginCookies. Because the first load runs inside the constructor, mWebViewOperate is still
 * null for it; setTitleTV, setTitleBar and setWebViewOperate only affect later calls.
 */
package com.synerel.hd.main.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.UrlParamsScanner;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.ui.VipCordovaWebView;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.activity.SepcialChannelActivity;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshBase;
import com.synerel.hd.main.ui.view.pulltorefresh.PullToRefreshWebView;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUnionLoginEntity;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.wallet.ui.WalletActivity;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.hd.web.IWebClient;
import com.synerel.hd.web.InvokeApp;
import com.synerel.hd.web.InvokeWeb;
import com.synerel.hd.web.WebStatistics;
import com.synerel.hd.web.WebViewManager;
import com.synerel.hd.web.module.IApp;
import com.synerel.hd.web.module.ICart;
import com.synerel.hd.web.module.IData;
import com.synerel.hd.web.module.IDevice;
import com.synerel.hd.web.module.IStatistics;
import com.synerel.hd.web.module.IUser;
import com.synerel.hd.web.module.IUserCallback;
import com.synerel.hd.web.module.IWebView;
import com.synerel.hd.web.module.IWebViewManager;
import com.synerel.sdk.api.VipAPICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 专场详情webview
 * 
 */
public class ChannelWebView {

	private Context mContext;
	private LayoutInflater mInflater;

	private View mRootView;
	private TextView mTitleTV;
	private VipHDTileBar mTileBar;
	private SepcialChannelActivity.WebViewOperate mWebViewOperate;

	private WebView subject_web; // 专场详情显示
	private View web_topic; // 可刷新顶部控制条
	private View load_fail; // 加载失败
	private ProgressBar web_progress; // 网页加载进度条

	private String url;
	private ChannelMenu mChannelMenu;
	/**
	 * 刷新控件
	 */
	private PullToRefreshWebView refreshWebView;
	
	/**
	 * URL参数扫描器
	 */
	private UrlParamsScanner scanner;

	/**
	 * Read by initViews during construction to switch pull-to-refresh on or off; the page can
	 * still toggle the control later through pullRefresh without changing this field.
	 */
	boolean bPullRefreshEnable = true;

	/**
	 * Set only when a load error happens while the network is unavailable, so that onPageFinished
	 * leaves the failure view showing until the retry button clears it.
	 */
	private boolean mErrorState = false; // 加载错误状态
	/**
	 * Single bridge instance, also used by Link2IntentClient to ask whether a link is handled by
	 * the app instead of the web view.
	 */
	private WebClient webClient = new WebClient();
	private Link2IntentClient mLink2IntentClient;
	/**
	 * Set by the page's finish call when its refresh flag is "1"; bakcLoad consumes it to reload
	 * once.
	 */
	private boolean isReload = false;

	/**
	 * Defaults to pull-to-refresh enabled.
	 */
	public ChannelWebView(Context context, ChannelMenu menu) {
		this(context, menu, true);
	}

	/**
	 * Views are inflated and the load of the menu's link_url has started by the time this returns,
	 * so the menu must be non-null.
	 */
	public ChannelWebView(Context mContext, ChannelMenu mChannelMenu, boolean bPullRefreshEnable) {
		super();
		this.mChannelMenu = mChannelMenu;
		this.mContext = mContext;
		this.bPullRefreshEnable = bPullRefreshEnable;
		mInflater = LayoutInflater.from(mContext);
		url = mChannelMenu.link_url;
		initViews();
		loadData();
	}

	public void setTitleTV(TextView mTitleTV) {
		this.mTitleTV = mTitleTV;
	}

	public void setTitleBar(VipHDTileBar mTileBar) {
		this.mTileBar = mTileBar;
	}
	
	/**
	 * Reports the web view's current address, which after redirects or in-page navigation can
	 * differ from the url field taken from the menu.
	 */
	public String getUrl() {
		return subject_web.getUrl();
	}

	/**
	 * Ends with destroy, so getUrl, reload, loadUrl and the bridge methods should not be used on
	 * this instance afterwards.
	 */
	public void clearCache() {
		subject_web.removeAllViews();
		subject_web.clearCache(false);
		subject_web.destroy();
	}
	
	public void setWebViewOperate(SepcialChannelActivity.WebViewOperate mWebViewOperate) {
		this.mWebViewOperate = mWebViewOperate;
	}

	private void initViews() {
		// Inflated without a parent; callers attach it through getRootView.
		mRootView = mInflater.inflate(R.layout.specical_channel_web, null);

		web_topic = mRootView.findViewById(R.id.web_topic);
		load_fail = mRootView.findViewById(R.id.load_fail);

		refreshWebView = (PullToRefreshWebView) mRootView
				.findViewById(R.id.subject_web);
		refreshWebView.setPullRefreshEnabled(bPullRefreshEnable);
		refreshWebView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<VipCordovaWebView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<VipCordovaWebView> refreshView) {
						// The pull gesture only triggers a reload and is marked complete at once;
						// loading progress is shown by web_progress through the chrome client
						// instead.
						if (subject_web != null) {
							subject_web.reload();
						}
						refreshWebView.onPullDownRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<VipCordovaWebView> refreshView) {
					}
				});
		// The refresh widget wraps the real web view; every setting below applies to this inner
		// view.
		subject_web = refreshWebView.getRefreshableView();

		web_progress = (ProgressBar) mRootView.findViewById(R.id.web_progress);

		web_topic.setVisibility(View.VISIBLE);

		subject_web.getSettings().setBuiltInZoomControls(false);
		subject_web.getSettings().setSupportZoom(true);
		subject_web.getSettings().setJavaScriptEnabled(true);
		subject_web.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
		subject_web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		subject_web.setDownloadListener(new TopicViewDownloader());
		// Server and page script see the default agent followed by "/VipHD/1.0".
		subject_web.getSettings().setUserAgentString(
				subject_web.getSettings().getUserAgentString() + "/VipHD/1.0");

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		}

		// 旧版本先不自动加载图片，页面加载完成后再打开
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			subject_web.getSettings().setLoadsImagesAutomatically(true);
		} else {
			// Turned back on in onPageFinished once the first page is done.
			subject_web.getSettings().setLoadsImagesAutomatically(false);
		}
		subject_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// For example progress 40 shows the bar at 40; at 100 the bar is hidden and the
				// shared SimpleProgressDialog is dismissed.
				if (newProgress < 100) {
					web_progress.setVisibility(View.VISIBLE);
					web_progress.setProgress(newProgress);
				} else {
					web_progress.setVisibility(View.GONE);
					SimpleProgressDialog.dismiss();
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * 处理webview的加载类
	 * 
	 */
	public class WebClient implements IWebClient {
		/**
		 * Each call returns a new adapter bound to this view's web view and title text.
		 */
		public IWebView getWebView() {
			return new IWebView() {

				@Override
				public WebView getWebView() {
					return subject_web;
				}

				@Override
				public void openUrl(Context context, String url, String title, String target) {
					// "new" opens the link in a new SepcialChannelActivity wrapped in a new
					// ChannelMenu; "old" loads it here, replacing the title only when one is
					// given; any other target does nothing.
					if ("new".equals(target)) {
						ChannelMenu menu = new ChannelMenu(url, title, 0);
						Intent intent = new Intent(mContext, SepcialChannelActivity.class);
						intent.putExtra("ChannelMenu", menu);
						mContext.startActivity(intent);
					} else if ("old".equals(target)) {
						// 跳带标题的
		            	if(!TextUtils.isEmpty(title)) {
		            		setTitle(title);
		            	}
						loadUrl(url);
					}
				}

				@Override
				public void setTitle(String title) {
					if (mTitleTV != null) {
						mTitleTV.setText(title);
					}
				}

				@Override
				public Map<String, String> getCookies() {
					Map<String, String> map = new HashMap<String, String>();
					// Only cookies stored for this one fixed host are returned, under the single
					// key "cookies"; the value is null when none are stored.
					String url = "http://hd.shop.example";
					CookieManager cookieManager = CookieManager.getInstance();
					String cookies = cookieManager.getCookie(url);
					map.put("cookies", cookies);
					return map;
				}

				@Override
				public void pullRefresh(boolean flag) {
					refreshWebView.setPullRefreshEnabled(flag);
				}

				@Override
				public void finish(String refreshFlag) {
					// The flag is stored before finishing so a later bakcLoad on this instance can
					// reload; the cast requires mContext to be an Activity.
					isReload = "1".equals(refreshFlag);
					((Activity) mContext).finish();
				}
			};
		}

		@Override
		public IWebViewManager getWebViewManager() {
			return WebViewManager.getInstance();
		}

		@Override
		public IUser getUser() {
			return new IUser() {

				@Override
				public void login(Context context, final IUserCallback callback) {
					// When not logged in, the login dialog reports the new session, or null on
					// cancel; when already logged in, the union login is refreshed from the
					// server, its values written as cookies and passed to the page, or null is
					// passed on failure.
					if (!NewSessionController.getInstance().isLogin()) {
						SessionDialog.createLoginDialog(mContext, new NewSessionCallback() {

							@Override
							public void callback(int from, boolean isLogin,
									NewUserEntity entity) {
								if (isLogin) {
									setLogin(entity, callback);
								} else {
									callback.callback(null);
								}
							}

						}).show();
					} else {
						NewSessionController.getInstance().unionLogin(new VipAPICallback() {
							@Override
							public void onSuccess(Object entity) {
								super.onSuccess(entity);
								NewUnionLoginEntity loginEntity = (NewUnionLoginEntity) entity;
								Map<String, String> map = loginEntity.values;
								setLoginCookies(map);
								callback.callback(map);
							}

							@Override
							public void onFailed(AjaxStatus status) {
								super.onFailed(status);
								callback.callback(null);
							}
						});
					}
				}

				@Override
				public void unionLogin(final IUserCallback callback) {
					NewSessionController.getInstance().unionLogin(new VipAPICallback() {
						@Override
						public void onSuccess(Object entity) {
							super.onSuccess(entity);
							NewUnionLoginEntity loginEntity = (NewUnionLoginEntity) entity;
							Map<String, String> map = loginEntity.values;
							setLoginCookies(map);
							callback.callback(map);
							// Unlike login, a successful union login here also re-fetches the
							// cart.
							CartInfoControl.getInstance().requestGetCart(false);
						}

						@Override
						public void onFailed(AjaxStatus status) {
							super.onFailed(status);
							callback.callback(null);
						}
					});
				}

				@Override
				public void logout() {
					// Session cookies are cleared before the session itself, then user type and
					// cart are re-requested so they match the logged-out state.
					CookieSyncManager.createInstance(mContext);
					CookieSyncManager.getInstance().startSync();
					CookieManager cookieManager = CookieManager.getInstance();
					cookieManager.removeSessionCookie();

					NewSessionController.getInstance().logout();
					MainController.getInstance().requestUserType(new VipAPICallback());
					CartInfoControl.getInstance().requestGetCart(false);
				}

				@Override
				public Map<String, String> getUserInfo() {
					// Reads the stored access token's login values at call time.
					return NewUserEntityKeeper.readAccessToken().newUnionLoginEntity.values;
				}

				@Override
				public void register(Context context, final IUserCallback callback) {
					SessionDialog.createRegisterDialog(mContext, new NewSessionCallback() {

						@Override
						public void callback(int from, boolean isLogin,
								NewUserEntity entity) {
							// Unlike login, the isLogin flag is not checked before setLogin.
							setLogin(entity, callback);
						}

					}).show();
				}

				// The page receives the values from the dialog's entity, while the cookies are
				// written from the stored access token.
				private void setLogin(NewUserEntity entity, final IUserCallback callback) {
					Map<String, String> map = entity.newUnionLoginEntity.values;
					setLoginCookies(NewUserEntityKeeper.readAccessToken().newUnionLoginEntity.values);
					callback.callback(map);
				}
			};
		}

		@Override
		public ICart getCart() {
			return new ICart() {

				@Override
				public void showTitleCartBtn() {
					if (null != mTileBar) {
						mTileBar.setBagVisible(true);
					}
				}

				@Override
				public void setBuyCount(String count) {
					CartInfoControl.getInstance().requestGetCart(false);
				}

				@Override
				public void updateBuyCart() {
					CartInfoControl.getInstance().requestGetCart(false);
				}
			};
		}

		public IStatistics getStatistics() {
			return new WebStatistics();
		}

		@Override
		public IDevice getDevice() {
			return new IDevice() {
				@Override
				public Map<String, String> getLocation() {
					// Coordinates are the last values saved in preferences, returned as strings
					// under "lat" and "long"; no location provider is queried.
					Map<String, String> r = new HashMap<String, String>();
					r.put("lat", PreferencesUtils.getStringByKey(mContext,
							"log_latitude"));
					r.put("long", PreferencesUtils.getStringByKey(mContext,
							"log_longitude"));
					return r;
				}

				@Override
				public Map<String, String> getNetwork(Context context) {
					Map<String, String> r = new HashMap<String, String>();
					r.put("network", Utils.getNetWorkType(context));
					return r;
				}
			};
		}

		@Override
		public IData getData() {
			return new IData() {
				@Override
				public Map<String, Object> getValue(String key) {
					// Merges token values, expiry fields and the common parameters into one map,
					// then returns only the requested key; e.g. key "client" yields
					// {client=androidpad}, and an unknown key yields that key mapped to null.
					Map<String, String> map = NewUserEntityKeeper
							.readAccessToken().newUnionLoginEntity.values;
					map.put("expireIn",
							NewUserEntityKeeper.readAccessToken().newUnionLoginEntity.expireIn
									+ "");
					map.put("expireTime",
							NewUserEntityKeeper.readAccessToken().newUnionLoginEntity.expireTime
									+ "");
					map.put("channel", CommonController.getInstance()
							.getChannel());
					map.put("client", "androidpad");
					map.put("mars_cid", CommonController.getInstance()
							.getMars_cid());
					map.put("net", CommonController.getInstance().getNet());
					map.put("user_id", CommonController.getInstance()
							.getUser_id());
					map.put("user_type", CommonController.getInstance()
							.getUserType());
					map.put("version", CommonController.getInstance()
							.getVersion());
					map.put("warehouse", CommonController.getInstance()
							.getWarehouse());

					Map<String, Object> data = new HashMap<String, Object>();
					data.put(key, map.get(key));
					return data;
				}

				@Override
				public Map<String, String> getCommonParams() {
					// Same common parameters that getValue merges, without the token fields.
					Map<String, String> r = new HashMap<String, String>();
					r.put("channel", CommonController.getInstance()
							.getChannel());
					r.put("client", "androidpad");
					r.put("mars_cid", CommonController.getInstance()
							.getMars_cid());
					r.put("net", CommonController.getInstance().getNet());
					r.put("user_id", CommonController.getInstance()
							.getUser_id());
					r.put("user_type", CommonController.getInstance()
							.getUserType());
					r.put("version", CommonController.getInstance()
							.getVersion());
					r.put("warehouse", CommonController.getInstance()
							.getWarehouse());
					return r;
				}
			};
		}

		@Override
		public IApp getApp() {
			return new IApp() {
				@Override
				public Map<String, String> getWarehouse() {
					Map<String, String> r = new HashMap<String, String>();
					r.put("warehouse", CommonController.getInstance()
							.getWarehouse());
					return r;
				}

				@Override
				public void goHomePage() {
					Intent mIntent = new Intent(mContext,
							MainActivity.class);
					// With CLEAR_TOP, if MainActivity is already in the task it is brought forward
					// and the activities above it, including this one, are finished.
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(mIntent);
				}

				@Override
				public void setWareByProvinceName(String warehouseName) {
					WareManager.getInstance().setWareByProvinceName(
							warehouseName);
				}
			};
		}

		@Override
		public boolean intercept(String url) {
			// True means InvokeApp consumed the link, so Link2IntentClient does not load it.
			return InvokeApp.intercept(mContext, this, url);
		}
	}

	public View getRootView() {
		return mRootView;
	}
	
	public boolean getViewStatus(){
	    return Utils.isNull(mLink2IntentClient) && url != null;
	}

	/**
	 * A new Link2IntentClient is installed on each call, so a retry from the failure view replaces
	 * the previous client before loading the menu link again.
	 */
	public void loadData() {
		mLink2IntentClient = new Link2IntentClient();
		subject_web.setWebViewClient(mLink2IntentClient);
		loadUrl(url);
	}
	
	public void loadUrl(String url) {
		Log.i("ChannelWebView", " execute load url :" + url);
		Map<String,String> header = new HashMap<String, String>();
		// API levels below 8 lack the header overload; the header map is empty either way.
		if (android.os.Build.VERSION.SDK_INT < 8) {
			subject_web.loadUrl(url);
		} else {
			subject_web.loadUrl(url, header);
		}
		// Keeps the activity's operate holder and the scanner in step with the last requested
		// address.
		if(mWebViewOperate != null){
			mWebViewOperate.url = url;
		}
		if(null != scanner){
			scanner.scanUrlParams(url);
		}
	}
	
	/**
	 * Reloads only once after a page-requested finish with refresh flag "1", then clears the flag.
	 */
	public void bakcLoad(){
	    if(isReload){
	        subject_web.reload();
	        isReload = false;
	    }
	}
	
	public void reload(){
	    subject_web.reload();
	}
	
	private class TopicViewDownloader implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads are handed to whatever app handles ACTION_VIEW for the link; a failure
			// such as no matching activity is logged and otherwise ignored.
			if (url != null) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(intent);
				} catch (Exception e) {
					MyLog.error(ChannelWebView.class, "error", e);
				    e.printStackTrace();
				}
			}
		}
	}
	
	private class Link2IntentClient extends WebViewClient {
	    
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The wallet address opens the native WalletActivity and is not loaded in the page.
            if ("http://hd.shop.example/wallet.html".equals(url)) {
                Intent intent = new Intent(mContext, WalletActivity.class);
                mContext.startActivity(intent);
            } else if (!webClient.intercept(url)) {
                // Links that intercept did not take are rewritten by Utils.dealUrlAddUserName and
                // loaded in this same view.
                url = Utils.dealUrlAddUserName(mContext, url);
                MyLog.error(getClass(), "url:" + url);
                view.loadUrl(url);
                if(null != scanner){
                    scanner.scanUrlParams(url);
                }
            }
            // Always true: every link is handled here, by an activity, the app bridge or an
            // explicit loadUrl, so the web view never follows a link by itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Re-enables image loading that initViews turned off before KitKat, so images arrive
            // after the page text.
            if (!subject_web.getSettings().getLoadsImagesAutomatically()) {
                subject_web.getSettings().setLoadsImagesAutomatically(true);
            }
            // The failure view is hidden only when no offline error is pending.
            if (!mErrorState) {
                load_fail.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if(null != scanner){
            	scanner.loadingError();
            }
            // Only an error with no network shows the failure view; errors while online leave the
            // page as it is. The retry button reloads through loadData and then clears the error
            // state.
            if (!Utils.isNetworkAvailable(mContext)) {
                mErrorState = true;
                setFailViewShow(mContext, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loadData();
                        mErrorState = false;
                    }
                }, load_fail);
            }
        }
    }

	/**
	 * The failure view is shown only if it contains the refresh button; the title view is then
	 * expected to exist as well.
	 */
	public static void setFailViewShow(Context context,
			View.OnClickListener updateListener, View fail) {
		TextView title = (TextView) fail.findViewById(R.id.tv_fail_title);
		Button bbtn = (Button) fail.findViewById(R.id.fresh_btn);
		if (bbtn != null) {
			SimpleProgressDialog.dismiss();
			fail.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			bbtn.setOnClickListener(updateListener);
		}
	}

	/**
	 * Clears session cookies, then writes each map entry as key=value for the shared domain and
	 * syncs; e.g. {uid=7} becomes the cookie uid=7.
	 */
	void setLoginCookies(Map<String, String> map) {
		CookieSyncManager.createInstance(mContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		for (String key : map.keySet()) {
			String url = ".shop.example";
			cookieManager.setCookie(url, key + "=" + map.get(key));
		}
		CookieSyncManager.getInstance().sync();
		Log.i(ChannelWebView.class.getName(), "login cookies set: " + map.size());
	}

	/**
	 * Sends the new warehouse to the page through InvokeWeb under the name "app.push" with an
	 * empty second argument.
	 */
	public void changeWarehouse(String warehouse) {
		Map<String, String> map = new HashMap<>();
		map.put("warehouse", warehouse);
		InvokeWeb.reqWeb(subject_web, "app.push", "", map);
	}
	
}
