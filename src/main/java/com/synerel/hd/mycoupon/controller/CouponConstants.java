package com.synerel.hd.mycoupon.controller;

/**
 * CouponConstants.java
 * Intent传参数的常量
 */
public class CouponConstants {
    /**
     * Action strings become the full class name plus a suffix, e.g.
     * com.synerel.hd.mycoupon.controller.CouponConstants.add.coupon.ticket.success.
     */
    public static final String PREFIX = CouponConstants.class.getName() + ".";
    public static final String ACTION_ADD_COUPON_TICKET_SUCCESS = PREFIX + "add.coupon.ticket.success";
    public static final String ACTION_ADD_GIFT_CARD_SUCCESS = PREFIX + "add.gift.card.success";
    public static final String ACTION_COUPON_SELECTED = PREFIX + "coupon.selected.notification.fragment";
}
