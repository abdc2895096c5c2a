/*
 * Favourable list response parsed directly as a JSON array of cash coupon items.
 */
package com.synerel.hd.mycoupon.model.response;

import com.synerel.hd.mycoupon.model.entity.CashCouponItem;

import java.util.ArrayList;

public class CashCouponResult extends ArrayList<CashCouponItem> {

}
