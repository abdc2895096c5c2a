/*
 * Reads the PushDataModel passed under PUSH_DATA and, when the application is already initialised,
 * jumps straight to the target page; otherwise it routes through the main page and finishes
 * itself.
 */
package com.synerel.hd.push;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.synerel.hd.app.VipHDApplication;

/**
 * [通知页]
 */
public class NotificationActionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushDataModel pushDataModel = getIntent()
                .getParcelableExtra(PushConfig.PUSH_DATA);
        boolean appInit = VipHDApplication.getInstance().appInit;
        MqttService.log("appInit:" + appInit);
        if (appInit) {
            PushJump.onPageJump(this, pushDataModel);
        } else {
            PushJump.jumpMainPage(this, pushDataModel);
            this.finish();
        }
    }

}
