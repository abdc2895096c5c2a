package com.synerel.hd.wallet.model;

/**
 * One wallet record. mapping "1"/"3" is money in, "2"/"4" money out; timeStamp in s or ms.
 */
public class WalletDetailItem {
    private String type;
    private String mapping;
    private String money;
    private String orderNum;
    private long timeStamp;

    public String getType() {
        return type;
    }

    public String getMapping() {
        return mapping;
    }

    public String getMoney() {
        return money;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
