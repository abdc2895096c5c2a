/*
 * Prepares and starts the statistics client. enter fills the static CpConfig fields from stored
 * coordinates, package channel, province, warehouse, session state, user type and server time
 * offset. It then registers a local receiver that keeps the user fields in step with later
 * register, login and logout broadcasts, and finally starts CpClient. isOPen separately reports
 * whether GPS or network location is enabled.
 */
package com.synerel.hd.common.cp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.statistics.CpClient;
import com.synerel.sdk.statistics.config.CpConfig;

public class CpAppStart {
    /**
     * 初始化应用基本信息和启动监听
     */
    public static void enter(Context ctx) {
        CpConfig.setAppShort("shop_adpad");
        CpConfig.app_name = "shop_adpad";
        // Coordinates are kept as strings and fall back to "0" when nothing has been saved.
        CpConfig.longitude = PreferencesUtils.getStringByKey("log_longitude", "0");
        CpConfig.latitude = PreferencesUtils.getStringByKey("log_latitude", "0");
        CpConfig.location = VipHDApplication.getProvinceId();//location省份id
        CpConfig.app_source = Utils.getPackChannel();
        CpConfig.campain_id = Utils.getPackChannelId();
        CpConfig.warehouse = VipHDApplication.getWare_house();// 仓库
        CpConfig.channel = "1";
        // The user fields are filled from the stored access token only for a logged-in session;
        // otherwise they are set to null so no earlier user's ids are reported.
        if (NewSessionController.getInstance().isLogin()) {
            CpConfig.userid = NewUserEntityKeeper.readAccessToken().userName;
            CpConfig.vipruid = NewUserEntityKeeper.readAccessToken().userId;// 用户ID
        } else {
            CpConfig.userid = null;
            CpConfig.vipruid = null;
        }

        CpConfig.user_class = CommonController.getInstance().getUserType();// 用户新老
        CpConfig.active_backstage_wake = CpBaseDefine.active_backstage_wake;// app从后台唤回
        CpConfig.active_switching_back = CpBaseDefine.active_switching_back;// app切回前台
        // Gives the offset in whole seconds between the app's exact time and the device clock; for
        // example, an exact time 5,500 ms ahead gives 5, because long division drops the
        // remainder.
        CpConfig.time_deviation = (VipHDApplication.getInstance().getExactlyCurrentTime()-System.currentTimeMillis())/1000;

        // A new receiver is created and registered on every call to enter, before CpClient starts,
        // so session changes from this point on update the user fields.
        MyBroadcastReceiver receiver = new MyBroadcastReceiver();
        LocalBroadcasts.registerLocalReceiver(receiver,
                SessionActionConstants.SESSION_REGISTER_SUCCESS,
                SessionActionConstants.SESSION_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_LOGOUT);
        CpClient.start();
    }

    static class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Register and login are handled the same way: both reread the token. Logout nulls
            // both ids, and any other action is ignored.
            if (intent.getAction().equals(SessionActionConstants.SESSION_REGISTER_SUCCESS) || intent.getAction().equals(SessionActionConstants.SESSION_LOGIN_SUCCESS)) {
                CpConfig.userid = NewUserEntityKeeper.readAccessToken().userName;
                CpConfig.vipruid = NewUserEntityKeeper.readAccessToken().userId;// 用户ID
            } else if (intent.getAction().equals(SessionActionConstants.SESSION_LOGOUT)) {
                CpConfig.userid = null;
                CpConfig.vipruid = null;
            }
        }
    }

    /**
     * 判断GPS
     */
    public static final boolean isOPen(final Context context) {
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            boolean network = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Returns true if either provider is enabled. Any exception, such as one from a
            // missing location service, falls through to the false below.
            if (gps || network) {
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }
}
