/*
 * Shows the shopping cart screen: the cart item list, a settlement panel with price totals and a
 * countdown, and a fallback view for load failure or an empty cart. Cart state lives in the
 * CartInfoControl singleton; the activity reads its cached flags on start, or asks it to reload
 * and then reacts to the broadcasts it sends back. Those broadcasts drive doGetCartSuccess,
 * handleRefresh and the setLoad* methods, which switch between the content and fallback views and
 * close the progress dialog. Per-item edits from the adapter come back through the
 * CartEventListener methods here, and an empty cart also loads server-defined promotion tiles
 * below the fallback view.
 */
package com.synerel.hd.cart.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.entity.NewCartlist;
import com.synerel.hd.cart.model.response.DeleteHistoryProductResult;
import com.synerel.hd.cart.model.response.DeleteProductResult;
import com.synerel.hd.cart.model.response.ExtendCartTimeResult;
import com.synerel.hd.cart.model.response.FreeRegisterResult;
import com.synerel.hd.cart.model.response.ModifyProductResult;
import com.synerel.hd.cart.model.response.NewAddCartResult;
import com.synerel.hd.cart.ui.adapter.CartNativeAdapter;
import com.synerel.hd.cart.ui.widght.VariableTextView;
import com.synerel.hd.channel.ui.view.GridOperationFactory;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.main.ui.view.TimeTickerView;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.xlistview.XListView;
import com.synerel.hd.mycoupon.ui.CouponSelectActivity;
import com.synerel.hd.operation.controller.OperationController;
import com.synerel.hd.operation.model.PageOperationBean;
import com.synerel.hd.operation.model.PageOperationResult;
import com.synerel.hd.operation.model.SlideOperationBean;
import com.synerel.hd.operation.model.SlideOperationResult;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The CartEventListener methods below each show the progress dialog, call the matching
 * CartInfoControl request, forward the outcome to the caller's callback, and toast the server or
 * network message on error.
 */
