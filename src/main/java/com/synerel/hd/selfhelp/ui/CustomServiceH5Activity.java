/*
 * Hosts a CustomServiceH5Fragment that shows the web page named by the URL intent extra, under a
 * title bar whose title comes from the TITLE extra. The back control is turned into a close icon
 * that finishes the activity with a fade-out exit animation.
 */
package com.synerel.hd.selfhelp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.synerel.hd.R;
import com.synerel.hd.common.ui.WebViewActivity;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.salesreturn.ui.ReturnGoodsActivity;
import com.synerel.sdk.statistics.CpPage;

public class CustomServiceH5Activity extends WebViewActivity {

    /**
     * Intent extra keys; callers put the page address under URL and an optional title under TITLE.
     */
    public static String URL = "url";
    public static String TITLE = "title";

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_customservice_layout;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A page view is recorded only when the inherited activityFrom marks entry from the
        // return-goods flow, and again on every resume.
        if (ReturnGoodsActivity.FROM_RETURN_GOOD.equals(activityFrom)){
            CpPage page = new CpPage("page_te_reject_consult");
            CpPage.enter(page);
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra(URL);
        
        Fragment fragment = CustomServiceH5Fragment.newInstance(url);
        FragmentManager mFManager = getSupportFragmentManager();
        FragmentTransaction mFTransaction = mFManager.beginTransaction();
        mFTransaction.replace(R.id.m_frame_layout, fragment);
        // Commits even after state has been saved instead of throwing, at the cost of the
        // transaction being lost if that state is later restored.
        mFTransaction.commitAllowingStateLoss();
        initTitleBar();
    }

    private void initTitleBar() {
        String title = getIntent().getStringExtra(TITLE);
        VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
        // A null or empty title falls back to the default string resource.
        if (TextUtils.isEmpty(title)){
            mTitleBar.setTitleText(getString(R.string.vip_txt));
        }else{
            mTitleBar.setTitleText(title);
        }
        ImageView back = ((ImageView) mTitleBar.findViewById(R.id.img_back));
        back.setImageResource(R.drawable.icon_close);
        mTitleBar.setBagVisible(false);
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomServiceH5Activity.this.finish();
            }
        });
    }

    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_right );
    }

    public void finish(View view) {
        finish();
    }

}
