/*
 * Update check parameters: a fixed service and field list, the OS API level as text, and channel
 * id and name read from CommonController when the object is built. net_condiction is left for the
 * caller to fill.
 */
package com.synerel.hd.main.model.request;

import android.os.Build;

import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.main.controller.CommonController;

public class VersionReqParam extends MiddleBaseParam{

    public String service = "platform.update.info.get";
    public String os = String.valueOf(Build.VERSION.SDK_INT);
    public String net_condiction; //  网络环境(wifi:wifi,data:运营商网络)
    public String fields = "download_address,update_info,update_type,version_code,official_address";
    public String cps_id = CommonController.getInstance().getChannel();
    public String cps_name =CommonController.getInstance().getChannelName();
}