public class CartMainActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener,
        CartInfoControl.CartEventListener {

	private XListView listView;// 购物车原生商品
	private View loadFailView;// 离开购物车和网络请求失败
	private View contentView;// 购物车商品列表和结算功能块
	private TimeTickerView tickerView;
	private View settleView;// 购物车结算功能块
	private TextView totalText;// 筐中商品总折扣金额
	private VipHDTileBar titleBar;
	private CartNativeAdapter nativeAdapter;
	private View settleButView;

	private TextView marketTotalText;
	private TextView giftText;
	private TextView activeText;
	private TextView bonusText;
	private TextView savedText;

	private Button freshBut;
	private TextView failTitle;
	private ImageView failImage;
	private TextView settleBtnText;
	private TextView waitPayText;
	private ImageView titleRefreshBut;

	/**
	 * Sent with every cart reload as the is_reco flag; it starts as "1" and switches to "0" for
	 * the rest of this activity's life once a coupon has been chosen.
	 */
	private String is_reco = "1";
	private View carriageView; // 运费
	private View carriageLineView;
	/** 来源 **/
	private String page_origin = "-99";

	/**
	 * Only actions returned by provideBroadcastActions reach onReceiveBroadcast, so any new action
	 * constant must be added there as well.
	 */
	private static final String RECEIVER_GET_CART_SUCCESS = "receiver_get_cart_success";
	private static final String RECEIVER_GET_CART_FAILED = "receiver_get_cart_failed";

	private static final String RECEIVER_GET_HISTORY_CART_SUCCESS = "receiver_get_history_cart_success";
	private static final String RECEIVER_GET_HISTORY_CART_NO_DATA = "receiver_get_history_cart_no_data";
	private static final String RECEIVER_GET_HISTORY_CART_FAILED = "receiver_get_history_cart_failed";

	private static final String RECEIVER_GET_UPDATE_TIME = "receiver_get_update_time";
	/**
	 * Both this action and the warehouse update trigger a full cart reload with the progress
	 * dialog.
	 */
	private static final String RECIVER_CLEAR_CART = "receiver_clear_cart";
	private static final String RECIVER_WAREHOUSE_UPDATED = "ware_house_updated";

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// An intent with this action closes the cart screen, even if it is already running.
		if ("callback_go_to_die".equals(intent.getAction())) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked, not the request code; any activity result with the
		// coupon-select code triggers a reload with is_reco set to "0".
		if (CouponSelectActivity.COUPON_SELECT_RESULT_CODE == resultCode) {
			SimpleProgressDialog.show(this);
			is_reco = "0";
			CartInfoControl.getInstance().requestGetCart(true, is_reco);
		}
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.cart_main_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		listView = (XListView) findViewById(R.id.cart_main_listview);
		loadFailView = findViewById(R.id.cart_main_load_fail);
		contentView = findViewById(R.id.cart_main_content_layout);
		settleView = findViewById(R.id.cart_main_right_include);
		settleButView = findViewById(R.id.cart_main_settle_btn_layout);
		carriageView = findViewById(R.id.cart_settle_cost_carriage_layout);
		carriageLineView = findViewById(R.id.cart_settle_cost_carriage_line);

		totalText = (TextView) findViewById(R.id.cart_main_total_price_textview);

		marketTotalText = (TextView) findViewById(R.id.cart_settle_cost_total_value);
		giftText = (TextView) findViewById(R.id.cart_settle_cost_gift_vale);
		activeText = (TextView) findViewById(R.id.cart_settle_cost_active_vale);
		bonusText = (TextView) findViewById(R.id.cart_settle_cost_bonus_vale);
		savedText = (TextView) findViewById(R.id.cart_settle_saved_vale);

		tickerView = (TimeTickerView) findViewById(R.id.cart_main_settle_timer);

		freshBut = (Button) findViewById(R.id.fresh_btn);
		failTitle = (TextView) findViewById(R.id.tv_fail_title);

		settleBtnText = (TextView) findViewById(R.id.cart_main_settle_btn_textview);
		waitPayText = (TextView) findViewById(R.id.cart_main_price_name_textview);
		failImage = (ImageView) findViewById(R.id.tv_fail_image);
		titleRefreshBut = (ImageView) findViewById(R.id.tv_refesh_title_but);
		settleBtnText.setText(getString(R.string.cart_settle_checkout));

		// The wait-pay label renders part of its text smaller through the span below.
		SpannableString style = new SpannableString(getResources().getString(R.string.cart_main_wait_pay));

		AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
		        getResources().getDisplayMetrics()));
		// The span covers characters at indices 3 to 8 at 10dp, so the string resource must be at
		// least 9 characters long or setSpan throws.
		style.setSpan(ass, 3, 9, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		waitPayText.setText(style);

		// The shipping cost row and its divider start hidden, and nothing in this class shows them
		// again.
		carriageView.setVisibility(View.GONE);
		carriageLineView.setVisibility(View.GONE);
		initTitleBar();
	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// getStringExtra returns null when the extra is absent, and null is not "-99", so onResume
		// still sends page tracking in that case.
		page_origin = getIntent().getStringExtra("page_origin");

		// The cached state is reused only when both the cart and history flags are settled
		// (neither CODE_ERROR nor NOT_SURE) and the cart has not expired. For example, cart YES
		// with 0 ms remaining counts as expired, so the else branch reloads.
		if (!CartInfoControl.ConditionEnum.CODE_ERROR.equals(CartInfoControl.getInstance().isHaveCart())
		        && !CartInfoControl.ConditionEnum.NOT_SURE.equals(CartInfoControl.getInstance().isHaveCart())
		        && !CartInfoControl.ConditionEnum.CODE_ERROR.equals(CartInfoControl.getInstance().isHaveCartHistory())
		        && !CartInfoControl.ConditionEnum.NOT_SURE.equals(CartInfoControl.getInstance().isHaveCartHistory())
		        && !(CartInfoControl.getInstance().getRemainingTimeInner() == 0 && CartInfoControl.ConditionEnum.YES
		                .equals(CartInfoControl.getInstance().isHaveCart()))) {
			// Both flags NO means there is nothing at all to show, so the empty view appears
			// without a network call; any other settled mix renders from the cached data.
			if (CartInfoControl.ConditionEnum.NO.equals(CartInfoControl.getInstance().isHaveCart())
			        && CartInfoControl.ConditionEnum.NO.equals(CartInfoControl.getInstance().isHaveCartHistory())) {
				setLoadNoData();
			} else {
				doGetCartSuccess(true);
			}
		} else {
			// The dialog shown here is closed by setLoadSuccess, setLoadFailed or setLoadNoData
			// once a broadcast arrives.
			SimpleProgressDialog.show(this);
			CartInfoControl.getInstance().requestGetCart(true, is_reco);
		}

	}

	@Override
	protected void initListener() {
		freshBut.setOnClickListener(this);
		// Only pull-to-refresh is used; onLoadMore is empty, so paging is switched off.
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		settleButView.setOnClickListener(this);
		titleRefreshBut.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is skipped only when the origin is exactly "-99", the field's default
		// before initData replaces it.
		if (!"-99".equals(page_origin)) {
			CpPage page = new CpPage("page_cart");
			ArrayMap<String, Object> map = new ArrayMap<String, Object>(5);

			// cart_type is 2 for a temporary user who is not logged in, and 1 for everyone else.
			if (NewSessionController.getInstance().isTempUser() && !NewSessionController.getInstance().isLogin()) {
				map.put("cart_type", 2);
			} else {
				map.put("cart_type", 1);
			}

			// cart_status follows the cart flag: 1 for YES, 0 for NO, and -99 for NOT_SURE or
			// CODE_ERROR.
			if (CartInfoControl.ConditionEnum.YES == CartInfoControl.getInstance().isHaveCart()) {
				map.put("cart_status", 1);
			} else if (CartInfoControl.ConditionEnum.NO == CartInfoControl.getInstance().isHaveCart()) {
				map.put("cart_status", 0);
			} else {
				map.put("cart_status", -99);
			}

			// The remaining time is in milliseconds and is reported in seconds, for example 125000
			// becomes 125.
			map.put("countdown", CartInfoControl.getInstance().getRemainingTimeInner() / 1000);
			map.put("is_seagoods", 0);
			map.put("real_cart_id", CartInfoControl.getInstance().getCartId());
			String property = JsonUtils.parseObj2Json(map);
			CpPage.property(page, property);
			CpPage.setOrigin(page_origin, page);

			CpPage.enter(page);
		}

	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		// The action checks are separate ifs rather than else-ifs, but the constants are all
		// different strings, so each broadcast runs at most one branch.
		if (RECEIVER_GET_CART_SUCCESS.equals(action)) {
			doGetCartSuccess(false);

		}

		// Cart history arrives apart from the cart itself; refreshing the adapter also updates or
		// hides the settlement panel depending on the history flag.
		if (RECEIVER_GET_HISTORY_CART_SUCCESS.equals(action)) {

			handleRefresh();
			setLoadSuccess();
		}

		if (RECEIVER_GET_CART_FAILED.equals(action)) {
			setLoadFailed();

		}

		if (RECEIVER_GET_HISTORY_CART_NO_DATA.equals(action)) {
			// The empty view appears only when there is no current cart and the history is either
			// empty or failed; while the cart flag is anything but NO, this broadcast changes
			// nothing.
			if (CartInfoControl.ConditionEnum.NO.equals(CartInfoControl.getInstance().isHaveCart())
			        && (CartInfoControl.ConditionEnum.NO.equals(CartInfoControl.getInstance().isHaveCartHistory()) || CartInfoControl.ConditionEnum.CODE_ERROR
			                .equals(CartInfoControl.getInstance().isHaveCartHistory())))
				setLoadNoData();

		}
		if (RECEIVER_GET_HISTORY_CART_FAILED.equals(action)) {
		}

		if (RECEIVER_GET_UPDATE_TIME.equals(action)) {
			updateTimer();
		}
		// Both actions mean the cached cart is out of date, so the full cart is requested again.
		if (RECIVER_CLEAR_CART.equals(action) || RECIVER_WAREHOUSE_UPDATED.equals(action)) {
			SimpleProgressDialog.show(this);
			CartInfoControl.getInstance().requestGetCart(true, is_reco);
		}

	}

	private void doGetCartSuccess(boolean isAdd) {
		// With a live cart, the countdown is restarted and the price panel filled before the list
		// is refreshed, so both show the same fetched data.
		if (CartInfoControl.ConditionEnum.YES.equals(CartInfoControl.getInstance().isHaveCart())) {
			updateTimer();
			setSettleData(true);

			if (settleView != null)
				settleView.setVisibility(View.VISIBLE);

			handleRefresh();
			setLoadSuccess();

		} else
		if(isAdd){
			// isAdd is true only on the initData path, where the flags are already known not to be
			// both NO, so the list and history rendering in handleRefresh are enough.
			handleRefresh();
			setLoadSuccess();
		} else if (!CartInfoControl.ConditionEnum.NO.equals(CartInfoControl.getInstance().isHaveCart())) {
			setLoadFailed();
		}
	}

	/** 刷新状态 **/
	private void handleRefresh() {

		/** 原生数据 **/
		ArrayList<NewCartlist> list = CartInfoControl.getInstance().getCartItemList();
		// The adapter is created once, on the first refresh; later refreshes only swap in the
		// current item list and notify it.
		if (nativeAdapter == null) {

			nativeAdapter = new CartNativeAdapter(this, this, CartInfoControl.getInstance().getCartItemList(),
			        listView);
			listView.setAdapter(nativeAdapter);

		} else {

			nativeAdapter.setList(list);
			nativeAdapter.notifyDataSetChanged();
		}

		// Without a live cart the panel either shows zeroed totals with the settle button
		// disabled, when history items exist, or is hidden entirely.
		if (!CartInfoControl.ConditionEnum.YES.equals(CartInfoControl.getInstance().isHaveCart())) {
			if (CartInfoControl.ConditionEnum.YES.equals(CartInfoControl.getInstance().isHaveCartHistory())) {// 购物车历史有商品
				setSettleData(false);

			} else {// 购物车历史没有商品

				if (settleView != null)
					settleView.setVisibility(View.GONE);

			}

		}

	}

	@Override
	protected String[] provideBroadcastActions() {
		// Must list every action that onReceiveBroadcast compares against, or that branch never
		// runs.
		return new String[] { RECEIVER_GET_CART_SUCCESS, RECEIVER_GET_CART_FAILED, RECEIVER_GET_HISTORY_CART_SUCCESS,
		        RECEIVER_GET_HISTORY_CART_FAILED, RECEIVER_GET_HISTORY_CART_NO_DATA, RECEIVER_GET_UPDATE_TIME,
		        RECIVER_CLEAR_CART, RECIVER_WAREHOUSE_UPDATED };
	}

	@Override
	public void onRefresh() {
		// Unlike the other reload paths, pull-to-refresh shows no progress dialog; stopRefresh in
		// the setLoad* methods ends the pull state when the result broadcast arrives.
		CartInfoControl.getInstance().requestGetCart(true, is_reco);
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_refesh_title_but :
				SimpleProgressDialog.show(this);
				CartInfoControl.getInstance().requestGetCart(true, is_reco);
				break;
			case R.id.fresh_btn : {
				// The fallback button's role follows its current text, set by setLoadFailed
				// (refresh) or setLoadNoData (go shopping), so those two methods and this check
				// must use the same string resources.
				if (getString(R.string.button_refresh).equals(freshBut.getText())) {
					SimpleProgressDialog.show(this);
					CartInfoControl.getInstance().requestGetCart(true, is_reco);
				} else if (getString(R.string.cart_go_buy).equals(freshBut.getText())) {
					MainController.getInstance().enterMainActivity(this);
				}
				break;
			}

			case R.id.cart_main_settle_btn_layout :
				settleOrder();
				break;
			default :
				break;
		}
	}

	private void settleOrder() {
		// Logged-in users go straight to settlement; guests may first be offered checkout without
		// registering.
		if (NewSessionController.getInstance().isLogin()) {
			CartInfoControl.getInstance().enterCartSettleAccountsActivity(this);
		} else {
			// Only new customers make the free-register request; other guests are sent to login at
			// once.
			if (Utils.isNewCustom()) {
				SimpleProgressDialog.show(this);
				CartInfoControl.getInstance().requestFreeRegisterInfo(new VipAPICallback() {
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						SimpleProgressDialog.dismiss();
						FreeRegisterResult result = (FreeRegisterResult) data;
						// The dialog is offered only when the response code is 1 and
						// can_free_register is 1; a null result, a missing data object, another
						// code or a network failure all lead to login.
						if (result != null && result.code == 1) {
							if (result.data != null && result.data.getCan_free_register() == 1) {
								DialogViewer dialogViewer = new DialogViewer(CartMainActivity.this,
										getString(R.string.cart_no_login_dialog_title), 0,
										getString(R.string.cart_no_login_dialog_content),
										getString(R.string.cart_no_login_dialog_left_btn), false,
										getString(R.string.cart_no_login_dialog_right_btn), true,
										new DialogViewer.DialogListener() {

											@Override
											public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
													boolean isRightButtonClick) {
												// The left button continues to settlement without
												// logging in, and the right button opens login
												// instead.
												if (isLeftButonClick) {
													CartInfoControl.getInstance().enterCartSettleAccountsActivity(
															CartMainActivity.this);
													CpEvent.trig("active_accout_flickwindow_buy");
												} else if (isRightButtonClick) {
													goLogin();
												}
											}
										});
								dialogViewer.setConetentCenterHorizontal();
								dialogViewer.show();
							} else {
								goLogin();
							}
						} else {
							goLogin();
						}
					}

					@Override
					public void onFailed(AjaxStatus status) {
						super.onFailed(status);
						SimpleProgressDialog.dismiss();
						goLogin();
					}
				});
			} else {
				goLogin();
			}
		}
		// This event fires on every settle tap, before the asynchronous free-register check has
		// answered and whichever branch was taken.
		CpEvent.trig("active_cart_topay");
	}

	private void goLogin() {
		// Login is started through the session controller; the callback does nothing here.
		NewSessionController.getInstance().useSession(this, new NewSessionCallback() {
			@Override
			public void callback(int from, boolean isLogin, NewUserEntity newUserEntity) {
			}
		});
	}

	private void setLoadSuccess() {
		// Each setLoad* method also stops the list's refresh and dismisses the progress dialog, so
		// any loading path, pull or button, ends in one of them.
		loadFailView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
		listView.stopRefresh();
		SimpleProgressDialog.dismiss();

	}

	private void setLoadFailed() {
		loadFailView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		// The refresh text makes the fallback button reload the cart, as checked in onClick.
		freshBut.setText(R.string.button_refresh);
		failTitle.setText(R.string.fail_net_err);
		failImage.setBackgroundResource(R.drawable.no_net);
		titleRefreshBut.setVisibility(View.GONE);
		listView.stopRefresh();
		SimpleProgressDialog.dismiss();
	}

	private void setLoadNoData() {
		loadFailView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		// The go-shopping text makes the fallback button open the main activity instead, and the
		// title refresh button stays visible so the user can still reload.
		freshBut.setText(R.string.cart_go_buy);
		failTitle.setText(R.string.native_cart_empty_text);
		failImage.setBackgroundResource(R.drawable.shoppingcart_empty);
		titleRefreshBut.setVisibility(View.VISIBLE);
		listView.stopRefresh();
		SimpleProgressDialog.dismiss();
		// Promotion tiles are requested only for the empty-cart view.
		doOperationPage();
	}

	private void initTitleBar() {
		titleBar = (VipHDTileBar) findViewById(R.id.cart_main_title_bar);
		titleBar.setTitleText(getString(R.string.cart_title));
		titleBar.setLeftBackClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CartMainActivity.this.finish();
			}
		});

	}

	@Override
	public void addCart(String product_id, String size_id, int size_num, final VipAPICallback callback) {
		// For add-to-cart, success means code 1, unlike the delete, modify and extend calls below,
		// which treat 200 as success.
		SimpleProgressDialog.show(this);
		CartInfoControl.getInstance().requestNewAddCart(this, product_id, size_id, size_num, null, null,
		        null, new VipAPICallback() {
			        @Override
			        public void onSuccess(Object data) {
				        super.onSuccess(data);
				        NewAddCartResult result = (NewAddCartResult) data;
				        // A null result is passed to the caller as a failure with status -1 and a
				        // fixed message, so the caller never has to check for null data.
				        if (result == null) {
					        callback.onFailed(new AjaxStatus(-1, "数据异常"));
					        return;
				        }
				        // A response with a code other than 1 is also turned into a failure
				        // carrying the server's code and message; only code 1 reaches the caller's
				        // onSuccess.
				        if (result.code != 1) {
					        callback.onFailed(new AjaxStatus(result.code, result.msg));
					        return;
				        }
				        callback.onSuccess(data);
			        }

			        @Override
			        public void onFailed(AjaxStatus status) {
				        super.onFailed(status);
				        callback.onFailed(status);
				        // The error toast and dialog dismissal through loadError happen on a
				        // network failure only; server error codes go to the caller without a
				        // toast here.
				        loadError(status.getMessage());
			        }
		        });
	}

	@Override
	public void delCart(String size_id, final VipAPICallback callback) {
		SimpleProgressDialog.show(this);
		CartInfoControl.getInstance().requestDeleteProduct(size_id, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// The caller always gets onSuccess first, even for an error code; the toast is an
				// addition, and a null result shows none.
				callback.onSuccess(data);

				DeleteProductResult result = (DeleteProductResult) data;

				if (result != null && result.code != 200) {
					loadError(result.msg);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				callback.onFailed(status);
				loadError(status.getMessage());

			}
		});
	}

	@Override
	public void modCart(final String symbol, final VariableTextView variableTextView, String size_id, int size_num,
	        final VipAPICallback callback) {
		SimpleProgressDialog.show(this);
		CartInfoControl.getInstance().requestModifyProduct(size_id, size_num, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				callback.onSuccess(data);
				ModifyProductResult result = (ModifyProductResult) data;

				// Codes other than 200 and 4011 toast the message and reset the quantity counter;
				// 4011 toasts the message but leaves the counter as it is.
				if (result != null && result.code != 200 && result.code != 4011) {

					loadError(result.msg);

					// symbol must be non-null on this path. For an add, setSlection is given the
					// minimum and the current number; for a reduce, the current number and the
					// maximum; in both cases the current number is the last argument.
					if (symbol.equals("CART_MAIN_ADD")) {
						variableTextView.setSlection(variableTextView.getMin(), variableTextView.getNum(),
						        variableTextView.getNum());
					} else if (symbol.equals("CART_MAIN_RED")) {
						variableTextView.setSlection(variableTextView.getNum(), variableTextView.getMax(),
						        variableTextView.getNum());
					}

				}
				if (result != null) {
					if (result.code == 4011) {
						loadError(result.msg);
					}
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				callback.onFailed(status);
				loadError(status.getMessage());

			}
		});
	}

	@Override
	public void delCartHistory(String size_id, final VipAPICallback callback) {
		SimpleProgressDialog.show(this);
		CartInfoControl.getInstance().requestDeleteHistoryProduct(size_id, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				callback.onSuccess(data);
				DeleteHistoryProductResult result = (DeleteHistoryProductResult) data;

				if (result != null && result.code != 200) {
					loadError(result.msg);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				callback.onFailed(status);
				loadError(status.getMessage());

			}
		});
	}

	@Override
	public void extCart(final VipAPICallback callback) {
		SimpleProgressDialog.show(this);
		CartInfoControl.getInstance().requestExtendCartTime(new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// As with delete, the caller is notified before the result code is checked, and
				// only a non-200 code shows a toast.
				callback.onSuccess(data);
				ExtendCartTimeResult result = (ExtendCartTimeResult) data;
				if (result != null && result.code != 200) {
					loadError(result.msg);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				callback.onFailed(status);
				loadError(status.getMessage());

			}
		});
	}

	private void loadError(String error) {
		// Toasts the message and closes the progress dialog that the calling request opened.
		ToastUtil.show(error);
		SimpleProgressDialog.dismiss();
	}

	private void updateTimer() {
		// The ticker takes whole seconds, for example 90000 ms becomes 90.
		tickerView.start(CartInfoControl.getInstance().getRemainingTimeInner() / 1000);
	}

	/**
	 * @param hasCart 是否有购物车
	 */
	private void setSettleData(boolean hasCart) {
		// 设置金额,如果没有购物车就设0
		settleButView.setEnabled(hasCart);
		// The settle button stays disabled when there is no cart, so settleOrder can only be
		// reached with a live cart.
		if (hasCart) {
			marketTotalText
			        .setText(Utils.formal_money(CartInfoControl.getInstance().getCartInfo().amounts.goodsTotal));
			activeText.setText("-" + Utils.formal_money(CartInfoControl.getInstance().getTotalActiveMoney()));

			// The code bonus is shown only when it was both used and applied successfully;
			// otherwise the row shows a zero discount.
			if (CartInfoControl.getInstance().getIsUsedCodesBonusSuccess()
			        && CartInfoControl.getInstance().getIsUsedCodeBonus()) {
				// Only the first code_bonus entry is read; any exception along the chain, such as
				// a null field or an empty list, falls back to a zero bonus.
				try {
					bonusText.setText("-"
					        + Utils.formal_money(CartInfoControl.getInstance().getNewCartBonusResult().code_bonus
					                .get(0).code_fav_details.ex_fav_money));
				} catch (Exception e) {
					MyLog.error(CartMainActivity.class, e.toString());
					e.printStackTrace();
					bonusText.setText("-" + Utils.formal_money("0"));
				}

			} else {
				bonusText.setText("-" + Utils.formal_money("0"));
			}

			giftText.setText("-" + Utils.formal_money(CartInfoControl.getInstance().getTotalCouponMoney()));
			totalText.setText(Utils.formal_money(CartInfoControl.getInstance().getCartInfo().total));

			savedText.setText(Utils.formal_money(CartInfoControl.getInstance().getCartInfo().save_money));
			// The countdown is visible only with a live cart, since a history-only view has
			// nothing to expire.
			tickerView.setVisibility(View.VISIBLE);
		} else {
			marketTotalText.setText(Utils.formal_money("0"));
			activeText.setText("-" + Utils.formal_money("0"));
			bonusText.setText("-" + Utils.formal_money("0"));
			giftText.setText("-" + Utils.formal_money("0"));
			totalText.setText(Utils.formal_money("0"));
			savedText.setText(Utils.formal_money("0"));
			tickerView.setVisibility(View.GONE);
		}
	}

	// 运营位

	private void doOperationPage() {
		// The whole promotion flow runs only when this operation switch is on; failures at any
		// stage leave the promotion area untouched.
		if (SwitchManager.getInstance().getOperateSwitch("212")) {
			OperationController.getInstance().reqOperationPage("CART", null,
			        new VipAPICallback() {
				@Override
				public void onSuccess(Object data) {
					super.onSuccess(data);
					PageOperationResult result = (PageOperationResult) data;
					if (result != null && result.code == 1) {
						if (result.data != null) {
							PageOperationBean pageBean = null;
							// The first page entry whose code is "CART" is used; without one,
							// nothing is shown.
							for (int i = 0; i < result.data.size(); i++) {
								if (!TextUtils.isEmpty(result.data.get(i).pageCode)
								        && "CART".equals(result.data.get(i).pageCode)) {
									pageBean = result.data.get(i);
									break;
								}
							}
							if (pageBean == null) {
								return;
							}
							if (pageBean.contents != null) {
								int size = pageBean.contents.size();
								ArrayList<PageOperationBean.PageContent> ops = null;
								// Every entry with a content code is kept, not only sliders, so
								// positions in ops match the page's layout order used later in
								// doCartView.
								for (int i = 0; i < size; i++) {
									PageOperationBean.PageContent opLayout = pageBean.contents.get(i);
									if (!TextUtils.isEmpty(opLayout.contentCode)) {
										if (ops == null) {
											ops = new ArrayList<PageOperationBean.PageContent>();
										}
										ops.add(opLayout);
									}
								}
								if (ops == null || ops.isEmpty()) {
									return;
								}
								StringBuffer sb_slide = null;
								int opsSize = ops.size();
								for (int i = 0; i < opsSize; i++) {
									PageOperationBean.PageContent pageContent = ops.get(i);
									// Slider codes are joined with commas for a single request,
									// for example codes "a" and "b" become "a,b"; with no sliders,
									// no second request is made.
									if ("slider".equals(pageContent.type)) { // 轮播
										if (sb_slide == null) {
											sb_slide = new StringBuffer(pageContent.contentCode);
										} else {
											sb_slide.append(",").append(pageContent.contentCode);
										}
									}
								}
								if (sb_slide != null) {
									doOperationSlideContent(ops, sb_slide.toString());
								}
							} else {
								return;
							}
						} else {
							return;
						}

					}
				}

				@Override
				public void onFailed(AjaxStatus status) {
					super.onFailed(status);
				}
			});
		}
	}

	/**
	 * 运营位排序
	 * 
	 * @param ops
	 * @param sb_slide
	 */
	private void doOperationSlideContent(final ArrayList<PageOperationBean.PageContent> ops,
	        final String sb_slide) {
		OperationController.getInstance().reqOperationSliderContent(null, null, null, sb_slide, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				SlideOperationResult result = (SlideOperationResult) data;
				if (result != null && result.code == 1
				        && (result.data != null)) {
					List<SlideOperationBean> operations = result.data;
					if (operations == null || operations.isEmpty()) {
						return;
					}
					// Slides are keyed by their position in ops, so the tiles are later placed in
					// layout order whatever order the server returns them in.
					SparseArray<SlideOperationBean> list = new SparseArray<SlideOperationBean>();
					for (int i = 0; i < ops.size(); i++) {
						PageOperationBean.PageContent pageContent = ops.get(i);
						for (SlideOperationBean layout : operations) {
							if (!TextUtils.isEmpty(layout.sliderCode)
							        && layout.sliderCode.equals(pageContent.contentCode)) {
								// If several slides share one content code, the later one
								// overwrites the earlier at the same position.
								list.put(i, layout);
							}
						}
					}
					// Positions in ops with no matching slide are left empty and skipped by
					// doCartView.
					doCartView(ops, list);
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
			}
		});
	}

	private void doCartView(ArrayList<PageOperationBean.PageContent> ops, SparseArray<SlideOperationBean> result) {
		// ops is never null here because doOperationPage checked it before requesting slides; an
		// empty ops list shows nothing.
		if (result == null || ops.isEmpty()) {
			return;
		}
		int size = ops.size();
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < size; i++) {
			// Positions without a slide return null; non-slide entries in ops are skipped this
			// way.
			Object op = result.get(i, null);
			if (op != null && op instanceof SlideOperationBean) {
				SlideOperationBean slide = (SlideOperationBean) op;
				if (slide.contents != null && !slide.contents.isEmpty()) {
					// Only flat_tile slides with at least one content item become views; other
					// templates are ignored.
					if ("flat_tile".equals(slide.template)) {
						View gridView = new GridOperationFactory().setSourceFlag(false).getView(this, slide, null,
						        null);
						linearLayout.addView(gridView);
						LinearLayout cartOprationLayout = (LinearLayout) findViewById(R.id.cart_operation_layout);
						// The container is cleared and the same vertical layout is added again for
						// each tile, so after the loop it holds one layout with every tile stacked
						// in order; removeAllViews detaches the layout, which lets it be added
						// again without a parent error.
						cartOprationLayout.removeAllViews();
						cartOprationLayout.addView(linearLayout);
						cartOprationLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

}
