/*
 * Brand query parameters: a channel id plus the tsift flag, both null unless set.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BrandParam extends MiddleBaseParam {

    public String channel_id;   // 频道id
    public String tsift;    // 是否过滤配货
}
