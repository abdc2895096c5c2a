/*
 * Shows the user's gift card as a selectable list row, with a header row for entering an
 * activation code. initData reads the VIP flag and asks GiftCardController for the card; the load
 * callback parses the reply with Gson as one GiftCard and fills mDatas only for VIP users with a
 * non-empty, non-"0" amount. Selection is held on the card itself and pushed to
 * CouponSelectActivity through updateGifts, and onResume and onHiddenChanged re-derive it from
 * CouponSelectActivity.mGiftBean ids. A successful code activation sends a local broadcast, which
 * this fragment also receives and answers by reloading.
 */
package com.synerel.hd.mycoupon.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.controller.CouponConstants;
import com.synerel.hd.mycoupon.controller.CouponController;
import com.synerel.hd.mycoupon.controller.GiftCardController;
import com.synerel.hd.mycoupon.model.entity.GiftCard;
import com.synerel.hd.mycoupon.model.response.AddGiftResult;
import com.synerel.hd.mycoupon.ui.CouponSelectActivity.GiftBean;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CartGiftFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener {

    private static final String TAG = CartGiftFragment.class.getSimpleName();

    /**
     * Stores the VIP flag under the "isVip" argument key, which initData reads back through
     * getArguments(), so the fragment relies on arguments set this way.
     */
    public static CartGiftFragment newInstance(boolean isVip) {
        CartGiftFragment f = new CartGiftFragment();
        Bundle b = new Bundle();
        b.putBoolean("isVip", isVip);
        f.setArguments(b);
        return f;
    }

    private ListView mListView = null;

    private EditText mInputET = null;

    private Button mAddBtn = null;

    private View mExceptionView = null;
    private Button mRefreshBtn = null;
    private View mEmptyView = null;

    private GiftCardAdapter mAdapter = null;

    /**
     * Handed to mAdapter by reference in initData, so clearing or adding here and then calling
     * notifyDataSetChanged redraws the rows; after a load it holds at most one card.
     */
    private List<GiftCard> mDatas = new ArrayList<GiftCard>();

    /**
     * When false, a valid card is still not added to the list and the empty view is shown instead.
     */
    private boolean mIsVip = false;

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_coupon_select_layout;
    }

    @Override
    protected void initView(View contentView) {

        mListView = (ListView) contentView.findViewById(R.id.coupon_select_lv);
        mListView.setOnItemClickListener(this);

        View headerView = getActivity().getLayoutInflater().inflate(
                R.layout.header_add_coupon_layout, null);
        // The header becomes list position 0, so item positions are offset by
        // getHeaderViewsCount(), which onItemClick checks.
        mListView.addHeaderView(headerView);

        mInputET = (EditText) headerView.findViewById(R.id.coupon_add_input_et);

        mAddBtn = (Button) headerView.findViewById(R.id.coupon_add_btn);
        mAddBtn.setOnClickListener(this);

        mExceptionView = contentView.findViewById(R.id.load_fail);
        mRefreshBtn = (Button) contentView.findViewById(R.id.fresh_btn);
        mRefreshBtn.setOnClickListener(this);

        mEmptyView = contentView.findViewById(R.id.emptyView_root);
        mEmptyView.setOnClickListener(this);
        initEmptyView(contentView);
    }

    private void initEmptyView(View contentView) {
        // Hidden until the load callback decides there is nothing to show.
        mEmptyView.setVisibility(View.GONE);
        ImageView iconIV = (ImageView) contentView.findViewById(R.id.empty_icon);
        iconIV.setImageResource(R.drawable.giftcard_no_data_selector);
        TextView tipsTV = (TextView) contentView.findViewById(R.id.empty_txt);
        tipsTV.setText(R.string.gift_card_empty);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(View contentView, Bundle savedState) {
        mIsVip = getArguments().getBoolean("isVip");
        mAdapter = new GiftCardAdapter(getActivity(), mDatas, GiftCardAdapter.GIFTCARD_SELECT);
        mListView.setAdapter(mAdapter);
        requestData();
    }

    private void requestData() {
        // The progress dialog opened here is dismissed in both branches of callback.
        SimpleProgressDialog.show(getActivity());
        GiftCardController.getInstance().getGiftCardList(callback);
    }

    /**
     * When the stored gift bean has type 3, marks every loaded card selected; any other type
     * leaves the flags unchanged.
     */
    private void refreshData() {
        GiftBean gb = PreferencesUtils.getGifts();
        if(gb.type == 3){
            for(GiftCard gc : mDatas)
                gc.setSelected(true);
        }
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);

        if (CouponConstants.ACTION_ADD_GIFT_CARD_SUCCESS.equals(action)) {
            requestData();
        }
        // Only re-marks while hidden; when the fragment becomes visible, onHiddenChanged(false)
        // and onResume derive the flag from the shared bean instead.
        if (CouponConstants.ACTION_COUPON_SELECTED.equals(action) && isHidden()) {
            refreshData();
            mAdapter.notifyDataSetChanged();
            Log.d("vipHdCoupon", "礼品卡 刷新");
        }
    }

    @Override
    protected String[] provideBroadcastActions() {
        String[] actions = {
            CouponConstants.ACTION_ADD_GIFT_CARD_SUCCESS,
            CouponConstants.ACTION_COUPON_SELECTED
        };
        return actions;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.fresh_btn:
				requestData();
				break;
			case R.id.coupon_add_btn:
				// Trimmed, so input made only of spaces counts as empty and never reaches the
				// network.
				String code = mInputET.getText().toString().trim();
				if (!TextUtils.isEmpty(code)) {
					SimpleProgressDialog.show(getActivity());
					CouponController.getInstance().addNewGiftCard(code, addCardCallback);
				} else {
					ToastUtil.show("请输入有效激活码");
				}
				break;
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Taps on the activation-code header are ignored; other positions are not used to
			// index mDatas, since selectedItem always acts on index 0.
			if (position < mListView.getHeaderViewsCount()) {
				return;
			}
			GiftBean giftBean = CouponSelectActivity.mGiftBean;
			// Types 3 and -1 toggle at once; any other type, or a null bean, goes through the
			// confirmation dialog first.
			if (giftBean != null && (giftBean.type == 3 || giftBean.type == -1)) {//或者点击全不使用
				selectedItem(view, position);
			} else {
				showDialog(R.string.account_gifts, view, position);
			}
			Logs.d(TAG, PreferencesUtils.getGifts() == null ? "" : PreferencesUtils.getGifts().toString());
		}

		private void showDialog(int sid, final View view, final int position) {
			// The message formats gift_selected_tip with the string for sid; only the right button
			// clears the activity's gifts and then toggles the card.
			final DialogViewer dialog = new DialogViewer(getActivity(), "", 0, String.format(getActivity().getResources().getString
																																												 (R.string
																																													.gift_selected_tip), getActivity().getString(sid)), getActivity().getString(R
				.string.cart_notifi_cancel), getActivity().getString(R.string.gift_selected_btn), new DialogViewer.DialogListener() {
				@Override
				public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
					if (isRightButtonClick) {
						CouponSelectActivity.cleanGifts();
						selectedItem(view, position);
					}
				}
			});
			dialog.show();
		}


		@Override
		public void onResume() {
			super.onResume();
			try {
				GiftBean giftBean = CouponSelectActivity.mGiftBean;
				// The list can still be empty here because the load request may not have returned
				// yet.
				if (mDatas != null && !mDatas.isEmpty()) {
					boolean isSelected = getButtonState(mDatas.get(0).cardId, giftBean);
					mDatas.get(0).setSelected(isSelected);
				}
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				MyLog.error(CartGiftFragment.class, "error", e);
			}
		}

		@Override
		public void onHiddenChanged(boolean hidden) {
			super.onHiddenChanged(hidden);
			try {
				if (!hidden) {
					GiftBean giftBean = CouponSelectActivity.mGiftBean;
					if (mDatas != null && !mDatas.isEmpty()) {
						boolean isSelected = getButtonState(mDatas.get(0).cardId, giftBean);
						mDatas.get(0).setSelected(isSelected);
					}
					mAdapter.notifyDataSetChanged();
				}
				// Leaving the tab drops any half-typed activation code.
				if (hidden) {
					mInputET.setText("");
				}
			} catch (Exception e) {
				MyLog.error(CartGiftFragment.class, "error", e);
			}
		}

		/**
		 * Linear scan for an exact id match; a null bean or a null or empty list gives false.
		 * Example: ids ["A1","B2"] with id "B2" returns true.
		 */
		private boolean getButtonState(String id, GiftBean giftBean) {
			if (giftBean != null) {
				List<String> list = giftBean.ids;
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).equals(id)) {
							return true;
						}
					}
				}
			}
			return false;
		}
		VipAPICallback callback = new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				SimpleProgressDialog.dismiss();

				mExceptionView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				// The reply is expected as a raw string, either "NO_DATA" or JSON for one card.
				String rest = (String) data;
				GiftCard gift = null;
				boolean isAccepted = false;
				Gson gson = new Gson();
				try {
					gift = gson.fromJson(rest, GiftCard.class);
				} catch (Exception e) {
					// A parse failure leaves gift null, so the reply is treated as rejected below.
					MyLog.error(CartGiftFragment.class, "error", e);
					e.printStackTrace();
				}

				// Accepted only when the body is not "NO_DATA", it parsed, and money is neither
				// empty nor "0". Example: money "50" is accepted; money "0" clears the list and
				// shows the empty view.
				if (!"NO_DATA".equals(rest) && gift != null && !"0".equals(gift.money) && !TextUtils.isEmpty(gift.money)) {
					isAccepted = true;
				}
				if (!isAccepted) {
					mDatas.clear();
					mAdapter.notifyDataSetChanged();
					mEmptyView.setVisibility(View.VISIBLE);
					return;
				}
				// The accepted card is not added for non-VIP users, and mDatas keeps whatever it
				// held before.
				if (!mIsVip) {
					mEmptyView.setVisibility(View.VISIBLE);
					return;
				}
				mDatas.clear();
				mDatas.add(gift);
				// Re-applies the type-3 select-all state to the newly loaded card.
				refreshData();


				// The card was just added, so the list holds one item at this point and the empty
				// view is hidden.
				if (mDatas.isEmpty()) {
					mEmptyView.setVisibility(View.VISIBLE);
				} else {
					mEmptyView.setVisibility(View.GONE);
				}
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed(com.androidquery.callback.AjaxStatus status) {
				super.onFailed(status);
				SimpleProgressDialog.dismiss();

				// Cards already loaded stay visible on failure; the error view with its refresh
				// button appears only when nothing has loaded yet.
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

		VipAPICallback addCardCallback = new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				SimpleProgressDialog.dismiss();
				// Result code 1 means the code was activated; the returned message is shown as a
				// toast either way.
				AddGiftResult result = (AddGiftResult) data;
				if (result.code == 1) {
					// This fragment is registered for this action, so the broadcast also triggers
					// requestData here.
					LocalBroadcasts.sendLocalBroadcast(CouponConstants.ACTION_ADD_GIFT_CARD_SUCCESS);
				}
				ToastUtil.show(result.msg);
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				SimpleProgressDialog.dismiss();
				ToastUtil.show("激活失败，请稍候重试");
			}
		};

		/**
		 * Toggles the first card. Selected becomes state -1 with an empty id; unselected becomes
		 * state 3 with its card id. Example: an unselected card "G9" leads to updateGifts(3,
		 * ["G9"]), and toggling it again gives updateGifts(-1, [""]).
		 */
		private void selectedItem(View view, int position) {
			try {
				if (mAdapter == null) {
					return;
				}
				String curid = "";
				int state = 3;//全选

				boolean selected = mDatas.get(0).isSelected();//是否已选
				if (selected) {//已经选择，取消
					state = -1;
					mDatas.get(0).setSelected(false);

				} else if (mDatas != null && !mDatas.isEmpty() && Utils.notNull(mDatas.get(0))) {
					curid = mDatas.get(0).cardId;
					mDatas.get(0).setSelected(true);
				}

				ArrayList<String> mTempList = new ArrayList<String>();
				mTempList.add(curid);

				CouponSelectActivity.updateGifts(state, mTempList);
				mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				MyLog.error(CartGiftFragment.class, "error", e);
			}
		}

}
