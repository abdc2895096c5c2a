/*
 * Hosts a wallet card page and a coin page in one container and switches between them with a radio
 * group, showing the wallet page when data first loads. A tab change sets the help link's
 * visibility and goes through a lazy creator to a transaction step. That step adds a page on its
 * first visit and afterwards only shows or hides it, so each page keeps its views between
 * switches. The current-page field, its tab key and a private bundle used as a name-to-page
 * registry carry the state between switches.
 */
package com.synerel.hd.wallet.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.constants.Constants;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.vipcoin.ui.VipCoinFragment;
import com.synerel.sdk.customui.fragment.BaseFragment;

/**
 * 唯品币/钱包tab fragment
 */
public class WalletTabFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Tab keys that also serve as registry keys in the bundle and are compared by identity when
	 * choosing a page.
	 */
	private static final String INDEX_WALLET="tab_wallet";
	private static final String INDEX_COIN="tab_coin";
	
	private WalletCoinCardFragment mWalletFragment=null;
	private VipCoinFragment mCoinFragment=null;
	private Fragment mCurrentFragment=null;
	private String mCurFragName="";//上一个fragment的名称；
	private FragmentManager mFManager=null;
	/**
	 * Registry of pages that have already been added, filled through putFragment under a page's
	 * tab key when that page is hidden.
	 */
	private Bundle bundle=new Bundle();
	
	private RadioGroup mTabMenu=null;
	private TextView mHelpTV=null;
	
	public static WalletTabFragment newInstance(){
		WalletTabFragment frag=new WalletTabFragment();
		Bundle bundle=new Bundle();
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.fragment_wallet_tab_layout;
	}

	@Override
	protected void initView(View rootView) {
		mTabMenu=(RadioGroup) rootView.findViewById(R.id.sub_tab_layout);
		mTabMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				handleSelTab(checkedId);
			}
		});
		mHelpTV=(TextView) rootView.findViewById(R.id.coin_exchange_help);
		mHelpTV.setOnClickListener(this);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData(View rootView, Bundle savedInstanceState) {
		//默认钱包
		showFragment(INDEX_WALLET);
	}

	private void handleSelTab(int checkedId) {
		// Radio ids other than the two tabs are ignored, and the help link is visible only on the
		// coin tab.
		switch (checkedId){
		case R.id.wallet_tab_wallet:
			mHelpTV.setVisibility(View.GONE);
			showFragment(INDEX_WALLET);
			break;
		case R.id.wallet_tab_coin:
            mHelpTV.setVisibility(View.VISIBLE);
			showFragment(INDEX_COIN);
			break;
		}
	}
	
	private void showFragment(String destTab){
		// Comparison is by identity, so only the INDEX_ constants themselves match; any other
		// string does nothing.
		if(destTab==INDEX_WALLET){
			if(mWalletFragment==null){
				mWalletFragment=WalletCoinCardFragment.newInstance();
			}
			showFragment(mWalletFragment,destTab);
		}else if(destTab==INDEX_COIN){
			if(mCoinFragment==null){
				mCoinFragment=VipCoinFragment.newInstance();
			}
			showFragment(mCoinFragment,destTab);
		}
	}

	private void showFragment(Fragment fragment,String destTab) {
		try {
			// Reselecting the visible page returns without a transaction, so nothing is added or
			// hidden twice.
			if (mCurrentFragment != fragment) {
				if (mFManager == null) {
					mFManager = getChildFragmentManager();
				}
				
				FragmentTransaction mFTransaction = mFManager.beginTransaction();
				// Lookup runs before the current page is stored. On a page's first visit its key
				// was never put, so this is null and the page is added; for example, wallet to
				// coin adds coin, and coin back to wallet finds wallet under "tab_wallet" and
				// shows it.
				final Fragment frag=mFManager.getFragment(bundle, destTab);
				if(mCurrentFragment!=null){
					mFManager.saveFragmentInstanceState(mCurrentFragment);
					mFManager.putFragment(bundle, mCurFragName, mCurrentFragment);
				}
				
				if(frag!=null){
					mFTransaction.show(frag);
				}else{
					mFTransaction.add(R.id.m_container,fragment);
				}
				if(mCurrentFragment!=null){
					mFTransaction.hide(mCurrentFragment);
				}
				
				mFTransaction.commitAllowingStateLoss();
				// Runs the commit at once, so the new page is attached before the fields below
				// record it as current.
				mFManager.executePendingTransactions();
				mCurrentFragment=fragment;
				mCurFragName=destTab;
			}
		} catch (Exception e) {
			MyLog.error(WalletTabFragment.class, "error", e);
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.coin_exchange_help:
			UserCenterController.getInstance().jumpToWebViewActivity(getActivity(),Constants.integral_help_url,"唯品币帮助");
			break;
		}
	}
}
