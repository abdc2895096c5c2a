/*
 * Shows the cart's coupon picker. It loads every coupon the user holds, asks the server which of
 * them fit the current cart given the ids already chosen, and lists usable coupons ahead of
 * unusable ones. initData seeds couponIds from CouponSelectActivity.mGiftBean, then requestData
 * calls getIntegrateCoupon. integrateCallback stores mAllCouponsData and chains getCartCouponV1
 * with getSelectCoupons(). cartcouponCallback splits the coupons, replaces the selection with the
 * server's answer and rebinds the adapter. Each tap on a usable coupon toggles its id in couponIds
 * and repeats the cart query, and entering an activation code reloads the whole chain.
 */
package com.synerel.hd.mycoupon.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.controller.CouponConstants;
import com.synerel.hd.mycoupon.controller.CouponController;
import com.synerel.hd.mycoupon.model.entity.CartCouponResult;
import com.synerel.hd.mycoupon.model.response.AddTicketResult;
import com.synerel.hd.mycoupon.model.response.CouponIntegrateResponse;
import com.synerel.hd.mycoupon.model.response.CouponResult;
import com.synerel.hd.mycoupon.model.response.GetCartCouponV1Result;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click listener for the add button, refresh button and empty view, and
 * its own item listener for the coupon rows.
 */
