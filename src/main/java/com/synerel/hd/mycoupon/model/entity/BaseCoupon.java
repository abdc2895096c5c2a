/*
 * Empty serializable base type that lets different coupon kinds share one reference type, such as
 * selectedCoupon.
 */
package com.synerel.hd.mycoupon.model.entity;

import java.io.Serializable;

public class BaseCoupon implements Serializable {

}
