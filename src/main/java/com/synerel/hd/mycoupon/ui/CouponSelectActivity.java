/*
 * Lets the user pick a coupon for the cart across three tabs and returns the pick to the calling
 * screen. Tab changes from the RadioGroup go through handleSelTab to showFragment, which builds
 * each tab's fragment once and swaps fragments by hiding and showing them inside one container.
 * Gift selection is held in the static mGiftBean. It is loaded from preferences in initData,
 * changed from outside through updateGifts and cleanGifts, and written back by submitGifts on
 * confirm. Confirming puts CouponManager's selected coupon into the result under SELECT_COUPON
 * with COUPON_SELECT_RESULT_CODE, then closes the screen.
 */
package com.synerel.hd.mycoupon.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.synerel.hd.R;
import com.synerel.hd.cart.manager.CartInfoManager;
import com.synerel.hd.common.config.SdkConfig;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.mycoupon.manager.CouponManager;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.List;

public class CouponSelectActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String SELECT_COUPON = "select_coupon";

	public static int COUPON_SELECT_RESULT_CODE = 0x111;

	public static final int NODATA_INDEX = -1;
	public static final int COUPON_INDEX = 1;
	public static final int FAVOURABLES_INDEX = 2;
	public static final int GIFTS_INDEX = 3;

	private static final String INDEX_COUPON_TICKET = "tab_coupon_ticket";
	private static final String INDEX_CASH_COUPON = "tab_cash_coupon";
	private static final String INDEX_GIFT_CARD = "tab_gift_card";

	/**
	 * Each tab fragment is created on first use by showFragment and then kept, so returning to a
	 * tab shows the same instance.
	 */
	private CashCouponSelectFragment mCashCouponFragment = null;
	private CartCouponFragment mCartCouponFragment = null;
	private CartGiftFragment mCardFragment = null;

	private View leftView = null;
	private Button confirmBtn = null;
	private RadioGroup mTabMenu = null;

	/** current fragment */
	private Fragment mCurrentFragment = null;
	/** current fragment flag */
	private String mCurFragName = "";

	private FragmentManager mFManager = null;
	/**
	 * Holds tab fragments that have been left, keyed by the tab constant, so showFragment can find
	 * an already added fragment and show it instead of adding it again.
	 */
	private Bundle bundle = new Bundle();

	private boolean isVip = false;
	private String money = "";

	public static final String IS_VIP = "isVip";
	public static final String MONEY = "monet";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so isVip and money already hold their values
		// while the base class's creation runs; they are passed to the coupon fragments when these
		// are built.
		isVip = getIntent().getBooleanExtra(IS_VIP, false);
		money = getIntent().getStringExtra(MONEY);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_coupon_select_layout;
	}

	/**
	 * 初始化view
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		initTitleBar();
		leftView = findViewById(R.id.coupon_select_left);
		leftView.setOnClickListener(this);
		mTabMenu = (RadioGroup) findViewById(R.id.sub_tab_layout);
		mTabMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				handleSelTab(checkedId);
			}

		});
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		confirmBtn.setOnClickListener(this);
	}

	private void initTitleBar() {
		VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
		mTitleBar.setTitleText(getResources().getString(R.string.use_liquan));

		ImageView back = (ImageView) mTitleBar.findViewById(R.id.img_back);
		back.setImageResource(R.drawable.icon_close);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	private void handleSelTab(int checkedId) {
		switch (checkedId) {
		case R.id.coupon_tab_ticket:
			showFragment(INDEX_COUPON_TICKET);
			break;
		case R.id.coupon_tab_cash:
			showFragment(INDEX_CASH_COUPON);
			break;
		case R.id.coupon_tab_gift:
			showFragment(INDEX_GIFT_CARD);
			break;
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Gifts are loaded before the first tab is shown, replacing any mGiftBean left from an
		// earlier screen with the saved one.
		initGfits();
		showFragment(INDEX_COUPON_TICKET);
	}

	private void getExistCoupon() {
	}

	/**
	 * 显示fragment
	 * 
	 * @param destTab
	 */
	private void showFragment(String destTab) {

		// destTab is compared by reference with the tab constants, which are the very objects
		// handleSelTab and initData pass; a string matching none of them shows nothing.
		if (destTab == INDEX_COUPON_TICKET) {
			if (mCartCouponFragment == null) {
				mCartCouponFragment = CartCouponFragment.newInstance(isVip,money);
			}
			showFragment(mCartCouponFragment, destTab);
		} else if (destTab == INDEX_CASH_COUPON) {
			if (mCashCouponFragment == null) {
				mCashCouponFragment = CashCouponSelectFragment.newInstance(isVip,money);
			}
			showFragment(mCashCouponFragment, destTab);
		} else if (destTab == INDEX_GIFT_CARD) {
			if (mCardFragment == null) {
				mCardFragment = CartGiftFragment.newInstance(isVip);
			}
			showFragment(mCardFragment, destTab);
		}
	}

	/**
	 * show fragment life cycle
	 * 
	 * @param fragment
	 * @param destTab
	 */
	private void showFragment(Fragment fragment, String destTab) {

		try {
			if (mCurrentFragment != fragment) {
				if (mFManager == null) {
					mFManager = getSupportFragmentManager();
				}
				FragmentTransaction mFTransaction = mFManager
						.beginTransaction();

				// Null on a first visit to this tab, which decides between show and add below.
				Fragment frag = mFManager.getFragment(
						bundle, destTab);

				// The outgoing fragment is stored under its own tab name so a later switch back
				// finds it. Example: going from the ticket tab to the cash tab the first time
				// stores the ticket fragment under INDEX_COUPON_TICKET, adds the cash fragment and
				// hides the ticket one; going back then shows the ticket fragment again.
				if (mCurrentFragment != null) {
					mFManager.saveFragmentInstanceState(mCurrentFragment);
					mFManager.putFragment(bundle, mCurFragName,
							mCurrentFragment);
				}

				if (frag != null) {
					mFTransaction.show(frag);
				} else {
					mFTransaction.add(R.id.m_container, fragment);
				}
				if (mCurrentFragment != null) {
					mFTransaction.hide(mCurrentFragment);
				}

				mFTransaction.commitAllowingStateLoss();
				// Pending transactions run at once, so the switch is applied before the current
				// fragment and name are updated.
				mFManager.executePendingTransactions();
				mCurrentFragment = fragment;
				mCurFragName = destTab;
			}
		} catch (Exception e) {
			MyLog.error(CouponSelectActivity.class, "error", e);
			e.printStackTrace();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coupon_select_left:
			finish();
			break;
		case R.id.confirm_btn:
			// The dialog appears only when the cart reports a code bonus in use and a gift type
			// other than -1 is chosen; only its right button goes on to return the result.
			if (CartInfoManager.getInstance().isUsedCodeBonus
					&& mGiftBean != null && mGiftBean.type != -1) {
				showDialog();
			} else {
				setResultToCart();
			}
			break;
		}
	}

	private void showDialog() {

		DialogViewer dialogViewer = new DialogViewer(this, null, 0,
				getString(R.string.native_cart_cancel_bonus_title),
				getString(R.string.native_cart_cancel_bonus_cancel), false,
				getString(R.string.native_cart_cancel_bonus_ok), true,
				new DialogViewer.DialogListener() {
					public void onDialogClick(Dialog dialog,
							boolean isLeftButonClick, boolean isRightButtonClick) {
						if (isRightButtonClick) {
							setResultToCart();
						}

					}
				});
		dialogViewer.show();
	}

	private void setResultToCart() {
		Intent intent = new Intent();
		intent.putExtra(SELECT_COUPON, CouponManager.getInstance().selectedCoupon);
		setResult(COUPON_SELECT_RESULT_CODE, intent);
		submitGifts();

		finish();
	}

	private void submitGifts() {
		try {
			GiftBean localBean = PreferencesUtils.getGifts();
			// Cached use and automatic gift use are turned off when the gift type changed, or when
			// the type is the same, not -1, and StringHelper.compare reports the id lists as
			// different. Example: saved type 1 with ids [a] against chosen type 1 with ids [a, b]
			// turns both off if compare returns false; two beans of type -1 change nothing.
			if (localBean.type != mGiftBean.type) {
				SdkConfig.self().setUsedCache(false);
				SdkConfig.self().setAutoUseGift(false);
			} else if (localBean.type != -1) {
				List<String> localids = localBean.ids;
				List<String> ids = mGiftBean.ids;
				if (!StringHelper.compare(localids, ids)) {
					SdkConfig.self().setUsedCache(false);
					SdkConfig.self().setAutoUseGift(false);
				}
			}
		} catch (Exception e) {
			MyLog.error(CouponSelectActivity.class, "error", e);
			e.printStackTrace();
		}
		// The chosen gifts are saved whether or not the comparison above threw.
		PreferencesUtils.updateGifts(mGiftBean);
	}

	@Override
	public void finish() {
		super.finish();
		// The close icon, the left view and confirm all end here and play the fade out animation.
		overridePendingTransition(0, R.anim.fade_out_right);
	}

	/**
	 * Shared by all instances and by the static methods; type -1 marks that no gift is chosen, as
	 * cleanGifts sets it.
	 */
	public static GiftBean mGiftBean = null;

	public static class GiftBean {
		public int type;
		public List<String> ids;

		public GiftBean() {
		}

		public GiftBean(int type, List<String> ids) {
			this.type = type;
			this.ids = ids;
		}

		@Override
		public String toString() {
			return "" + type + ":[" + ids + "]";
		}
	}



	private void initGfits() {
		mGiftBean = PreferencesUtils.getGifts();
	}

	/**
	 * Synchronized so two callers can't interleave creating the bean and setting its fields; the
	 * list is stored as given.
	 */
	public static synchronized void updateGifts(int type, List<String> list) {
		if (mGiftBean == null) {
			mGiftBean = new GiftBean();
		}
		mGiftBean.type = type;
		mGiftBean.ids = list;
	}

	/**
	 * The id list is cleared in place, so a list handed in through updateGifts is emptied for
	 * whoever still holds it.
	 */
	public static void cleanGifts() {
		if (mGiftBean != null) {
			mGiftBean.type = -1;
			if (mGiftBean.ids != null && mGiftBean.ids.size() > 0) {
				mGiftBean.ids.clear();
			}
		}
	}

}
