/*
 * A fragment that only supplies its wallet layout to BaseFragment. newInstance attaches an empty
 * argument bundle, and the view, listener, data and click hooks all do nothing, so the screen
 * shows the layout as inflated.
 */
package com.synerel.hd.wallet.ui;

import android.os.Bundle;
import android.view.View;

import com.synerel.hd.R;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 钱包
 * 
 */
public class WalletFragment extends BaseFragment implements View.OnClickListener {

	public static WalletFragment newInstance() {
		WalletFragment frag = new WalletFragment();
		Bundle bundle = new Bundle();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_wallet_layout;
	}

	@Override
	protected void initView(View v) {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(View v, Bundle savedInstanceState) {
	}

	@Override
	public void onClick(View v) {
	}
}
