/*
 * Hosts a web page inside a fragment. initView reads the "url" extra and the optional
 * "activity_from" extra, builds a WebViewFragment with or without the origin, and swaps it into
 * the frame layout. It then sets up the title bar from the "title" extra. initData keeps the
 * origin in activityFrom so that onResume can record a statistics page entry when the screen came
 * from the haitao product-detail path.
 */
package com.synerel.hd.common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.synerel.hd.R;
import com.synerel.hd.cordovaplugin.BaseCordovaActivity;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.usercenter.ui.WebViewFragment;
import com.synerel.sdk.statistics.CpPage;

public class WebViewActivity extends BaseCordovaActivity {
    public static String URL = "url";
    public static String TITLE = "title";
    public static String ACTIVITY_FROM = "activity_from";
    public static String FROM_PRODUCT_DETAIL_HAITAO = "from_product_detail_haitao";
    public static String FROM_NORMAL = "from_normal";

    /**
     * Starts as FROM_NORMAL, but initData overwrites it with the extra, which is null when the
     * extra is absent.
     */
    public String activityFrom = FROM_NORMAL;

    public static String PAGE_TE_HAITAO_INSTRUCTION = "page_te_haitao_instruction";

    @Override
    protected void onResume() {
        super.onResume();
        // Calling equals on the constant means a null origin simply skips the statistics entry
        // instead of throwing.
        if (FROM_PRODUCT_DETAIL_HAITAO.equals(activityFrom)){
            CpPage page = new CpPage(PAGE_TE_HAITAO_INSTRUCTION);
            CpPage.enter(page);
        }
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_webview_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra(URL);
        String from = getIntent().getStringExtra(ACTIVITY_FROM);
        Fragment fragment;
        // A null or empty origin uses the one-argument factory, so the fragment never receives an
        // empty origin.
        if (!TextUtils.isEmpty(from)) {
            fragment = WebViewFragment.newInstance(url,from);
        } else {
            fragment = WebViewFragment.newInstance(url);
        }
        FragmentManager mFManager = getSupportFragmentManager();
        FragmentTransaction mFTransaction = mFManager.beginTransaction();
        mFTransaction.replace(R.id.m_frame_layout, fragment);
        // Commits even after the activity state was saved, so the swap is not rejected then,
        // though it may be lost on restore.
        mFTransaction.commitAllowingStateLoss();
        initTitleBar();
    }

    private void initTitleBar() {
        String title = getIntent().getStringExtra(TITLE);
        VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
        // A missing or empty title falls back to the string resource rather than showing a blank
        // bar.
        if (TextUtils.isEmpty(title))
            mTitleBar.setTitleText(getString(R.string.vip_txt));
        else
            mTitleBar.setTitleText(title);
        mTitleBar.setBagVisible(false);
        mTitleBar.setLeftBackClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               // The title bar's back control just closes this activity.
               finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        activityFrom = getIntent().getStringExtra(ACTIVITY_FROM);
    }
}
