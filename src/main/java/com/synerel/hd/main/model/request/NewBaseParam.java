/*
 * Base request parameters whose constructor fills client identity, app version, warehouse,
 * province, device id and channel from app-wide helpers, and clears the inherited apiKey.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.common.utils.Utils;
import com.synerel.sdk.api.BaseParam;

public class NewBaseParam  extends BaseParam {

    public String user_token;
    public String ver = "2.0";
    public String format = "json";
    public String client_type;
    public String mobile_platform;
    public String app_name;
    public String app_version;
    public String warehouse;
    public String mars_cid;
    public String standby_id;
    public String mobile_channel;
    public String api_key;
    public String province_id;

    public NewBaseParam() {
        client_type = app_name;
        mobile_platform = "3";

        apiKey = null; // 清除代理模式参数, 使用api_key

        app_name = "shop_adpad";
        app_version = Configure.APP_VERSION;
        warehouse = VipHDApplication.getWare_house();
        province_id = VipHDApplication.getProvinceId();
        mars_cid = Utils.getMid();
        // The chained assignment sets both fields to "shop_adpad". Without it, client_type would
        // keep the value copied from app_name at the start of the constructor, before app_name was
        // assigned.
        client_type = app_name = "shop_adpad";
        // mobile_channel and standby_id receive the same getPackChannel() result.
        mobile_channel = standby_id = Utils.getPackChannel();
        api_key = "YOUR_API_KEY";
    }
}
