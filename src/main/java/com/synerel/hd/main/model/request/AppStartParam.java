/*
 * Request parameters with location ids, user id, screen size, network and device fields on top of
 * MiddleBaseParam; only ver has a default, "2.0", and the rest stay null or 0 until set.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class AppStartParam extends MiddleBaseParam {

    public String ver = "2.0";
    public String warehouse;// 省仓id
    public String area_id;// 地区id
    public String province_id;// 省id
    public String user_id;// user_id

    public int newcustomer;
    public int width;
    public int height;
    public String net;
    public String network;
    public String wap_consumer;
    public String model;
    public String service_provider;

}