public class CartCouponFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = CartCouponFragment.class.getSimpleName();
    private Context mContext = null;
    private ListView mListView = null;
    private EditText mInputET = null;
    private Button mAddBtn = null;
    /**
     * Guards the blank header and footer so they are added once, not on every successful cart
     * query.
     */
    private boolean isShowHeader_Footer = false;
    private View mExceptionView = null;
    private Button mRefreshBtn = null;
    private View mEmptyView = null;
    private CartCouponAdapter mAdapter = null;

    /**
     * Ordered coupon_sn values sent to the server as a comma list; setSelectCoupons overwrites it
     * with the server's reply.
     */
    private ArrayList<String> couponIds = new ArrayList<String>();//以前选择的优惠券ID的集合
    private List<CouponResult> mDatas = new ArrayList<CouponResult>();
    /**
     * Stays null until an integrate call succeeds with data; its emptiness decides whether a
     * failed integrate call shows the exception view.
     */
    private List<CouponResult> mAllCouponsData = null;//接口所有返回的优惠券的集合
    private ArrayList<CouponResult> couponUseableList = new ArrayList<CouponResult>();//购物车的优惠券过滤后的优惠券集合
    private ArrayList<CouponResult> couponUnuseableList = new ArrayList<CouponResult>();//不可用的购物车的优惠券
    /**
     * Adapter's backing list: usable coupons first, then unusable. Its emptiness decides whether a
     * failed cart query shows the exception view.
     */
    private ArrayList<CouponResult> cartCouponList = new ArrayList<CouponResult>();
    private boolean mIsVip = false;//是否是尊享会员
    private String mMoney = "";
    /**
     * Keeps its previous value when a cart reply has no usable_coupons list.
     */
    private int usable_favourable_nums = 0;


    /**
     * The "isVip" and "money" keys must match the ones initData reads back.
     */
    public static CartCouponFragment newInstance(boolean isVip, String money) {
        CartCouponFragment fragment = new CartCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVip", isVip);
        bundle.putString("money", money);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon_select_layout;
    }

    @Override
    protected void initView(View rootView) {
        mListView = (ListView) rootView.findViewById(R.id.coupon_select_lv);
        View view = getActivity().getLayoutInflater().inflate(R.layout.header_add_coupon_layout, null);
        // Once a header is added, ListView wraps the adapter, so getItem for this header row
        // returns null; onItemClick's null check relies on this.
        mListView.addHeaderView(view);
        mInputET = (EditText) view.findViewById(R.id.coupon_add_input_et);
        mAddBtn = (Button) view.findViewById(R.id.coupon_add_btn);
        mAddBtn.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

        mEmptyView = rootView.findViewById(R.id.emptyView_root);
        mEmptyView.setOnClickListener(this);
        mExceptionView = rootView.findViewById(R.id.load_fail);
        mRefreshBtn = (Button) rootView.findViewById(R.id.fresh_btn);
        mRefreshBtn.setOnClickListener(this);

        initEmptyView(rootView);
    }

    private void initEmptyView(View rootView) {
        mEmptyView.setVisibility(View.GONE);

        ImageView mEmptyImageView = (ImageView) rootView.findViewById(R.id.empty_icon);
        mEmptyImageView.setImageResource(R.drawable.coupon_no_data_selector);

        TextView emptyTxt = (TextView) rootView.findViewById(R.id.empty_txt);
        emptyTxt.setText(R.string.coupon_ticket_empty);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // With no arguments, mIsVip stays false and mMoney stays "". A missing "money" key sets
        // mMoney to null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.mIsVip = bundle.getBoolean("isVip");
            this.mMoney = bundle.getString("money");
        }

        CouponSelectActivity.GiftBean giftBean = CouponSelectActivity.mGiftBean;
        // Only a gift bean of type 1 with a non-empty id list seeds the starting selection;
        // otherwise couponIds keeps what it already holds.
        if (giftBean != null && giftBean.type == 1) {
            if (Utils.notNull(giftBean.ids) && giftBean.ids.size() > 0) {
                couponIds.clear();
                couponIds.addAll(giftBean.ids);
            }
        }

        requestData();
    }

    /**
     * Joins the selection with commas and no trailing separator. For example ["A","B","C"] gives
     * "A,B,C", and an empty selection gives "".
     */
    public String getSelectCoupons() {
        StringBuilder builder = new StringBuilder();
        int size = couponIds.size();
        for (int i = 0; i < size; i++) {
            builder.append(couponIds.get(i));
            if (i < size - 1) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    private void requestData() {
        // The dialog shown here stays up across both chained requests. It is dismissed in
        // integrateCallback.onFailed or in either branch of cartcouponCallback.
        SimpleProgressDialog.show(mContext);
        CouponController.getInstance().getIntegrateCoupon(integrateCallback);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Redraws on becoming visible so rows reflect usedState changes made while hidden.
        if (!hidden) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }

        if (hidden) {
            // Clears any typed activation code whenever the fragment is hidden.
            mInputET.setText("");
        }
    }

    /**
     * Rebuilds both filtered lists from scratch. With no full coupon list, both stay empty and the
     * method returns.
     */
    void filterListData(List<CouponResult> allCouponsData, List<CartCouponResult.NewCouponResult> useableCoupons, List<CartCouponResult.NewCouponResult> unusableCoupons) {
        couponUseableList.clear();
        couponUnuseableList.clear();
        if (allCouponsData == null || allCouponsData.isEmpty()) {
            return;
        }

        // Order follows the server's lists. Server entries whose coupon_sn is not in
        // allCouponsData are dropped.
        for (int i = 0; useableCoupons != null && i < useableCoupons.size(); i++) {
            CouponResult useableCoupon = getCouponInAllCoupons(useableCoupons.get(i), allCouponsData);
            if (useableCoupon != null) {
                couponUseableList.add(useableCoupon);
            }
        }
        for (int i = 0; i < unusableCoupons.size(); i++) {
            CouponResult unuseableCoupon = getCouponInAllCoupons(unusableCoupons.get(i), allCouponsData);
            if (unuseableCoupon != null) {
                couponUnuseableList.add(unuseableCoupon);
            }
        }
    }

    /**
     * Linear search by coupon_sn in which the first match wins. It writes the server's status into
     * that shared CouponResult, so the same object in mAllCouponsData carries the new usedState
     * that onItemClick later reads.
     */
    private CouponResult getCouponInAllCoupons(CartCouponResult.NewCouponResult newCouponResult, List<CouponResult> allCoupons) {
        if (allCoupons != null && newCouponResult != null) {
            for (int j = 0; j < allCoupons.size(); j++) {
                CouponResult result = allCoupons.get(j);
                if (result != null && result.coupon_sn != null) {
                    if (result.coupon_sn.equals(newCouponResult.coupon_sn)) {
                        result.usedState = newCouponResult.getCouponStatus();//重新设置状态
                        return result;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Replaces the selection with the coupon_sn values the server returned (comma-separated),
     * keeping only those present in couponUseableList. Must run after filterListData. An empty
     * coupon_sn clears the selection; a null result leaves couponIds unchanged and skips
     * updateData.
     */
    public void setSelectCoupons(CartCouponResult result) {
        if (result == null) {
            return;
        }
        // Clearing before parsing means an empty coupon_sn leaves nothing selected.
        couponIds.clear();
        // For example "A,,B" splits into ["A","","B"]. The empty piece is skipped, and A and B are
        // kept only if they appear in couponUseableList.
        String[] couponArray = Utils.isNull(result.coupon_sn) ? new String[0] : result.coupon_sn.split(",");
        if (couponArray != null && couponArray.length > 0) {
            for (int i = 0; i < couponArray.length; i++) {
                if (!Utils.isNull(couponArray[i])) {
                    for (int j = 0; j < couponUseableList.size(); j++) {
                        CouponResult couponResult = couponUseableList.get(j);
                        if (couponResult != null && couponResult.coupon_sn != null) {
                            if (couponResult.coupon_sn.equals(couponArray[i])) {
                                couponIds.add(couponArray[i]);
                            }
                        }
                    }
                }
            }
        }
        // Pushes the reconciled selection to CouponSelectActivity as type 1.
        updateData(1, couponIds);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fresh_btn:
                requestData();
                break;

            case R.id.coupon_add_btn:
                // Surrounding whitespace is trimmed, so a code of only spaces counts as empty.
                String code = mInputET.getText().toString().trim();
                if (!TextUtils.isEmpty(code)) {
                    CouponController.getInstance().addNewCouponTicket(code, addTicketCallback);
                    // The dialog is dismissed in both branches of addTicketCallback.
                    SimpleProgressDialog.show(getActivity());
                } else {
                    ToastUtil.show("请输入有效激活码");
                }
                break;

            default:
                break;
        }
    }

    VipAPICallback integrateCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            CouponIntegrateResponse bean = (CouponIntegrateResponse) data;
            // Only code 1 with data replaces the full list. Any other reply keeps the previous
            // list but still continues to the cart query.
            if (bean != null && bean.code == 1) {
                if (bean.data != null) {
                    // Empties the old list object before swapping in the new reference. A null
                    // available_list leaves mAllCouponsData null, so the cart step shows the empty
                    // view.
                    if (mAllCouponsData != null) mAllCouponsData.clear();
                    mAllCouponsData = bean.data.available_list;
                }
            }
            mExceptionView.setVisibility(View.GONE);
            // Second request of the chain. It sends the current selection so the server can judge
            // which coupons still combine with it.
            CouponController.getInstance().getCartCouponV1(getSelectCoupons(), cartcouponCallback);
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            // Once coupons have loaded, a failed refresh keeps the stale list on screen instead of
            // the error view.
            if (mAllCouponsData == null || mAllCouponsData.isEmpty()) {
                mExceptionView.setVisibility(View.VISIBLE);
            }
        }
    };

    VipAPICallback cartcouponCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();
            // A null reply shows the empty view and skips filtering, leaving the selection
            // unchanged.
            if (Utils.notNull(data)) {
                CartCouponResult bean = ((GetCartCouponV1Result) data).data;

                // Must run before setSelectCoupons, which checks the server's ids against the
                // couponUseableList built here.
                filterListData(mAllCouponsData, bean.usable_coupons, bean.unavailable_coupons);
                setSelectCoupons(bean);

                // Whether the list or the empty view shows depends on mAllCouponsData. A user
                // whose coupons all fail to match the cart lists still sees the list, holding only
                // the header.
                if (mAllCouponsData != null && mAllCouponsData.size() > 0) {
                    if (mAdapter == null) {
                        mAdapter = new CartCouponAdapter(mContext);
                    }
                    if (!isShowHeader_Footer) {
                        mListView.addHeaderView(new View(mContext));
                        mListView.addFooterView(new View(mContext));
                        isShowHeader_Footer = true;
                    }

                    if (bean.usable_coupons != null) {
                        usable_favourable_nums = couponUseableList.size();
                    }
                    // Passes the index where unusable entries start in cartCouponList. For
                    // example, 3 usable and 2 unusable give location 3 in a list of 5.
                    mAdapter.setLocation(usable_favourable_nums);
                    cartCouponList.clear();
                    cartCouponList.addAll(couponUseableList);
                    cartCouponList.addAll(couponUnuseableList);

                    mAdapter.setList(R.layout.adapter_coupon_ticket_item_layout, cartCouponList);
                    // Rebinding on every reply makes the list show the freshly merged
                    // cartCouponList.
                    mListView.setAdapter(mAdapter);

                    mListView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                }

            } else {
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
            }

            mExceptionView.setVisibility(View.GONE);
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            // Like the integrate failure, the error view appears only while nothing is listed.
            if (cartCouponList == null || cartCouponList.isEmpty()) {
                mExceptionView.setVisibility(View.VISIBLE);
            }
        }
    };


    VipAPICallback addTicketCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();

            AddTicketResult result = (AddTicketResult) data;
            if (result.code == 1) {//表示请求成功
                // This fragment also lists this action in provideBroadcastActions, whose handler
                // calls requestData too.
                LocalBroadcasts.sendLocalBroadcast(CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS);
                requestData();
            }
            // The server's message is shown whether or not the code means success.
            ToastUtil.show(result.msg);
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            ToastUtil.show("激活失败，请稍候重试");
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A remaining time of exactly 0 counts as an expired cart. The host activity is closed and
        // the tap is ignored.
        if (CartInfoControl.getInstance().getRemainingTimeInner() == 0L) {//购物车超时
            ToastUtil.show("购物车已超时,请重新选购!");
            getActivity().finish();
            return;
        }

        if (parent.getAdapter().getItem(position) != null) {
            CouponResult couponResult = (CouponResult) parent.getAdapter().getItem(position);
            // Only state 1 can be toggled, and state 2 gets a mutual-exclusion toast. The states
            // come from getCouponInAllCoupons.
            if (couponResult.usedState == 1) {
                CouponSelectActivity.GiftBean giftBean = CouponSelectActivity.mGiftBean;
                // Gift types 1, 2 and -1 toggle directly. Any other type, or a null gift bean,
                // first asks for confirmation and clears the chosen gifts.
                if (giftBean != null && (giftBean.type == 1 || giftBean.type == 2 || giftBean.type == -1)) {
                    selectedItem(view, couponResult);

                } else {
                    showDialog(R.string.account_coupon, view, couponResult);
                }
            } else if (couponResult.usedState == 2) {//互斥的
                ToastUtil.show(R.string.cart_coupon_mutex_tips);
            }
            // Logs every non-header tap, including those on coupons that cannot be chosen.
            Logs.d(TAG, couponResult.toString());
        }
    }

    /***
     * 获得可用的优惠券列表
     */
    void getUseableCouponList() {
        SimpleProgressDialog.show(getActivity());
        CouponController.getInstance().getCartCouponV1(getSelectCoupons(), cartcouponCallback);
    }


    /**
     * 当用户点击以后更改对应的数据
     **/
    private void selectedItem(View view, CouponResult couponResult) {
        // Relies on the adapter tagging each row with a CouponMatcher.Holder. The row's checkbox
        // state, not couponIds, decides between removing and adding.
        CouponMatcher.Holder holder = (CouponMatcher.Holder) view.getTag();
        boolean check = holder.checkCB.isChecked();
        if (check) {//说明已经选择了，再点击一下就是删除
            for (int i = 0; i < couponIds.size(); i++) {
                String id = couponIds.get(i);
                if (id.equals(couponResult.coupon_sn)) {
                    // Removes only the first matching id; the loop stops right after.
                    couponIds.remove(i);
                    break;
                }
            }
        } else {
            couponIds.add(couponResult.coupon_sn);
        }
        // Re-queries the cart with the new selection. The reply then overwrites couponIds with
        // whatever the server accepts.
        getUseableCouponList();
    }

    private void updateData(int type, List<String> list) {
        // Passes the type and ids straight to CouponSelectActivity's shared state.
        CouponSelectActivity.updateGifts(type, list);
    }

    /***
     * 用户直接选择优惠券时弹出提示框，确认后清空已选择的礼物再选中该优惠券
     */
    private void showDialog(final int sid, final View view, final CouponResult result) {
        // The message fills the gift_selected_tip format with the string for sid. The right button
        // confirms and the left cancels.
        DialogViewer dialogViewer = new DialogViewer(mContext, "", 0, String.format(mContext.getResources().getString(
                R.string.gift_selected_tip), mContext.getString(sid)), mContext.getString(R.string.cart_notifi_cancel),
                mContext.getString(R.string.coupon_selected_btn), new DialogViewer.DialogListener() {
            @Override
            public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                // Only a confirm clears gifts and toggles the coupon; cancelling changes nothing.
                if (isRightButtonClick) {
                    CouponSelectActivity.cleanGifts();
                    selectedItem(view, result);
                }
            }
        });
        dialogViewer.show();
    }

    /**
     * Shows no dialog and ignores title, message and btn. It clears the gift bean's ids directly,
     * so mGiftBean must be non-null, then toggles the coupon.
     */
    private void showVipsDialog(String title, String message, String btn, final View view, final CouponResult result) {
        CouponSelectActivity.mGiftBean.ids.clear();
        selectedItem(view, result);
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Reloads from the start so a coupon added elsewhere appears in the list.
        if (CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS.equals(action)) {
            requestData();
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[]{CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS};
    }
}
