/*
 * Shows the cash coupons a user may pick for an order amount given at creation, lets the user
 * activate a new coupon by code from a list header, and keeps one coupon marked as chosen.
 * initData reads the arguments, binds the adapter to the shared mDatas list and starts
 * requestData. The callback parses the JSON reply into mDatas, then handleData drops some entries
 * and moves usable ones to the front, and refreshData syncs the selection flags with
 * CouponManager's selectedCoupon and CouponSelectActivity.mGiftBean. Tapping a usable row toggles
 * its selection, stores it in CouponManager and reports it through updateGifts and a local
 * broadcast, which onReceiveBroadcast also listens for.
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.TimeUtil;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.controller.CouponConstants;
import com.synerel.hd.mycoupon.controller.CouponController;
import com.synerel.hd.mycoupon.manager.CouponManager;
import com.synerel.hd.mycoupon.model.entity.CashCouponItem;
import com.synerel.hd.mycoupon.model.response.AddTicketResult;
import com.synerel.hd.mycoupon.model.response.CashCouponResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CashCouponSelectFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ListView mListView = null;

    private EditText mInputET = null;

    private Button mAddBtn = null;

    private View mExceptionView = null;

    private Button mRefreshBtn = null;

    private View mEmptyView = null;

    private boolean mIsVip;

    private String mMoney;

    private CashCouponSelectAdapter mAdapter = null;

    private List<CashCouponItem> mDatas = new ArrayList<CashCouponItem>();

    /**
     * Both values go into the arguments bundle under the keys that initData reads back. The price
     * stays a String and is parsed only when usability is checked, so a non-numeric price makes
     * every coupon unusable.
     */
    public static CashCouponSelectFragment newInstance(boolean isVip, String price) {
        CashCouponSelectFragment frag = new CashCouponSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isVip", isVip);
        bundle.putString("money", price);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon_select_layout;
    }

    @Override
    protected void initView(View rootView) {
        // The list's click positions include this header, so onItemClick subtracts
        // getHeaderViewsCount before indexing mDatas.
        mListView = (ListView) rootView.findViewById(R.id.coupon_select_lv);
        mListView.setOnItemClickListener(this);
        View headView = getActivity().getLayoutInflater().inflate(
                R.layout.header_add_coupon_layout, null);
        mListView.addHeaderView(headView);// 添加代金券
        mInputET = (EditText) headView.findViewById(R.id.coupon_add_input_et);
        mAddBtn = (Button) headView.findViewById(R.id.coupon_add_btn);
        mAddBtn.setOnClickListener(this);
        mExceptionView = rootView.findViewById(R.id.load_fail);
        mRefreshBtn = (Button) rootView.findViewById(R.id.fresh_btn);
        mRefreshBtn.setOnClickListener(this);
        mEmptyView = rootView.findViewById(R.id.emptyView_root);
        mEmptyView.setOnClickListener(this);
        initEmptyView(rootView);
    }

    /**
     * The empty view starts hidden and is shown only when a load ends with no coupons.
     */
    private void initEmptyView(View rootView) {
        mEmptyView.setVisibility(View.GONE);
        ImageView iconIV = (ImageView) rootView.findViewById(R.id.empty_icon);
        iconIV.setImageResource(R.drawable.coupon_no_data_selector);
        TextView emptyTXT = (TextView) rootView.findViewById(R.id.empty_txt);
        emptyTXT.setText(R.string.cash_coupon_empty);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // With no arguments, mIsVip stays false, so isUsable returns 0 for every coupon and no row
        // can be selected.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsVip = bundle.getBoolean("isVip");
            mMoney = bundle.getString("money");
        }
        // The adapter wraps mDatas itself, so every in-place change to the list shows only after
        // notifyDataSetChanged.
        mAdapter = new CashCouponSelectAdapter(getActivity(), mDatas);
        mListView.setAdapter(mAdapter);
        requestData();
    }

    private void requestData() {
        // Both branches of the callback dismiss this dialog.
        SimpleProgressDialog.show(getActivity());
        CouponController.getInstance().getCashCoupon(callback);
    }

    // 请求代金券数据成功与否的回调
    VipAPICallback callback = new VipAPICallback() {
        @Override
        public void onSuccess(Object result) {
            super.onSuccess(result);
            SimpleProgressDialog.dismiss();
            String json = (String) result;
            mExceptionView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if ("NO_DATA".equals(json)) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                Gson gson = new Gson();
                CashCouponResult bean = gson.fromJson(json, CashCouponResult.class);
                mDatas.clear();
                // The parsed result is added directly, so it is itself a collection of
                // CashCouponItem.
                mDatas.addAll(bean);
                handleData();
                // Emptiness is checked after handleData because its filtering can remove every
                // entry.
                if (mDatas.isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            if (mDatas.isEmpty()) {
                mExceptionView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
            } else {
                mExceptionView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The first pass keeps only items whose getLists() is "0" and stamps each one's usedState with
     * isUsable. After a removal, i is decremented so the element that shifted into slot i is still
     * checked. The second pass is a stable partition: states [A0,B1,C0,D1] become [B,D,A,C].
     */
    private void handleData() {
        CashCouponItem bean;
        for (int i = 0; i < mDatas.size(); i++) {
            bean = mDatas.get(i);
            if ("0".equals(bean.getLists())) {
                int used = isUsable(bean.getSmall_money(), bean.getStart_time(),
                        bean.getStop_time());
                bean.setUsedState(used);
            } else {
                mDatas.remove(i);
                --i;
            }
        }
        // 可用的代金券排在前面
        List<CashCouponItem> list = new ArrayList<CashCouponItem>();
        list.addAll(mDatas);
        mDatas.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUsedState() == 1) {
                mDatas.add(list.remove(i));
                --i;
            }
        }
        mDatas.addAll(list);
        list.clear();
        // Selection is applied last so the flags land on the final, filtered items.
        refreshData();
    }

    /**
     * 根据金额和时间区间来判断代金券是否可用
     * 
     * @param smallMoney 代金券的可用金额
     * @param startTime 代金券的可用时间段的起止
     * @param stopTime 代金券的可用时间段的起止
     */
    private int isUsable(String smallMoney, String startTime, String stopTime) {
        // The ternary covers the whole conjunction, and evaluation short-circuits, so for a
        // non-VIP user neither the dates nor the amount are checked.
        return mIsVip && TimeUtil.isDurValidTimeByDay(startTime, stopTime)
                && usableMoney(smallMoney) ? 1 : 0;
    }

    /**
     * The amount must reach the coupon's minimum: with mMoney "100", small_money "100" passes and
     * "100.5" fails. If either string fails to parse, the result is false.
     */
    private boolean usableMoney(String small_money) {
        boolean isOk = false;
        try {
            if (Double.valueOf(mMoney) >= Double.valueOf(small_money)) {
                isOk = true;
            }
        } catch (NumberFormatException e) {
            isOk = false;
        }
        return isOk;
    }

    // 如果之前已经选择了代金券
    private void refreshData() {
        // Every flag is cleared unless the stored selection is a CashCouponItem and the activity's
        // gift bean has type 2. In that case only items with the same favId are marked, and the
        // selected bean's favId must be non-null because equals is called on it.
        if (!(CouponManager.getInstance().selectedCoupon instanceof CashCouponItem)
                || CouponSelectActivity.mGiftBean == null || CouponSelectActivity.mGiftBean.type != 2) {
            for (CashCouponItem item : mDatas) {
                item.setSelected(false);
            }
        } else {
            CashCouponItem bean = (CashCouponItem) CouponManager.getInstance().selectedCoupon;
            for (CashCouponItem item : mDatas) {
                if (bean.getFavId().equals(item.getFavId())) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fresh_btn: {
                requestData();
                break;
            }
            case R.id.coupon_add_btn: {
                // The trimmed code is sent as is, even when empty. addTicketCallback shows the
                // server message.
                String code = mInputET.getText().toString().trim();
                SimpleProgressDialog.show(getActivity());
                CouponController.getInstance().addNewCouponTicket(code, addTicketCallback);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With one header, position 0 gives -1 and returns early, and position 1 maps to
        // mDatas[0].
        int truePosition = position - mListView.getHeaderViewsCount();
        // 点击的是头部
        if (truePosition < 0 || truePosition >= mDatas.size()) {
            return;
        }
        CashCouponItem bean = mDatas.get(truePosition);
        // Usability is recomputed instead of read from usedState, so the current VIP flag, amount
        // and date decide.
        int used = isUsable(bean.getSmall_money(), bean.getStart_time(), bean.getStop_time());
        if (used == 0) {
            return;
        } else {
            // 设置点击的item为选中状态，其他所有取消选中状态
            CouponManager.getInstance().selectedCoupon = null;
            for (int i = 0; i < mDatas.size(); i++) {
                CashCouponItem item = mDatas.get(i);
                if (item.getFavId().equals(bean.getFavId())) {
                    item.setSelected(!item.isSelected());
                    if (item.isSelected()) {
                        CouponManager.getInstance().selectedCoupon = item;
                        LocalBroadcasts.sendLocalBroadcast(CouponConstants.ACTION_COUPON_SELECTED);
                    }
                    CouponSelectActivity.updateGifts(item.isSelected() ? 2 : -1, new ArrayList<String>(Arrays.asList(item.getFavId())));
                } else {
                    item.setSelected(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    // 激活代金券的回调
    VipAPICallback addTicketCallback = new VipAPICallback()
    {
        @Override
        public void onSuccess(Object result) {
            super.onSuccess(result);
            SimpleProgressDialog.dismiss();
            // Unlike the list callback, this result arrives as an AddTicketResult. The broadcast
            // is sent only for code 1, but the toast and the reload happen for every code.
            AddTicketResult bean = (AddTicketResult) result;
            if (bean.code == 1) {
                LocalBroadcasts.sendLocalBroadcast(CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS);
            }
            ToastUtil.show(bean.msg);
            requestData();
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            ToastUtil.show("激活失败，请稍候重试");
        }
    };

    // 监听广播 1）激活成功，重新刷新代金券列表；2）代金券在优惠券列表中被选中，刷新当前列表的选中状态
    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // An activation broadcast reloads the list. A selection broadcast resyncs the flags only
        // while this fragment is hidden, so a broadcast sent by its own click while showing does
        // not redo what onItemClick already did.
        super.onReceiveBroadcast(action, intent);
        if (CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS.equals(action)) {
            requestData();
        }
        if (CouponConstants.ACTION_COUPON_SELECTED.equals(action) && isHidden()) {
            refreshData();
            mAdapter.notifyDataSetChanged();
            Log.d("vipHdCoupon", "代金券 刷新");
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        // These are the two actions that onReceiveBroadcast handles.
        return new String[] {
                CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS,
                CouponConstants.ACTION_COUPON_SELECTED
        };
    }

}
