/*
 * Holds request parameters for a brand category lookup: brand id, province, service and response
 * fields. Format defaults to "json", and the current network type is filled in when the object is
 * built.
 */
package com.synerel.hd.product.model.request;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.utils.NetworkHelper;

public class BrandCatParam extends MiddleBaseParam {
    public int brand_id;
    /**
     * Declaring fields here hides the field of the same name that ActivityPmsParam and
     * CouponStatusParam inherit and assign, so this value is held apart from that one.
     */
    public String fields;
    public String province_id;
    public String format = "json";
    public String service;
    /**
     * Computed once per instance from the app context's network state, so an instance kept for a
     * while still reports the type seen when it was created.
     */
    public String access_type = NetworkHelper.convertNetworkType(Integer.toString(NetworkHelper.getNetWork(VipHDApplication.getAppContext())));

}
