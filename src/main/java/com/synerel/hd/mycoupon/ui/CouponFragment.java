/*
 * Hosts the my-coupons screen, where a radio-group tab bar switches between a coupon-ticket list
 * and a gift-card list held as child fragments, and an add button opens a dialog to activate
 * either kind by code. handleSelTab records addType and sets the button text, then showFragment
 * creates the target child on first use and, in one transaction, hides the current child while
 * showing or adding the target. The dialog's button passes non-empty input to activeCoupon, which
 * picks the controller call by addType. On a success code, the callbacks broadcast the matching
 * action so other screens can refresh, and they close the dialog.
 */
package com.synerel.hd.mycoupon.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.DialogUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.mycoupon.controller.CouponConstants;
import com.synerel.hd.mycoupon.controller.CouponController;
import com.synerel.hd.mycoupon.model.response.AddGiftResult;
import com.synerel.hd.mycoupon.model.response.AddTicketResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 优惠券的主界面，我的优惠券
 */
public class CouponFragment extends BaseFragment implements View.OnClickListener {

    /** 优惠券列表 tab标识 */
    private static final String INDEX_COUPON_TICKET = "tab_coupon_ticket";

    /** 礼品卡列表 tab标识 */
    private static final String INDEX_GIFT_CARD = "tab_gift_card";

    /**
     * Each child is created lazily in showFragment on its first tab switch and reused afterwards.
     */
    private CouponTicketFragment mTicketFragment = null;

    private GiftCardFragment mCardFragment = null;

    private Fragment mCurrentFragment = null;

    /**
     * Holds the tab key of the visible child. It is empty until the first successful showFragment.
     */
    private String mCurFragName = "";

    private FragmentManager mFManager = null;

    /**
     * Serves as the putFragment/getFragment store keyed by tab, so a child that was shown before
     * is found again and shown instead of being added a second time.
     */
    private Bundle bundle = new Bundle();

    /** 选项卡 TAB */
    private RadioGroup mTabMenu = null;

    /** 添加的按钮 */
    private TextView mAddCardBtn = null;

    /** tab切换标志 1：添加优惠券 2：添加礼品卡 */
    private int addType = 1;

    /** 激活对话框对象 */
    private Dialog mAddDialog = null;

    public static CouponFragment newInstance() {
        CouponFragment frag = new CouponFragment();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon_layout;
    }

