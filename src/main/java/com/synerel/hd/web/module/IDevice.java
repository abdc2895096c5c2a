/*
 * Declares device queries that return string maps: the current location, and the network state for
 * a Context.
 */
package com.synerel.hd.web.module;

import android.content.Context;

import java.util.Map;

public interface IDevice {

    /** 获取定位信息 **/
    public Map<String, String> getLocation();

    /** 获取网络状态 **/
    public Map<String, String> getNetwork(Context context);

}
