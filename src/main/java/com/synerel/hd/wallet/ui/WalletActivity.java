/*
 * Hosts a single WalletTabFragment: onCreate sets the layout and replaces whatever m_frame_layout
 * holds with a new instance.
 */
package com.synerel.hd.wallet.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.synerel.hd.R;

public class WalletActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_layout);	
		Fragment fragment = WalletTabFragment.newInstance();
		FragmentManager mFManager = getSupportFragmentManager();
		FragmentTransaction mFTransaction = mFManager.beginTransaction();
		mFTransaction.replace(R.id.m_frame_layout, fragment);
		// Allows the commit even after the activity's state has been saved, at the cost that the
		// transaction may not survive a state restore.
		mFTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