    @Override
    protected void initView(View rootView) {
        mTabMenu = (RadioGroup) rootView.findViewById(R.id.sub_tab_layout);
        mTabMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                handleSelTab(checkedId);
            }
        });
        mAddCardBtn = (TextView) rootView.findViewById(R.id.add_coupon_btn);
    }

    @Override
    protected void initListener() {
        mAddCardBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // The ticket tab is shown first so mCurFragName is set. The ticket branch then runs unless
        // showFragment failed and left the name unchanged, in which case neither child is asked to
        // load.
        showFragment(INDEX_COUPON_TICKET);
        if (INDEX_COUPON_TICKET.equals(mCurFragName)) {
            mTicketFragment.requestData();
        } else {
            if (INDEX_GIFT_CARD.equals(mCurFragName)) {
                mCardFragment.requestData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /** 选择tab */
    private void handleSelTab(int checkId) {
        switch (checkId) {
            case R.id.coupon_tab_ticket: {
                mAddCardBtn.setText(R.string.add_new_coupon);
                addType = 1;
                showFragment(INDEX_COUPON_TICKET);
                break;
            }
            case R.id.coupon_tab_gift: {
                mAddCardBtn.setText(R.string.add_new_giftcard);
                addType = 2;
                showFragment(INDEX_GIFT_CARD);
                break;
            }
        }
    }

    // 显示选中的fragment
    private void showFragment(String destTab) {
        // Keys are compared by reference, which works because callers pass these same constants. A
        // string with equal content but a different instance would match neither branch.
        if (destTab == CouponFragment.INDEX_COUPON_TICKET) {
            if (mTicketFragment == null) {
                mTicketFragment = CouponTicketFragment.newInstance();
            }
            showFragment(mTicketFragment, destTab);
        } else if (destTab == CouponFragment.INDEX_GIFT_CARD) {
            if (mCardFragment == null) {
                mCardFragment = GiftCardFragment.newInstance();
            }
            showFragment(mCardFragment, destTab);
        }
    }

    /** 隐藏或显示fragment */
    private void showFragment(Fragment fragment, String destTab) {
        // Nothing happens when the target is already current. A child missing from the bundle is
        // added to m_container, and one found there is shown; the outgoing child is recorded under
        // its own name before being hidden.
        try {
            if (mCurrentFragment != fragment) {
                if (mFManager == null) {
                    mFManager = getChildFragmentManager();
                }
                FragmentTransaction mFTransaction = mFManager.beginTransaction();
                // 先从bundle，看是否有，如果存在，则解析出来
                Fragment frag = mFManager.getFragment(bundle, destTab);
                // 保存旧的fragment的状态到bundle
                if (mCurrentFragment != null) {
                    mFManager.saveFragmentInstanceState(mCurrentFragment);
                    mFManager.putFragment(bundle, mCurFragName, mCurrentFragment);
                }
                // 设置切换fragment
                if (frag != null) {
                    mFTransaction.show(frag);
                } else {
                    mFTransaction.add(R.id.m_container, fragment);
                }
                if (mCurrentFragment != null) {
                    mFTransaction.hide(mCurrentFragment);
                }

                // commitAllowingStateLoss avoids an exception when switching after state is saved.
                // executePendingTransactions applies the change immediately, so the child is
                // attached when initData calls requestData right after.
                mFTransaction.commitAllowingStateLoss();
                mFManager.executePendingTransactions();
                mCurrentFragment = fragment;
                mCurFragName = destTab;
            }
        } catch (Exception e) {
            MyLog.error(CouponFragment.class, "error", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_coupon_btn: {
                showInputDialog(addType);
                break;
            }
        }
    }

    // 激活功能
    public void showInputDialog(int type) {
        // Each call inflates a new dialog and replaces mAddDialog. The title and hint are set for
        // types 1 and 2, and any other type keeps the layout defaults.
        View addView = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_add_coupon_layout, null);
        mAddDialog = DialogUtils.showInputDialogNoTitle(getActivity(), addView);
        TextView titleTV = (TextView) addView.findViewById(R.id.add_newcoupon_title);
        final TextView editET = (TextView) addView.findViewById(R.id.add_coupon_input_et);
        ImageView close = (ImageView) addView.findViewById(R.id.close_dialog_iv);
        Button btn = (Button) addView.findViewById(R.id.add_coupon_active);
        if (type == 1) {
            titleTV.setText(R.string.add_new_coupon);
            editET.setHint(R.string.add_coupon_input_hint);
        } else if (type == 2) {
            titleTV.setText(R.string.add_new_giftcard);
            editET.setHint(R.string.add_gift_input_hint);
        }
        btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String input = editET.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.show("请输入有效激活码");
                } else {
                    activeCoupon(input);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAddDialog.dismiss();
            }
        });
        mAddDialog.show();
    }

    /** 激活优惠券 */
    private void activeCoupon(String input) {
        // The method reads the addType field, not the type passed to showInputDialog; onClick
        // passes the same value. Any other value sends nothing.
        if (addType == 1) {
            CouponController.getInstance().addNewCouponTicket(input, addTicketCallback);
        } else if (addType == 2) {
            CouponController.getInstance().addNewGiftCard(input, addCardCallback);
        }
    }

    // 激活优惠券的回调
    VipAPICallback addTicketCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object result) {
            super.onSuccess(result);
            // On any code other than 1 the dialog stays open so the user can correct the code, and
            // the server message is toasted either way. A failed request also leaves the dialog
            // open.
            AddTicketResult bean = (AddTicketResult) result;
            if (bean.code == 1) {
                LocalBroadcasts.sendLocalBroadcast(CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS);
                if (mAddDialog != null && mAddDialog.isShowing()) {
                    mAddDialog.dismiss();
                }
            }
            ToastUtil.show(bean.msg);
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            ToastUtil.show("激活失败，请稍候重试");
        }
    };

    // 激活礼品卡的回调
    VipAPICallback addCardCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object result) {
            super.onSuccess(result);
            // Mirrors the ticket callback but broadcasts the gift-card action.
            AddGiftResult bean = (AddGiftResult) result;
            if (bean.code == 1) {
                LocalBroadcasts.sendLocalBroadcast(CouponConstants.ACTION_ADD_GIFT_CARD_SUCCESS);
                if (mAddDialog != null && mAddDialog.isShowing()) {
                    mAddDialog.dismiss();
                }
            }
            ToastUtil.show(bean.msg);
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            ToastUtil.show("激活失败，请稍候重试");
        }
    };

}
