/*
 * Confirms a submitted withdrawal request. The title bar shows a close icon in place of the back
 * arrow and finishes the screen when tapped. initData writes the current time from the
 * application's getExactlyCurrentTime into the time label as month-day and 24-hour hour:minute
 * joined by a space. Each finish plays the fade-out-right exit animation.
 */
package com.synerel.hd.wallet.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.TimeUtil;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.sdk.customui.activity.BaseActivity;

/**
 * 提现申请成功的activity界面
 *
 */
public class WithDrawSuccessActivity extends BaseActivity {

    private TextView mTimeTV = null;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_withdraw_success_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar();
        mTimeTV = (TextView) findViewById(R.id.time_tv);
    }

    private void initTitleBar() {
        VipHDTileBar mTitleBar = (VipHDTileBar) findViewById(R.id.header_id);
        mTitleBar.setTitleText(getResources().getString(R.string.withdraw_result));
        mTitleBar.setBagVisible(false);
        // Only the image changes; the same left-button click handler still finishes the screen.
        ImageView back = (ImageView) mTitleBar.findViewById(R.id.img_back);
        back.setImageResource(R.drawable.icon_close);
        mTitleBar.setLeftBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // One timestamp feeds both formats, so the date and the time cannot come from different
        // moments.
        long time = VipHDApplication.getInstance().getExactlyCurrentTime();
        String date = TimeUtil.getTimeStrFromFormatter(time, "MM-dd");
        String hour = TimeUtil.getTimeStrFromFormatter(time, "HH:mm");
        mTimeTV.setText(date + " " + hour);
    }

    /**
     * Covers the close button and system back alike, since both end in finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_right);
    }

    public void finish(View view) {
        finish();
    }

}
