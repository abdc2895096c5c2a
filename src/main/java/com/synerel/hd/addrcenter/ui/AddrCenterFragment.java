/*
 * Shows the user's saved addresses in a grid and reacts to broadcasts from AddrController. A load
 * starts after initialization, shows a progress dialog and calls the controller. The result comes
 * back as a broadcast that dismisses the dialog and either fills the adapter or shows the
 * network-error view, whose refresh button loads again. Deleting goes through a confirm dialog and
 * the same broadcast path, and adding is refused once ten or more addresses exist. Page statistics
 * are reported whenever the fragment becomes visible.
 */
package com.synerel.hd.addrcenter.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrConstants;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.controller.IRepresenter;
import com.synerel.hd.addrcenter.controller.Representer;
import com.synerel.hd.addrcenter.model.IOpera;
import com.synerel.hd.addrcenter.model.entity.UserAddress;
import com.synerel.hd.addrcenter.ui.adapter.UserAddressAdapter;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.ui.view.GridViewEx;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;

public class AddrCenterFragment extends BaseFragment implements IOpera {
	GridViewEx mGridView;
	UserAddressAdapter mAdapter;
	IRepresenter mRepresenter;
	/**
	 * Created with the fragment, so it posts to the looper of the thread that built it.
	 */
	private final Handler mHandler = new Handler();
	public static AddrCenterFragment newInstance() {
		AddrCenterFragment f = new AddrCenterFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_addrcenter_layout;
	}

	@Override
	protected void initView(View view) {
		mGridView = (GridViewEx) view.findViewById(R.id.user_address_list);
		View headerview = new View(mGridView.getContext());
		headerview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mGridView.addHeaderView(headerview);
	}

	@Override
	protected void initListener() {
		mRepresenter = new Representer(getActivity(), getFragmentManager());
	}

	@Override
	protected void initData(View view, Bundle savedInstanceState) {
		// Posting defers the first load to a later pass of the message loop instead of running it
		// inside initData.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				request();
			}
		});
	}

	void request() {
		SimpleProgressDialog.show(getActivity());
		AddrController.getInstance().queryUserAddressList();
	}

	/**
	 * Creates the adapter on the first successful load, then only asks it to refresh.
	 */
	void updateUI() {
		if (null == mAdapter) {
			mAdapter = new UserAddressAdapter(getActivity(), this);
			mGridView.setAdapter(mAdapter);
		} else {
			mAdapter.updateData();
		}
	}

	@Override
	protected String[] provideBroadcastActions() {
		return new String[]{AddrConstants.USER_ADDRESS_SUCCESS, AddrConstants.USER_ADDRESS_FAILED,
			AddrConstants.USER_ADDRESS_DEL_SUCCESS, AddrConstants.USER_ADDRESS_DEL_FAILED};
	}

	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		// Every listed broadcast ends a pending request, so the progress dialog is dismissed
		// before dispatch.
		SimpleProgressDialog.dismiss();
		if (AddrConstants.USER_ADDRESS_SUCCESS.equals(action)) {
			showError(false);
			updateUI();
		} else if (AddrConstants.USER_ADDRESS_FAILED.equals(action)) {
			showError(true);
		} else if (AddrConstants.USER_ADDRESS_DEL_SUCCESS.equals(action)) {
			ToastUtil.show("删除成功");
			mAdapter.updateData();
		} else if (AddrConstants.USER_ADDRESS_DEL_FAILED.equals(action)) {
			// Uses the server's message when present, else a default text.
			String msg = intent.getStringExtra("message");
			if (TextUtils.isEmpty(msg)) {
				ToastUtil.show("删除失败，请稍候再试");
			} else {
				ToastUtil.show(msg);
			}
		}
	}
	View mNetErrorView;
	void showError(boolean b) {
		// The stub is inflated only on the first error; a success before any error leaves nothing
		// to hide.
		if (null == mNetErrorView) {
			if (b) {
				ViewStub netErrVS = (ViewStub) mRootView.findViewById(R.id.net_error_layout);
				mNetErrorView = netErrVS.inflate();
				Button networkRefresh = (Button) mNetErrorView.findViewById(R.id.fresh_btn);
				networkRefresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						request();
					}
				});
			}
		} else {
			if (b) {
				mNetErrorView.setVisibility(View.VISIBLE);
			} else {
				mNetErrorView.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden)
			statics();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Here and in onHiddenChanged alike, the page visit is reported only while the fragment is
		// shown.
		if (!isHidden()) {
			statics();
		}
	}

	void statics() {
		CpPage page = new CpPage("page_te_address_manage");
		CpPage.enter(page);
	}

	@Override
	public void editAddress(UserAddress address) {
		mRepresenter.show();
	}

	@Override
	public void deleteAddress(UserAddress address) {
		DialogViewer dialog = new DialogViewer(getActivity(), null, 0, "确定删除该地址？", getString(R.string.cart_settle_dialog_cancle), false, getString(R.string.cart_settle_dialog_sure), true, new DialogViewer.DialogListener() {
			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
				// Only the right-hand confirm button starts the delete; the left button does
				// nothing here.
				if (isRightButtonClick) {
					SimpleProgressDialog.show(getActivity());
					AddrController.getInstance().delUserAddress();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void addAddress() {
		ArrayList<UserAddress> addressList = AddrController.getInstance().getUserAddressList();
		// Allows adding while at most nine addresses exist; for example, size 9 calls show and
		// size 10 shows the limit toast.
		if (null == addressList || addressList.size() <= 9) {
			mRepresenter.show();
		} else {
			ToastUtil.show("地址已超过10条，请修改现有记录");
		}
	}
}
