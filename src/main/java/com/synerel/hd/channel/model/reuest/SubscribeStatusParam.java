/*
 * Request asking subscription status for brand_ids, sent with channel "app" and ver "2.0".
 */
package com.synerel.hd.channel.model.reuest;

import com.synerel.hd.common.base.MiddleBaseParam;

public class SubscribeStatusParam  extends MiddleBaseParam {

    public String brand_ids; //品牌id
    public String channel ="app"; //请求来源
    public String  ver="2.0";
}
