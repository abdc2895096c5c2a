/*
 * Runs the user-center screen: a header with the user's name, level, points, a set-password button
 * and a logout action, a side menu list, and one frame that shows a single content fragment at a
 * time. A menu tap or an intent index goes through clickItem and handleMenuSelction to
 * showFragment, which creates each fragment lazily and then swaps fragments with hide and show,
 * tracking the current one by reference and by tab key. Each onResume calls reLoadData, whose
 * async callbacks update the header and the coupon badge. Users for whom a password must still be
 * set see the password button and a one-time tip, and finish() is diverted to a dialog for them.
 */
package com.synerel.hd.usercenter.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.ui.AddrCenterFragment;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.common.constants.Constants;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.cordovaplugin.BaseCordovaActivity;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.mycoupon.controller.CouponConstants;
import com.synerel.hd.mycoupon.controller.CouponController;
import com.synerel.hd.mycoupon.model.response.CouponCouontResult;
import com.synerel.hd.mycoupon.ui.CouponFragment;
import com.synerel.hd.order.ui.OrderCenterFragment;
import com.synerel.hd.pay.ui.PayTestActivity;
import com.synerel.hd.product.ui.fragment.MyFavFragment;
import com.synerel.hd.selfhelp.ui.SelfHelpFragment;
import com.synerel.hd.session.ui.view.dialog.LoginAccountSetDialog;
import com.synerel.hd.session.ui.view.dialog.SetLoginPwdDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.usercenter.manager.UserCenterManager;
import com.synerel.hd.usercenter.model.UcenterMenu;
import com.synerel.hd.usercenter.model.UserAccountInfo;
import com.synerel.hd.usercenter.model.UserInfoGetResult;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.hd.wallet.manager.WalletManager;
import com.synerel.hd.wallet.ui.WalletCoinCardFragment;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends BaseCordovaActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra that picks the opening panel: 0 to 6 selects that menu entry, INDEX_ACCOUNT
     * opens account info, and any other value changes nothing; when the extra is missing it
     * defaults to 0, the order list.
     */
    public final static String KEY_INDEX = "index_key";
    private final static String TAG = UserCenterActivity.class.getSimpleName();
    // sub order index
    public final static String KEY_SUB_INDEX = "index_sub_key";
    /**
     * Lies outside the menu range 0 to 6, so it can never be mistaken for a list position.
     */
    public static final int INDEX_ACCOUNT = 100;
    /**
     * These values are also list positions: initListData inserts each entry at its constant and
     * handleMenuSelction switches on the same numbers, so they must stay 0 to 6 in this order.
     */
    public static final int INDEX_ORDER_MANAGE = 0;
    public static final int INDEX_ADDR_MANAGE = 1;
    public static final int INDEX_WALLET = 2;
    public static final int INDEX_COUPON = 3;
    public static final int INDEX_COLLECT = 4;
    public static final int INDEX_CUSTOM_SERVICE = 5;
    public static final int INDEX_ABOUT = 6;


    /**
     * Values meant for KEY_SUB_INDEX, which initData forwards to OrderCenterFragment.newInstance
     * only when that fragment is first created.
     */
    public static final int INDEX_ORDER_UNPAY = 1;
    public static final int INDEX_ORDER_ALL = 3;

    /**
     * Each panel fragment is created on its first selection and then reused, so it keeps its state
     * when the user switches away and back.
     */
    private AccountInfoFragment mAccountFragment = null;
    private OrderCenterFragment mOrderFragment = null;
    private AddrCenterFragment mAddrFragment = null;
    private WalletCoinCardFragment mWalletFragment = null;
    private CouponFragment mCouponFragment = null;
    private MyFavFragment mFavFragment = null;
    private SelfHelpFragment mServiceFragment = null;
    private WebViewFragment mAboutFragment = null;
    /**
     * The fragment on screen and its tab key; showFragment compares fragments by reference and
     * uses the key to store the outgoing fragment.
     */
    private Fragment mCurrentFragment = null;
    private String mCurFragName = "";
    private FragmentManager mFManager = null;
    /**
     * Holds fragment references put by putFragment under their TAB_* key; showFragment reads it to
     * decide whether to show an existing fragment or add a new one.
     */
    private Bundle bundle = new Bundle();

    //传递面板对应的标识
    public static final String TAB_ACCOUNT = "tab_account_info";
    /**
     * Keys for the fragment bundle, one per panel.
     */
    public static final String TAB_ORDER_MANAGE = "tab_order_manager";
    public static final String TAB_ADDR_MANAGE = "tab_addr_manage";
    public static final String TAB_WALLET = "tab_wallet";
    public static final String TAB_COUPON = "tab_coupon";
    public static final String TAB_COLLECT = "tab_collect";
    public static final String TAB_ABOUT = "tab_about";
    public static final String TAB_CUSTOM_SERVICE = "tab_custom_service";

    // 顶部头部信息
    private VipHDTileBar mTitleBar = null;
    private View mHeadView = null;
    private ListView mListView = null;
    private TextView mUserNameTV = null;
    private TextView mLevelTV = null;
    private TextView mPointTV = null;
    private Button mPwdBtn = null;
    private TextView mLogoutTV = null;

    // 数据
    private List<UcenterMenu> mDatas = null;


    // adapter
    private UcenterMenuAdapter menuAdapter = null;
    /**
     * Created only when the temp-user tip is shown; onDestroy dismisses it if it is still visible.
     */
    PopupWindow pop = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page statistics entry is recorded before super.onCreate; an origin is attached only
        // when the "fromPage" extra is non-zero.
        CpPage page = new CpPage("page_user_center");
        int origin = this.getIntent().getIntExtra("fromPage", 0);
        if (origin != 0) CpPage.setOrigin("" + origin, page);
        CpPage.enter(page);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_urcenter_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The header views must be bound before showTempUserView and showImproveView run, because
        // both read or change mPwdBtn and mLevelTV.
        initTitleBar();
        mHeadView = findViewById(R.id.head_layout);
        mUserNameTV = (TextView) findViewById(R.id.user_center_uid_tv);
        mLevelTV = (TextView) findViewById(R.id.user_center_vip_level);
        mPointTV = (TextView) findViewById(R.id.user_center_point_tv);
        mPwdBtn = (Button) findViewById(R.id.user_center_set_login_psd);
        mLogoutTV = (TextView) findViewById(R.id.log_out_btn);

        mHeadView.setOnClickListener(this);
        mPwdBtn.setOnClickListener(this);
        mLogoutTV.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.user_center_menu_lv);
        mListView.setOnItemClickListener(this);
        showTempUserView();
        showImproveView();
    }

    private void showTempUserView() {
        // Only users who still need a password get the button and the tip popup.
        if (isTempUser()) {
            showPwdSetBtn();
            showPopupWindow();
        }
    }

    public void showImproveView() {
        // Shows the prompt at most once: it needs a third-party login, no bound phone and the
        // first-tip flag, and the flag is written right after show(), so cancelling the dialog
        // does not bring it back.
        if (NewUserEntityKeeper.readIsThirdLogin() && !WalletManager.getInstance().isBindPhone() &&
                PreferencesUtils.isFirstThridLoginTip()) {
            DialogViewer dialogViewer = new DialogViewer(
                    UserCenterActivity.this,
                    "信息完善", 0,
                    "现在完善登录名与登录密码，即可享受示例商城的全部服务。",
                    getString(R.string.cart_settle_dialog_cancle), false,
                    "完善信息", true,
                    new DialogViewer.DialogListener() {
                        @Override
                        public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                            if (isRightButtonClick) {
                                // Only the right-hand button opens the account setup dialog; the
                                // left one just closes the prompt.
                                LoginAccountSetDialog.show(UserCenterActivity.this);
                            }
                        }
                    }
            );
            dialogViewer.setCanceledOnTouchOutside(false);
            dialogViewer.show();
            PreferencesUtils.setFirstThridLoginTip();
        }
    }

    private void showPwdSetBtn() {
        // The level text and the password button are exclusive: exactly one is visible.
        // isBindPhoneCallback calls this again so the choice follows the latest state.
        if (isTempUser()) {
            mLevelTV.setVisibility(View.GONE);
            mPwdBtn.setVisibility(View.VISIBLE);
        } else {
            mLevelTV.setVisibility(View.VISIBLE);
            mPwdBtn.setVisibility(View.GONE);
        }
    }

    private void showPopupWindow() {

        // Once the flag is saved the tip never appears again on this install.
        if (!PreferencesUtils.getBooleanByKey("has_guided_tempUser")) {

            View root = getLayoutInflater().inflate(R.layout.pop_login_pwd_tip_layout, null);
            // prepare the custom popwindow
            pop = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pop.setOutsideTouchable(false);
            pop.setFocusable(true);
            // 设置一个空背景
            pop.setBackgroundDrawable(new BitmapDrawable());
            ImageView closeIV = (ImageView) root.findViewById(R.id.close_pop_iv);
            closeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pop.dismiss();
                }
            });
            // Posting to mPwdBtn defers placement until the button has been laid out and can serve
            // as an anchor. xoff is 170dp plus 28 pixels and yoff is 54dp upward; at a density of
            // 2.0 that is about 368 and -108 pixels.
            mPwdBtn.post(new Runnable() {
                @Override
                public void run() {
                    int xoff = AQUtility.dip2pixel(getApplicationContext(), 170) + 28;
                    int yoff = -AQUtility.dip2pixel(getApplicationContext(), 54);
                    pop.showAsDropDown(mPwdBtn, xoff, yoff);
                    // The flag is saved only when the popup is actually shown, not when it is
                    // built.
                    PreferencesUtils.saveBoolean("has_guided_tempUser", true);
                }
            });
        }

    }

    private void showTempUserConfigDialog() {
        // Reached only through finish() for temp users. Logout clears account data and calls
        // super.finish() directly, because calling the overridden finish() would reopen this
        // dialog.
        UcenterPwdTipDialog dialog = new UcenterPwdTipDialog(this, new UcenterPwdTipDialog.pwdConfigListener() {
            @Override
            public void onLogout() {
                CommonController.getInstance().clearAccountData();
                UserCenterActivity.super.finish();
            }

            @Override
            public void onGotoPwdSet() {
                SetLoginPwdDialog.show(UserCenterActivity.this, new SetLoginPwdDialog.LoginPwdSetListener() {
                    @Override
                    public void onSetted() {
                        // After a password is set, the header reloads so the button gives way to
                        // the level text.
                        reLoadData();
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // get from intent
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        // Only the first launch passes the sub-index; onNewIntent always passes -1.
        int subIndex = getIntent().getIntExtra(KEY_SUB_INDEX, 0);

        // Must run before the adapter is built and before the range check on mDatas.size() below.
        initListData();

        String name = NewUserEntityKeeper.readUserName();
        // A name that looks like a phone number is shown masked by replacePhoneStr; other names
        // are shown as they are.
        mUserNameTV.setText(StringHelper.isCellphone(name) ? StringHelper.replacePhoneStr(name) : name);
        menuAdapter = new UcenterMenuAdapter(getApplicationContext(), mDatas);
        mListView.setAdapter(menuAdapter);

        // Valid menu positions are 0 to 6 (mDatas has 7 entries); 100 is handled separately, and
        // anything else leaves the frame empty.
        if (index >= 0 && index < mDatas.size()) {
            clickItem(index, subIndex);
        } else if (index == INDEX_ACCOUNT) {
            showAccountInfoFragment();
        }

        // Any exception from the account lookup is only logged; userInfoCallback sets the level
        // again once fresh data arrives.
        try {
            String level = UserCenterManager.getInstance().getUserAccount().getDegreeDesc();
            mLevelTV.setText(level);
        } catch (Exception e) {
            MyLog.error(UserCenterActivity.class, "error", e);
        }
        /** 获取绑定状态，获取钱包信息 */
        WalletController.getInstance().getBindStatus(null);
        WalletController.getInstance().getWalletDetail(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the header and the coupon badge are
        // refreshed after returning from other screens.
        reLoadData();
    }

    private void reLoadData() {
        // Both requests share userInfoCallback, which tells the results apart by type: account
        // info fills the points and user info fills the level and name.
        UserCenterController.getInstance().getUserResult(userInfoCallback);
        UserCenterController.getInstance().getUserAccountInfo(userInfoCallback);
        UserCenterController.getInstance().isBindPhone(isBindPhoneCallback);
        CouponController.getInstance().getCouponCount(couponCountCallback);
        /** 获取绑定状态，获取钱包信息 */
        WalletController.getInstance().getBindStatus(null);
        WalletController.getInstance().getWalletDetail(null);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls, such as the one that hands extras
        // to MyFavFragment, see the new extras.
        setIntent(intent);
        int index = intent.getIntExtra(KEY_INDEX, 0);
        if (index >= 0 && index < mDatas.size()) {
            // Uses sub-index -1; if the order fragment already exists its original sub-index is
            // kept.
            clickItem(index);
        } else if (index == INDEX_ACCOUNT) {
            showAccountInfoFragment();
        }
        showTempUserView();



        CpPage page = new CpPage("page_user_center");
        int origin = intent.getIntExtra("fromPage", 0);
        if (origin != 0) CpPage.setOrigin("" + origin, page);
        CpPage.enter(page);

    }

    /**
     * Called once from initData; each entry is inserted at its INDEX_* constant so list positions
     * match the cases in handleMenuSelction.
     */
    private void initListData() {
        if (mDatas == null) {
            mDatas = new ArrayList<UcenterMenu>(10);
        }

        UcenterMenu bean = new UcenterMenu(getString(R.string.user_center_order_mange));
        mDatas.add(INDEX_ORDER_MANAGE, bean);

        UcenterMenu bean1 = new UcenterMenu(getString(R.string.account_address));
        mDatas.add(INDEX_ADDR_MANAGE, bean1);

        UcenterMenu bean2 = new UcenterMenu(getString(R.string.account_wallet));
        mDatas.add(INDEX_WALLET, bean2);

        UcenterMenu bean3 = new UcenterMenu(getString(R.string.user_menu_coupon));
        mDatas.add(INDEX_COUPON, bean3);

        UcenterMenu bean4 = new UcenterMenu(getString(R.string.user_menu_collect));
        mDatas.add(INDEX_COLLECT, bean4);

        UcenterMenu bean5 = new UcenterMenu(getString(R.string.user_menu_service));
        mDatas.add(INDEX_CUSTOM_SERVICE, bean5);

        UcenterMenu bean6 = new UcenterMenu(getString(R.string.about_vip));
        mDatas.add(INDEX_ABOUT, bean6);
    }

    private void initTitleBar() {
        mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
        mTitleBar.setTitleText(getResources().getString(R.string.personal_center));
        mTitleBar.setBagVisible(false);
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickItem(position);
    }

    private void clickItem(int position) {
        // -1 means no sub-index is requested.
        clickItem(position, -1);
    }

    private void clickItem(int position, int subIndex) {
        handleMenuSelction(position, subIndex);
        // Selection is highlighted even when the position matches no case in handleMenuSelction.
        menuAdapter.SELECTED_INDEX = position;
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Each case creates its fragment on first use and then shows it; an unknown position leaves
     * the displayed fragment unchanged.
     */
    private void handleMenuSelction(int checkedId, int subIndex) {

        switch (checkedId) {
            case INDEX_ORDER_MANAGE:
                if (mOrderFragment == null) {
                    mOrderFragment = OrderCenterFragment.newInstance(subIndex);
                }
                showFragment(mOrderFragment, TAB_ORDER_MANAGE);
                break;
            case INDEX_ADDR_MANAGE:
                if (mAddrFragment == null) {
                    mAddrFragment = AddrCenterFragment.newInstance();
                }
                showFragment(mAddrFragment, TAB_ADDR_MANAGE);
                break;
            case INDEX_WALLET:
                if (mWalletFragment == null) {
                    mWalletFragment = WalletCoinCardFragment.newInstance();
                }
                showFragment(mWalletFragment, TAB_WALLET);
                break;
            case INDEX_COUPON:
                if (mCouponFragment == null) {
                    mCouponFragment = CouponFragment.newInstance();
                }
                showFragment(mCouponFragment, TAB_COUPON);
                break;
            case INDEX_COLLECT:
                if (mFavFragment == null)
                    mFavFragment = new MyFavFragment();

				/*pass params */
                mFavFragment.setIntent(this.getIntent());
                showFragment(mFavFragment, TAB_COLLECT);
                break;
            case INDEX_CUSTOM_SERVICE:
                if (mServiceFragment == null)
                    mServiceFragment = SelfHelpFragment.newInstance();
                showFragment(mServiceFragment, TAB_CUSTOM_SERVICE);
                break;
            case INDEX_ABOUT:
                if (mAboutFragment == null)
                    mAboutFragment = WebViewFragment.newInstance(Constants.ABOUT_VIPSHOP_URL);
                showFragment(mAboutFragment, TAB_ABOUT);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if the fragment is already current. Otherwise it stores the outgoing fragment
     * in the bundle under its tab, shows the target if the bundle already holds it or adds it to
     * the frame if not, hides the outgoing one, and runs the transaction at once. If anything
     * throws, the error is logged and the current fragment and tab stay as they were.
     */
    private void showFragment(Fragment fragment, String destTab) {
        try {

            if (mCurrentFragment != fragment) {
                if (mFManager == null) {
                    mFManager = getSupportFragmentManager();
                }
                FragmentTransaction mFTransaction = mFManager.beginTransaction();
                // Read before the outgoing fragment is put, so it returns only a fragment stored
                // by an earlier switch.
                Fragment frag = mFManager.getFragment(bundle, destTab);
                if (mCurrentFragment != null) {
                    mFManager.saveFragmentInstanceState(mCurrentFragment);
                    // Without this the next selection of this tab would find nothing in the bundle
                    // and add the fragment a second time.
                    mFManager.putFragment(bundle, mCurFragName, mCurrentFragment);
                }
                if (frag != null) {
                    mFTransaction.show(frag);
                } else {
                    mFTransaction.add(R.id.m_frame_layout, fragment);
                }
                if (mCurrentFragment != null) {
                    mFTransaction.hide(mCurrentFragment);
                }
                // Allowing state loss lets a switch from onNewIntent or onResume go through even
                // after the instance state has been saved.
                mFTransaction.commitAllowingStateLoss();
                // Applies the transaction now, so the current fragment fields below match what is
                // on screen.
                mFManager.executePendingTransactions();
                mCurrentFragment = fragment;
                mCurFragName = destTab;
            }
        } catch (Exception e) {
            MyLog.error(UserCenterActivity.class, "error", e);
            e.printStackTrace();
        }
    }

 

    @Override
    public void onClick(View v) {
        // The header opens account info, the password button opens the set-password dialog, and
        // the logout text asks for confirmation first.
        switch (v.getId()) {
            case R.id.head_layout:
                showAccountInfoFragment();
                break;
            case R.id.user_center_set_login_psd:
                SetLoginPwdDialog.show(UserCenterActivity.this, new SetLoginPwdDialog.LoginPwdSetListener() {
                    @Override
                    public void onSetted() {
                        reLoadData();
                    }
                });
                break;
            case R.id.log_out_btn:
                showCheckDialog();
                break;
            default:
                break;
        }
    }

    private void showAccountInfoFragment() {
        if (mAccountFragment == null) {
            mAccountFragment = new AccountInfoFragment();
        }
        showFragment(mAccountFragment, TAB_ACCOUNT);
        // Account info is not a list entry, so -1 clears the menu highlight.
        menuAdapter.SELECTED_INDEX = -1;
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * The right button clears account data and uses super.finish() to skip the temp-user check in
     * the overridden finish().
     */
    private void showCheckDialog() {
        DialogViewer dialogViewer = new DialogViewer(
                UserCenterActivity.this, null, 0,
                "确定要退出登录吗？",
                getString(R.string.cart_settle_dialog_cancle), false,
                getString(R.string.cart_settle_dialog_sure), true,
                new DialogViewer.DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                        if (isRightButtonClick) {

                            CommonController.getInstance().clearAccountData();
                            UserCenterActivity.super.finish();

                        }
                    }
                });
        dialogViewer.show();
    }


    @Override
    protected void onDestroy() {
        // Dismissing the tip first keeps its window from staying attached to a destroyed activity.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
        super.onDestroy();
    }



    VipAPICallback bindStatusCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
        }
    };

    /**
     * The response data is ignored; a success only re-evaluates whether the password button or the
     * level shows.
     */
    VipAPICallback isBindPhoneCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            showPwdSetBtn();
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
        }
    };


    /**
     * Handles both user requests from reLoadData by result type. Account info sets the points, and
     * an empty valid mark shows as "积分：0". User info sets the level and a masked name, and for a
     * third-party login the nickname replaces it. The points-update broadcast is sent after every
     * success, whatever the result type.
     */
    VipAPICallback userInfoCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            if(data instanceof UserAccountInfo) {
                UserAccountInfo bean = (UserAccountInfo)data;
                if(bean == null) bean = new UserAccountInfo();
                String point = bean.getValidMark();
                if(TextUtils.isEmpty(bean.getValidMark())) {
                    point = "0";
                }
                mPointTV.setText("积分："+point);

            }else if(data instanceof UserInfoGetResult){
                UserInfoGetResult result = (UserInfoGetResult)data;
                UserInfoGetResult.DataEntity bean = result.getData();
                // A missing data entity is replaced with an empty one, so the level and name are
                // set from its default values instead of throwing.
                if(bean == null) bean = new UserInfoGetResult.DataEntity();
                mLevelTV.setText(bean.getDegree_desc());
                mUserNameTV.setText(StringHelper.isCellphone(bean.username) ? StringHelper.replacePhoneStr(bean.username) : bean.username);
                if(NewUserEntityKeeper.readIsThirdLogin()) {
                    mUserNameTV.setText(bean.getNick_name());
                }
            }
            LocalBroadcasts.sendLocalBroadcast("com.synerel.hd.point.update.success");
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
        }
    };


    VipAPICallback couponCountCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            CouponCouontResult bean = (CouponCouontResult)data;
            // Only a result code of 1 updates the badge; the total becomes the unread count shown
            // on the coupon entry.
            if(bean.getCode() == 1) {

                int total = bean.getData().getTotal();
                mDatas.get(INDEX_COUPON).setUnReadNum(total);
                menuAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
        }
    };
    /**
     * Adding a coupon or gift card refetches the coupon count, a points exchange sets the
     * displayed points to 0 without a server call, and a newly set login phone reloads all header
     * data.
     */
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if (CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS.equals(action) || CouponConstants.ACTION_ADD_GIFT_CARD_SUCCESS.equals(action)) {
           CouponController.getInstance().getCouponCount(couponCountCallback);
        }else if("com.synerel.hd.point.exchange.success".equals(action)) {
            if(mPointTV != null) {
                mPointTV.setText("积分：0");
            }
        } else if(ActionConstants.ACITON_LOGIN_PHONE_SETTED.equals(action)) {
            reLoadData();
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        String[] actions = new String[]{
                CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS,
                CouponConstants.ACTION_ADD_GIFT_CARD_SUCCESS,
                "com.synerel.hd.point.exchange.success",
                ActionConstants.ACITON_LOGIN_PHONE_SETTED,
        };
        return actions;
    }

    /**
     * Takes a View so it can serve as an android:onClick handler; it opens PayTestActivity.
     */
    public void gotoTest(View v) {
        Intent intent = new Intent(this, PayTestActivity.class);
        startActivity(intent);
    }

    private boolean isTempUser() {
        // Decides the password button, the tip popup and the finish() diversion.
        return NewUserEntityKeeper.isNeedUserSetPassword();
    }

    @Override
    public void finish() {
        if (isTempUser()) {
            showTempUserConfigDialog();
        } else {
            super.finish();
        }
    }
}
