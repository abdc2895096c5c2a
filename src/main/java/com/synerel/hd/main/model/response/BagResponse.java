/*
 * Cart summary with goods and SKU counts as public fields and expire behind a getter and setter;
 * all three default to 0.
 */
package com.synerel.hd.main.model.response;

public class BagResponse {

    public int goods_count;
    public int sku_count;

    private long expire;

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

}
