/*
 * Bind result holding a code, a message and nested title and content data, all public.
 */
package com.synerel.hd.mycoupon.model.response;

public class BindCouponResult {
    public int code;
    public BindCouponInfo data;
    public String msg;

    public static class BindCouponInfo {
        public String content;
        public String title;
    }
}
