package com.synerel.hd.session.model.request;

import android.os.Build;

import com.google.gson.Gson;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.main.model.request.NewBaseParam;
import com.synerel.sdk.statistics.util.Utils;

public class NewFDSParam extends NewBaseParam {
    public String scene;
    public String refresh_verify;
    public String dev_data;

    /**
     * Not static, so each DevData keeps a hidden reference to its NewFDSParam, which Gson skips
     * because that reference field is synthetic.
     */
    class DevData {
        /**
         * 设备唯一标识	String(32)	非空
         */
        public String mid;
        /**
         * 产品标示	String(32)	非空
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
         * 版本	int	非空
         */
        public int os_version;
        /**
         * 型号	String	非空
         */
        public String model;
        /**
         * 屏幕分辨率	String	非空
         */
        public String resolution;


        /**
         * 运营商	String(10)	空
         */
        public String service_provider;
        /**
         * 网络类型	String(10)	空
         */
        public String network;

        /**
         * 厂商	String(20)	空
         */
        public String factory;

    }

    public NewFDSParam(String scene, int isRefresh) {
        this.scene = scene;
        // Sent as text, so an isRefresh of 2 goes out as "2".
        this.refresh_verify = String.valueOf(isRefresh);
        DevData data = new DevData();
        data.mid = Utils.getMid();
        data.app_name = "shop_adpad";
        data.app_version = Configure.APP_VERSION;
        data.app_channel = com.synerel.hd.common.utils.Utils.getPackChannel();
        data.os = "Android";
        // Here os_version is the SDK level as an int, while FDSParam sends a String.
        data.os_version = Build.VERSION.SDK_INT;
        data.model = android.os.Build.MODEL;
        // Width comes first, so a 2048 by 1536 screen gives "2048*1536".
        data.resolution = Utils.getScreenWidth() + "*" + Utils.getScreenHeight();

        data.service_provider = VipHDApplication.getInstance().SERVICE_PROVIDER;
        data.network = VipHDApplication.getInstance().NETWORK;
        data.factory = android.os.Build.MANUFACTURER;
        // dev_data holds the device details as a single JSON string nested inside this request,
        // not as an object.
        this.dev_data = new Gson().toJson(data);
    }


}
