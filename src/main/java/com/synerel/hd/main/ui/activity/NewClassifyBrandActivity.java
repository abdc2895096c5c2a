/*
 * Hosts two lists in a ViewFlipper, a category list and a brand list, switched by two title
 * buttons whose selected state records which list is showing. initData adds both fragments and
 * picks a web or native category fragment by operate switch "88". Tab clicks flip the view, update
 * the selection and send a page statistic, and onResume resends the statistic for whichever tab is
 * selected. Tapping the right panel or the back button closes the screen, and every finish plays
 * the fade-out-right animation.
 */
package com.synerel.hd.main.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.synerel.hd.R;
import com.synerel.hd.cordovaplugin.BaseCordovaActivity;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.main.ui.fragment.BrandNativeFragment;
import com.synerel.hd.main.ui.fragment.ClassifyNewNativeFragment;
import com.synerel.hd.main.ui.fragment.ClassifyWebFragment;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;

/**
 * 分类和品牌页面
 */
public class NewClassifyBrandActivity extends BaseCordovaActivity implements View.OnClickListener {
	private ViewFlipper mViewFlipper;
	private View classifyRightPanel;
	private Button mClsText, mBrandText;

	@Override
	protected int provideLayoutResId() {
		return R.layout.new_classify_brand_layout;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mClsText = (Button) findViewById(R.id.classifyTitle);
		mBrandText = (Button) findViewById(R.id.brandTitle);

		mClsText.setOnClickListener(this);
		mBrandText.setOnClickListener(this);

		findViewById(R.id.btn_back).setOnClickListener(this);
		mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
		classifyRightPanel = findViewById(R.id.classify_right_panel);
	}

	@Override
	protected void initListener() {
		classifyRightPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Classify is marked selected on every creation, including restores, so onResume and
		// onClick treat the category list as the one showing.
		mClsText.setSelected(true);

		FragmentManager fm = getSupportFragmentManager();
		// Checking the category container as well as savedInstanceState means a restore that
		// brought back no fragments still builds them.
		if (savedInstanceState != null && fm.findFragmentById(R.id.category_list) != null) {
			// The restored fragments are already in their containers.
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();

		BaseFragment category = null;
		if(SwitchManager.getInstance().getOperateSwitch("88")){
			category = new ClassifyWebFragment();
		}else{
			category = new ClassifyNewNativeFragment();
		}

		transaction.add(R.id.category_list, category);

		BaseFragment brand = new BrandNativeFragment();

		transaction.add(R.id.brand_list, brand);

		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mClsText.isSelected()) {
			cpPageClassify();
		} else {
			cpPageBrand();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.classifyTitle:
			if (!mClsText.isSelected()) {
				mClsText.setSelected(true);
				mBrandText.setSelected(false);
				// showPrevious and showNext move between the two children; the selected-state
				// checks stop a repeated tap on the same title from flipping again.
				mViewFlipper.showPrevious();

				cpPageClassify();
			}
			break;
		case R.id.brandTitle:
			if (!mBrandText.isSelected()) {
				mClsText.setSelected(false);
				mBrandText.setSelected(true);
				mViewFlipper.showNext();
				// Sends the broadcast_refrsh_brand local broadcast each time the brand tab is
				// opened.
				LocalBroadcasts.sendLocalBroadcast("broadcast_refrsh_brand");

				cpPageBrand();
			}
			break;
		case R.id.btn_back:
			finish();
			break;
		}

	}

	private void cpPageClassify() {
		CpPage page = new CpPage("page_te_globle_classify_category");
		// Only the category page view carries origin "4"; the brand page is sent without an
		// origin.
		CpPage.setOrigin("4", page);
		CpPage.enter(page);
	}

	private void cpPageBrand() {
		CpPage page = new CpPage("page_te_globle_classify_brand");
		CpPage.enter(page);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.fade_out_right);
	}
}
