/*
 * Shows one ChannelMenu page in a ChannelWebView under a title bar, configured entirely from
 * Intent extras: the menu supplies the title and URL, and flags control pull-to-refresh and the
 * cart button. The inner WebViewOperate registers with WebViewManager when the view is built and
 * lets the manager reload, load or finish this page. onDestroy clears the web cache and removes
 * the registration. The cart button opens another instance of this activity on the cart page.
 */
package com.synerel.hd.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.ui.view.ChannelWebView;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.web.WebViewManager;
import com.synerel.hd.web.module.IWebViewOperate;
import com.synerel.hd.cordovaplugin.BaseCordovaActivity;

public class SepcialChannelActivity extends BaseCordovaActivity{
	public static final String EXTRA_CHANNELMENU = "ChannelMenu";
	public static final String EXTRA_PULLREFRESH_ENABLE = "pull_refresh_enable";
	public static final String EXTRA_BTN_CART_ENABLE = "rightbtn_cart";

	public boolean isTitle = true;
	public boolean bcart = false;

	private Activity mActivity;
	private ChannelMenu mChannelMenu;
	private ChannelWebView mChannelWebView;
	private VipHDTileBar tileBar;
	private String title;
	private WebViewOperate webViewOperate = new WebViewOperate();

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_spicial_channel;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mActivity = this;

		// The caller must supply this extra; mChannelMenu is dereferenced below without a null
		// check.
		mChannelMenu = (ChannelMenu) getIntent().getSerializableExtra(EXTRA_CHANNELMENU);
		tileBar = (VipHDTileBar) findViewById(R.id.header_id);
		tileBar.setLeftBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bcart = getIntent().getBooleanExtra(EXTRA_BTN_CART_ENABLE, false);
		tileBar.setBagVisible(bcart);
		tileBar.setBagClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChannelMenu bagMenu = new ChannelMenu("http://shop.example/cart.html", "购物车", 0);
				Intent intent = new Intent(mActivity, SepcialChannelActivity.class);
				intent.putExtra(SepcialChannelActivity.EXTRA_CHANNELMENU, bagMenu);
				// The cart page is opened with the cart button hidden, so it cannot open yet
				// another cart page from itself.
				intent.putExtra(SepcialChannelActivity.EXTRA_BTN_CART_ENABLE, false);
				startActivity(intent);
			}
		});

		title = mChannelMenu.name;
		if (!Utils.isNull(title)) {
			tileBar.setTitleText(title);
		} else {
			tileBar.setTitleText("");
		}
		if (!isTitle) {
			findViewById(R.id.header_id).setVisibility(View.GONE);
		}

		// Pull-to-refresh is on unless the caller passes false.
		boolean enable = getIntent().getBooleanExtra(EXTRA_PULLREFRESH_ENABLE, true);
		
		// url is filled in before onCreateWebOperate hands this object to WebViewManager.
		webViewOperate.url = mChannelMenu.link_url;
		webViewOperate.onCreateWebOperate();
		mChannelWebView = new ChannelWebView(this, mChannelMenu, enable);
		mChannelWebView.setTitleTV(tileBar.getTxtTile());
		mChannelWebView.setTitleBar(tileBar);
		mChannelWebView.setWebViewOperate(webViewOperate);
		// The web view's root is inserted at index 0 of data_content, so it sits beneath any views
		// already in that FrameLayout.
		View view = mChannelWebView.getRootView();
		((FrameLayout) this.findViewById(R.id.data_content)).addView(view, 0);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the cart badge and calls bakcLoad each time the user returns to this screen.
		tileBar.updateBag();
		mChannelWebView.bakcLoad();
	}

	@Override
	protected void onStop() {
		Log.i(SepcialChannelActivity.class.getName(), "execute  onStop!!!");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The web cache is cleared and this page's entry is dropped from WebViewManager before the
		// activity is torn down.
		mChannelWebView.clearCache();
		webViewOperate.removeIndex();
		System.gc();
		super.onDestroy();
	}

	private void launchShare(boolean fromJs) {

	}

	/**
	 * Inner class, so its methods act on this activity and its mChannelWebView; load also keeps
	 * url in step with the last page requested.
	 */
	public class WebViewOperate implements IWebViewOperate {
		public String url;
		public int index;

		@Override
		public void onCreateWebOperate() {
			WebViewManager.getInstance().add(webViewOperate);
		}

		@Override
		public void finishWebOperate() {
			finish();
		}

		@Override
		public void reload() {
			mChannelWebView.reload();
		}

		@Override
		public void load(String url) {
			this.url = url;

			mChannelWebView.loadUrl(url);
		}

		@Override
		public void remove() {
			WebViewManager.getInstance().remove(index);
		}

		@Override
		public void removeIndex() {
			WebViewManager.getInstance().removeIndex(index);
		}
	}
}
