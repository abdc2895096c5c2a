/*
 * Action strings for point-exchange success and point-update events; senders and listeners must
 * use these exact values to match.
 */
package com.synerel.hd.usercenter.manager;

public class UcenterConstants {

    /**
     * 积分兑换成功
     */
    public static final String ACTION_POINT_EXCHANGE_SUCCESS = "com.synerel.hd.point.exchange.success";
    /**
     * 积分更新
     */
    public static final String ACTION_POINT_UPDATE_SUCCESS = "com.synerel.hd.point.update.success";
}
