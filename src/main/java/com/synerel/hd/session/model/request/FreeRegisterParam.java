/*
 * Request parameters for free registration: a mobile, delivery address details, a guest token and
 * a transport-day id.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class FreeRegisterParam extends MiddleBaseParam {
    /**
     * source and vip_channel start as android_pad and 1 unless a caller overwrites them.
     */
    public String source="android_pad";
    public  String mobile;
    public String area_id;
    public int vip_channel=1;
    public String transport_day;//配送时间ID
    public String address;
    public String consignee;
    public String postcode;
    public String telephone;



    public String guest_token;
}
