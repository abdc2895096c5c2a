/*
 * Switch lookup parameters that add a code, ids and the OS version to MiddleBaseParam.
 */
package com.synerel.hd.main.model.request;

import android.os.Build;

import com.synerel.hd.common.base.MiddleBaseParam;

public class SwitchParam extends MiddleBaseParam {

    public String code;// 开关代码
    public String area_id;// 省仓地区id
    public String switch_id; // 开关id
    public String switch_code; // 开关代码
    public String os_version;// 系统版本

    {
        // This block runs after the superclass constructor, so area_id copies whatever province_id
        // the inherited field holds at that point. os_version takes the API level string from
        // Build.VERSION.SDK.
        area_id = province_id;
        os_version = Build.VERSION.SDK;
    }
}
