/*
 * Request to subscribe to one brand, sent with channel "app".
 */
package com.synerel.hd.channel.model.reuest;

import com.synerel.hd.common.base.MiddleBaseParam;

public class SubscribeParam extends MiddleBaseParam {

    public String brand_id; //品牌id
    public String channel ="app"; //请求来源
}
