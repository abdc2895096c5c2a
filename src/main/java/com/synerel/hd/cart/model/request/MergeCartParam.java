/*
 * Request parameters carrying a guest token, with vip_channel an int defaulting to 1.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * @ClassName: MergeCartParam
 */
public class MergeCartParam extends MiddleBaseParam {
    public int vip_channel = 1;
    public String guest_token;
}
