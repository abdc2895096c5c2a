/*
 * Holds the business type, expiry time and rank values for a cart captcha request.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CartCaptchaParam extends MiddleBaseParam {
    public String bizType;
    public int expireTime;
    public int captchaRank;
}
