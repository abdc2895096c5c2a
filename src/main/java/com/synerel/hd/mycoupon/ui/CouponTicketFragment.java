/*
 * Shows the user's coupon tickets in two grids, usable ones and history ones, inside a
 * FloatScrollView whose header row can stay pinned at the top. initData binds each grid's adapter
 * to a list this class owns and then calls requestData, which shows a progress dialog and asks
 * CouponTicketController to fetch. The callback refills both lists, and setMainUI picks one of
 * four layouts from which lists are empty. Becoming visible again, the refresh button and the
 * add-coupon broadcast all call requestData again. The chosen layout is kept in UI_TYPE so that
 * header taps in onClick can act on it.
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.controller.CouponConstants;
import com.synerel.hd.mycoupon.controller.CouponTicketController;
import com.synerel.hd.mycoupon.model.entity.CouponTicket;
import com.synerel.hd.mycoupon.model.response.CouponTicketResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponTicketFragment extends BaseFragment implements View.OnClickListener {

	private FloatScrollView mScrollView = null;
	private View mHeaderView = null;
	private TextView mHeaderDragView = null;
	private GridView mAvaiGridView = null;
	private RelativeLayout mEmptyView = null;
	private GridView mHistorGridView = null;
	private View mExceptionView = null;
	private Button mRefreshBtn = null;
	private CouponTicketAdapter mAvaiAdapter = null;
	/**
	 * The adapters keep a reference to this list, so it is refilled in place and never replaced;
	 * the same holds for mHistorDatas.
	 */
	private List<CouponTicket> mAvaiDatas = new ArrayList<CouponTicket>();
	private CouponTicketAdapter mHistorAdapter = null;
	private List<CouponTicket> mHistorDatas = new ArrayList<CouponTicket>();

	/**
	 * Static, so it is shared by every instance of this fragment; setMainUI writes one of the four
	 * UI_TYPE_ constants, and onClick reads it to decide whether to scroll after expanding
	 * history.
	 */
	private static int UI_TYPE = 1;
	private static final int UI_TYPE_NORMAL_ALL = 1;// ###显示> 可用列表所有，悬浮
													// <###可用列表和不可用列表所有
	private static final int UI_TYPE_NODATA_ALL = 2;// 不显示 可用列表所有, 静止 <不显示
													// 可用列表所有
	private static final int UI_TYPE_NO_HISTORY = 3;// ###显示> 可用列表所有，不悬浮 <###可用列表所有
	private static final int UI_TYPE_NO_AVAI = 4;// 不显示 可用列表所有, 悬浮 <###可用列表所有和不可用列表所有

	public static CouponTicketFragment newInstance() {
		CouponTicketFragment frag = new CouponTicketFragment();
		Bundle bundle = new Bundle();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_coupon_ticket_layout;
	}

	@Override
	protected void initView(View rootView) {
		mScrollView = (FloatScrollView) rootView.findViewById(R.id.m_scroll_view);
		mScrollView.setSmoothScrollingEnabled(true);
		mEmptyView = (RelativeLayout) rootView.findViewById(R.id.emptyView);
		mEmptyView.setOnClickListener(this);
		mHeaderView = rootView.findViewById(R.id.m_float_view);
		mHeaderView.setOnClickListener(this);
		mHeaderDragView = (TextView) rootView.findViewById(R.id.head_txt);
		mAvaiGridView = (GridView) rootView.findViewById(R.id.coupon_ticket_avai_gv);
		mHistorGridView = (GridView) rootView.findViewById(R.id.coupon_ticket_histor_gv);
		mExceptionView = rootView.findViewById(R.id.load_fail);
		mRefreshBtn = (Button) rootView.findViewById(R.id.fresh_btn);
		mRefreshBtn.setOnClickListener(this);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		// The adapters must exist before requestData runs, because the success callback calls
		// notifyDataSetChanged on them.
		mAvaiAdapter = new CouponTicketAdapter(getActivity(), mAvaiDatas);
		mAvaiGridView.setAdapter(mAvaiAdapter);
		mHistorAdapter = new CouponTicketAdapter(getActivity(), mHistorDatas);
		mHistorGridView.setAdapter(mHistorAdapter);
		// The scroll view is told which view to draw pinned at the top and to route taps to, but
		// pinning stays off until setMainUI enables it.
		mScrollView.setFloatView(mHeaderView);
		requestData();
	}

	/**
	 * Every call shows the progress dialog, and both callback paths dismiss it.
	 */
	public void requestData() {
		SimpleProgressDialog.show(getActivity());
		CouponTicketController.getInstance().getCouponTicket(callback);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refetches each time the fragment goes from hidden to shown.
		if (!hidden) {
			requestData();
		}
	}

	private void setExceptionView() {
		if (mExceptionView != null) {
			// The error view appears only when nothing is loaded, so after a failed refresh the
			// lists from an earlier success stay on screen without it.
			if ((mAvaiDatas != null && mAvaiDatas.isEmpty())
					&& (mHistorDatas != null && mHistorDatas.isEmpty()))
				mExceptionView.setVisibility(View.VISIBLE);
			else
				mExceptionView.setVisibility(View.GONE);
		}
	}

	VipAPICallback callback = new VipAPICallback() {
		@Override
		public void onSuccess(Object data) {
			super.onSuccess(data);
			SimpleProgressDialog.dismiss();
			// The dialog is dismissed first so that it closes even when the fragment is detached;
			// with no activity attached, all the view work below is skipped.
			if (getActivity() == null) {
				return;
			}
			CouponTicketResult bean = (CouponTicketResult) data;
			List<CouponTicket> availableList = bean.getData().getAvailableList();
			List<CouponTicket> historyList = bean.getData().getHistoryList();
			// clear and addAll keep the list objects the adapters hold, and an empty list from the
			// server leads setMainUI into the matching empty layout.
			mAvaiDatas.clear();
			mAvaiDatas.addAll(availableList);
			mAvaiAdapter.notifyDataSetChanged();
			mHistorDatas.clear();
			mHistorDatas.addAll(historyList);
			mHistorAdapter.notifyDataSetChanged();
			setMainUI();
			// Hidden after any success, including one where both lists are empty, since setMainUI
			// shows the empty view for that case.
			mExceptionView.setVisibility(View.GONE);
		}

		@Override
		public void onFailed(AjaxStatus status) {
			super.onFailed(status);
			SimpleProgressDialog.dismiss();
			setExceptionView();
		}
	};

	// 根据数据重置UI
	private void setMainUI() {
		// The four cases come from the two list states. Both filled shows both grids and a
		// pinnable header. Only usable hides the header and history. Only history shows the header
		// and a sized empty view with the history grid collapsed. Neither shows the empty view
		// alone.
		if (!mAvaiDatas.isEmpty() && !mHistorDatas.isEmpty()) {
			// 有数据，有历史
			UI_TYPE = UI_TYPE_NORMAL_ALL;
			mAvaiGridView.setVisibility(View.VISIBLE);
			mHistorGridView.setVisibility(View.VISIBLE);
			// The down arrow marks history as expanded. setBounds is needed because
			// setCompoundDrawables draws with the drawable's current bounds.
			Drawable drawable = getResources().getDrawable(R.drawable.icon_transport_day_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mHeaderDragView.setCompoundDrawables(null, null, drawable, null);
			mHeaderView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mScrollView.setFloatEnable(true);
		} else if (!mAvaiDatas.isEmpty() && mHistorDatas.isEmpty()) {
			// 有数据，无历史
			UI_TYPE = UI_TYPE_NO_HISTORY;
			mAvaiGridView.setVisibility(View.VISIBLE);
			mHistorGridView.setVisibility(View.GONE);
			mHeaderView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
			mScrollView.setFloatEnable(false);
		} else if (mAvaiDatas.isEmpty() && !mHistorDatas.isEmpty()) {
			// 无数据，有历史
			UI_TYPE = UI_TYPE_NO_AVAI;
			mAvaiGridView.setVisibility(View.GONE);
			mHistorGridView.setVisibility(View.GONE);
			mHeaderView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.VISIBLE);
			showEmptyViewWithHeaderView();
			mScrollView.setFloatEnable(true);
		} else if (mAvaiDatas.isEmpty() && mHistorDatas.isEmpty()) {
			// 无数据 无历史
			UI_TYPE = UI_TYPE_NODATA_ALL;
			mAvaiGridView.setVisibility(View.GONE);
			mHistorGridView.setVisibility(View.GONE);
			mHeaderView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			showEmptyViewWithOutHeaderView();
			mScrollView.setFloatEnable(false);
		}
	}

	private void showEmptyViewWithHeaderView() {
		showEmptyView(true);
	}

	private void showEmptyViewWithOutHeaderView() {
		showEmptyView(false);
	}

	private void showEmptyView(boolean withHeader) {
		// Example: a scroll view 1000 px high with a 120 px header dimension gives an empty view
		// 880 px high with the header, or 1000 px without it. This reads the scroll view's current
		// height, so it must already be laid out to get a nonzero result.
		float headHeght = getResources().getDimension(R.dimen.coupon_float_view_height);
		int containerHeght = mScrollView.getHeight();
		if (withHeader) {
			// The fractional dimension is truncated before it is subtracted.
			containerHeght -= (int) headHeght;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, containerHeght);
		mEmptyView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fresh_btn:
			requestData();
			break;
		case R.id.m_float_view:
			// Header taps toggle the history grid: the arrow is up while the grid is collapsed and
			// down while it is expanded.
			if (mHistorGridView.getVisibility() == View.VISIBLE) {
				mHistorGridView.setVisibility(View.GONE);
				Drawable drawable = getResources().getDrawable(R.drawable.icon_transport_day_up);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mHeaderDragView.setCompoundDrawables(null, null, drawable, null);
				if (UI_TYPE == UI_TYPE_NO_AVAI) {
					// 不显示 可用列表所有, 悬浮 <###可用列表所有和不可用列表所有, 静止

				}
			} else {
				mHistorGridView.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.icon_transport_day_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				mHeaderDragView.setCompoundDrawables(null, null, drawable, null);
				if (UI_TYPE == UI_TYPE_NO_AVAI) {
					// 不显示 可用列表所有, 悬浮 <###可用列表所有和不可用列表所有, 上拉
					mScrollView.post(new Runnable() {
						@Override
						public void run() {
							mScrollView.smoothScrollBy(0, mScrollView.getHeight() - mHeaderView.getHeight());
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		if (CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS.equals(action)) {
			// 添加优惠券码成功，刷新界面
			requestData();
		}
	}

	@Override
	protected String[] provideBroadcastActions() {
		// This is the only action the fragment subscribes to, and it is handled in
		// onReceiveBroadcast.
		String[] actions = { CouponConstants.ACTION_ADD_COUPON_TICKET_SUCCESS };
		return actions;
	}
}
