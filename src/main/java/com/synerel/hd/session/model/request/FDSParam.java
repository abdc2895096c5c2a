package com.synerel.hd.session.model.request;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.sdk.base.utils.AndroidUtils;

public class FDSParam {
    /**
     * 请求参数
     */
    public String login_name;
    /**
     * 设备唯一标识	String(32)	非空
     */
    public String mid;
    /**
     * 产品标示	String	非空
     */
    public String app_name;
    /**
     * app版本	String	非空
     */
    public String app_version;
    /**
     * 发布渠道	String	非空
     */
    public String app_channel;
    /**
     * 操作系统	String	非空
     */
    public String os;
    /**
     * 版本	String	非空
     */
    public String os_version;
    /**
     * 型号	String	非空
     */
    public String model;
    /**
     * 屏幕分辨率	String	非空
     */
    public String resolution;
    /**
     * 用户id	String(100)	空
     */
    public String user_id;
    /**
     * 经度	String(100)	空
     */
    public String longitude;
    /**
     * 纬度	String(100)	空
     */
    public String latitude;
    /**
     * 省份id	String	空
     */
    public String province;
    /**
     * warehouse	String(32)	空
     */
    public String warehouse;
    /**
     * 运营商	String(10)	空
     */
    public String service_provider;
    /**
     * 网络类型	String(10)	空
     */
    public String network;
    /**
     * IMSI	String(50)	空
     */
    public String imsi;
    /**
     * 渠道ID	String(10)	空
     */
    public String cc_id;
    /**
     * 大频道ID	String(20)	空
     */
    public String pp_id;
    /**
     * 厂商	String(20)	空
     */
    public String factory;

    /**
     * Collects the device and app details once, at construction, so later changes are not picked
     * up.
     */
    public FDSParam(Context context, String loginName) {
        login_name = loginName;
        mid = Configure.MID;
        app_name = "shop_adpad";
        app_version = Configure.APP_VERSION;
        app_channel = Utils.getPackChannel();
        os = "Android";
        os_version = Build.VERSION.RELEASE;
        model = android.os.Build.MODEL;
        // Width comes first, so a 1920 by 1200 screen gives "1920*1200".
        resolution = Utils.getScreenWidth(context) + "*" + Utils.getScreenHeight(context);
        // user_id and pp_id are always null here, even though the fields exist.
        user_id = null;
        // The coordinates come from stored preferences, not from a live location fix.
        longitude = PreferencesUtils.getStringByKey(VipHDApplication.getAppContext(), "log_longitude");
        latitude = PreferencesUtils.getStringByKey(VipHDApplication.getAppContext(), "log_latitude");
        province = CommonController.getInstance().getProvinceId();
        warehouse = CommonController.getInstance().getWarehouse();
        service_provider = VipHDApplication.getInstance().SERVICE_PROVIDER;
        network = VipHDApplication.getInstance().NETWORK;
        imsi = Utils.getImsi(context);
        cc_id = AndroidUtils.getIMEI();
        pp_id = null;
        factory = android.os.Build.MANUFACTURER;
    }
    /**
     * Gson uses the field names as JSON keys, so renaming a field changes the payload, and by
     * default it omits null fields such as user_id and pp_id.
     */
    public String toJsonString(){
        Gson gson=new Gson();
        return gson.toJson(this);
    }

}
