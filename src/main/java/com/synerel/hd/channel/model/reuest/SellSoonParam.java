/*
 * Request fields naming a channel, with tsift defaulting to "0".
 */
package com.synerel.hd.channel.model.reuest;

import com.synerel.hd.common.base.MiddleBaseParam;

public class SellSoonParam extends MiddleBaseParam {

    public  String channel_id;
    public String tsift ="0";
}
