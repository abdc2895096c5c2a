/*
 * Shows the user's gift card in a grid through a GiftCardAdapter in display mode, without
 * checkboxes. Data is fetched on first load, on the add-gift-card-success broadcast, whenever the
 * fragment is shown again and from the refresh button. The callback parses the response string as
 * a single GiftCard and fills the shared mDatas list with at most that one card. An empty-looking
 * result switches to the empty view, and a failed request shows the error view only if nothing has
 * been loaded yet.
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.controller.CouponConstants;
import com.synerel.hd.mycoupon.controller.GiftCardController;
import com.synerel.hd.mycoupon.model.entity.GiftCard;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;

public class GiftCardFragment extends BaseFragment implements View.OnClickListener {
    private GridView mGridView = null;

    private RelativeLayout mEmptyView = null;
    private View mExceptionView = null;
    private Button mRefreshBtn = null;

    /**
     * Card parsed from the latest successful response; it is null when parsing failed.
     */
    private GiftCard mGiftCard = null;

    /**
     * The same list object the adapter reads; the callback clears or refills it and then notifies
     * the adapter.
     */
    private ArrayList<GiftCard> mDatas = new ArrayList<GiftCard>();
    private GiftCardAdapter mAdapter = null;

    /**
     * Arguments are an empty bundle; nothing is read from them.
     */
    public static GiftCardFragment newInstance() {
        GiftCardFragment frag = new GiftCardFragment();
        Bundle bundle = new Bundle();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_gift_card_layout;
    }

    @Override
    protected void initView(View rootView) {
        mEmptyView = (RelativeLayout) rootView.findViewById(R.id.emptyView);
        mEmptyView.setOnClickListener(this);

        mGridView = (GridView) rootView.findViewById(R.id.gift_card_avai_gv);

        mExceptionView = rootView.findViewById(R.id.load_fail);
        mRefreshBtn = (Button) rootView.findViewById(R.id.fresh_btn);
        mRefreshBtn.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {

        // The two-argument constructor leaves the adapter out of select mode, so rows have no
        // checkbox.
        mAdapter = new GiftCardAdapter(getActivity(), mDatas);
        mGridView.setAdapter(mAdapter);

        requestData();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // The only broadcast this fragment listens for; receiving it triggers a reload.
        String[] actions = {CouponConstants.ACTION_ADD_GIFT_CARD_SUCCESS};
        return actions;
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        if (CouponConstants.ACTION_ADD_GIFT_CARD_SUCCESS.equals(action)) {
            requestData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads every time the fragment becomes visible again, for example when the hosting
        // screen switches back to it.
        if (hidden == false) {
            requestData();
        }
    }

    /** 
     * 请求网络数据
     */
    public void requestData() {
        // The progress dialog opened here is dismissed by both callback paths.
        SimpleProgressDialog.show(getActivity());
        GiftCardController.getInstance().getGiftCardList(callback);
    }

    VipAPICallback callback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();
            mExceptionView.setVisibility(View.GONE);
            // The response is expected as a String and is parsed as one GiftCard object, not as an
            // array.
            String result = (String) data;
            Gson gson = new Gson();
            try {
                mGiftCard = gson.fromJson(result, GiftCard.class);
            } catch (Exception e) {
                mGiftCard = null;
                MyLog.error(GiftCardFragment.class, "error",e);
                e.printStackTrace();
            }

            // The card counts as absent when the body is "NO_DATA", parsing failed, or money is
            // "0" or empty. In each of those cases the list is emptied so an old card is not left
            // on screen.
            if ("NO_DATA".equals(result) || mGiftCard == null || "0".equals(mGiftCard.money)||TextUtils.isEmpty(mGiftCard.money)) {
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                mGridView.setVisibility(View.GONE);
                showEmptyView();
            } else {
                hideEmptyView();
                mDatas.clear();
                // The list holds exactly one card after a successful parse.
                mDatas.add(mGiftCard);
                if (mDatas != null && !mDatas.isEmpty()) {
                    mAdapter.notifyDataSetChanged();
                    mGridView.setVisibility(View.VISIBLE);
                } else {
                    showEmptyView();
                }
            }

        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);

            SimpleProgressDialog.dismiss();
            // A failure keeps any card already shown and shows the error view only when there is
            // nothing to display.
            if (mDatas.isEmpty()) {
                mExceptionView.setVisibility(View.VISIBLE);
            } else {
                mExceptionView.setVisibility(View.GONE);
            }

        }
    };

    /**
     * 显示emptyView
     */
    private void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏emptyView
     */
    private void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);

    }

    boolean temp = false;

    @Override
    public void onClick(View v) {
        // Only the refresh button is handled here.
        switch (v.getId()) {
            case R.id.fresh_btn:
                requestData();
                break;
        }
    }

}
