/*
 * Request body for the device-token call, carrying the device-info JSON and, when non-null, a did
 * that overrides the inherited one.
 */
package com.synerel.hd.security;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 设备唯一ID网络请求json
 */

public class SecurityDTokenParam extends MiddleBaseParam {
    public String dinfo; // 设备信息;

    public SecurityDTokenParam(String dinfo, String did) {
        this.dinfo = dinfo;
        if(did != null){
            this.did = did;
        }
    }
}
