/*
 * Obtains a device id and secret from the server by posting a JSON set of device and hardware
 * attributes, then stores them. The singleton needs a Context through init before report or
 * getSecurityDToken runs, since preferences and SecurityUtils are read with it. report sends only
 * when two operate switches are on. getSecurityDToken builds the payload and posts it encrypted to
 * the device token endpoint. When the reply holds a token, it saves did and dsecret to preferences
 * and sets the did in APIConfig, and the stored did is sent back on later requests.
 */
package com.synerel.hd.security;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonObject;
import com.synerel.hd.common.config.APIConfig;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.util.Utils;

public class SecurityManager {

    public static final String HTTP = "http://";
    public static final String HTTPS = "https://";

    public static final String SAPI_URL_PREFIX = "sapi.appvipshop.com/vips-mobile/rest";

    private static final SecurityManager instance = new SecurityManager();

    private static final int ACTION_REPORT = 0;

    private static final String PREFERENCE_DSECRET = "PREFERENCE_DSECRET";
    public static final String PREFERENCE_DID = "PREFERENCE_DID";
    private Context context;

    /**
     * do not instance me
     */
    private SecurityManager() {
    }

    public static SecurityManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * 仅当开关361和366都打开时才上报
     */
    public void report() {
        // Both switches must report on; otherwise nothing is collected or sent.
        if (SwitchManager.getInstance().getOperateSwitch("361") && SwitchManager.getInstance().getOperateSwitch("366")) {
            getSecurityDToken();
        }
    }

    public void getSecurityDToken() {
        // If this is null, the param keeps its inherited did.
        String did = PreferencesUtils.getStringByKey(context, PREFERENCE_DID);
        // 设备信息data
        JsonObject data = null;
        String bludAddress = "";
        // The Bluetooth address is read in its own try block, so a missing adapter or a thrown
        // exception leaves it as an empty string without stopping the rest of the payload.
        try {
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            if (btAdapter != null) {
                bludAddress = btAdapter.getAddress();
            }
        } catch (Exception e) {
            MyLog.error(SecurityManager.class, "getSecurityDid error", e);
        }
        // String values go through toResult so nulls become empty strings; if anything throws
        // partway, data is already non-null, so the properties added before the failure are still
        // sent.
        try {
            data = new JsonObject();
            data.addProperty("ah1", toResult(SecurityUtils.getImei(context))); // 手机串号
            data.addProperty("ah2", toResult(SecurityUtils.getWifiMac(context))); // 无线网卡地址Mac
            data.addProperty("ah3", toResult(bludAddress)); // 蓝牙地址
            data.addProperty("ah4", toResult(SecurityUtils.getNetworkType(context))); // 网络类型
            data.addProperty("ah5", toResult(SecurityUtils.getScreenWidthHeight(context))); // 屏幕尺寸
            data.addProperty("ah6", Integer.valueOf(SecurityUtils.getCpuFrequence())); // CPU频率
            data.addProperty("ah7", Integer.valueOf(SecurityUtils.getCpuCoreNum())); // CPU核数
            data.addProperty("ah8", Long.valueOf(SecurityUtils.getMemorySize(context))); // 内存大小
            data.addProperty("ah9", toResult(SecurityUtils.getPhoneModel())); // 机型
            data.addProperty("ah10", toResult(SecurityUtils.getImsi(context))); // 手机IMSI
            data.addProperty("ah11", toResult(SecurityUtils.getGyroscopeInfo(context))); // 陀螺仪的参数信息
            data.addProperty("ah12", toResult(SecurityUtils.getGravityInfo(context))); // 重力感应相关信息
            data.addProperty("ah13", toResult(SecurityUtils.getCcid(context))); // 手机SIM卡ccid
            data.addProperty("as1", toResult(SecurityUtils.getRomVersion())); // ROM版本号
            data.addProperty("as2", toResult(SecurityUtils.getCoreVersion())); // Core版本号
            data.addProperty("as3", toResult(SecurityUtils.getBandVersion())); // BandVersion版本号
            data.addProperty("as4", toResult(SecurityUtils.getAndroidID(context))); // AndroidID
            data.addProperty("as5", ""); // 暂不取
            data.addProperty("as6", "");
            data.addProperty("as7", toResult(SecurityUtils.getSdkVersion())); // SDK版本
            data.addProperty("ac1", toResult(Utils.getMid()));//MID
        } catch (Exception e) {
            MyLog.error(SecurityManager.class, "getSecurityDid error",e);
        }
        // reqData is null only when data was never created, and then no request is made.
        final String reqData = data == null ? null : data.toString();
        if (reqData != null){
            try {
                MyLog.info(SecurityManager.class, "reportService data = " + reqData);
                SecurityDTokenParam param = new SecurityDTokenParam(reqData, did);
                String url = HostRouterManager.getInstance().getRestUrlHttpsPrefix("/device/generate_token");
                // postEncrypt is given SecurityDTokenResult as the reply type, and onSuccess
                // checks for that class before reading the token.
                ManagerUtil.postEncrypt(url, param, SecurityDTokenResult.class, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if (data instanceof SecurityDTokenResult) {
                            SecurityDTokenResult result = (SecurityDTokenResult) data;
                            if (result.data instanceof SecurityDToken && result.data.token!=null) {
                                saveData(result.data.token.did,  result.data.token.dsecret);
                                // APIConfig gets the new did even when saveData skips storing
                                // because did or dsecret is empty.
                                APIConfig.setDid(result.data.token.did);

                            }
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);

                    }
                });
            } catch (Exception e) {
                MyLog.error(SecurityManager.class, "reportService report error",e);
            }
        }
    }

    /**
     * Maps null to an empty string so each wrapped property is still written as a key.
     */
    private String toResult(String param){
        return param == null ? "" : param;
    }

    private void saveData(String did, String dsecret) {
        // Both values are stored together or not at all; an empty did or dsecret leaves the
        // previous pair in preferences.
        if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(dsecret)) {
            PreferencesUtils.saveString(PREFERENCE_DID, did);
            PreferencesUtils.saveString(PREFERENCE_DSECRET, dsecret);
        }
    }

}
