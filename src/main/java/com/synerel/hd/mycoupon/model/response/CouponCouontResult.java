/*
 * Response holding coupon count data: code, msg and a Data object. Its coupon, gift card and total
 * counts are bound from snake_case JSON keys and default to 0.
 */
package com.synerel.hd.mycoupon.model.response;

import com.google.gson.annotations.SerializedName;

public class CouponCouontResult {
    private int code = 0;
    private String msg = "";
    /**
     * Stays null when the response has no data, so check it before calling the Data getters.
     */
    private Data data = null;

    public Data getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class Data {
        @SerializedName("coupon_num")
        private int couponNum = 0;
        @SerializedName("giftcard_num")
        private int giftCardNum = 0;
        @SerializedName("total")
        private int total = 0;

        public int getCouponNum() {
            return couponNum;
        }

        public int getGiftCardNum() {
            return giftCardNum;
        }

        public int getTotal() {
            return total;
        }
    }
}
