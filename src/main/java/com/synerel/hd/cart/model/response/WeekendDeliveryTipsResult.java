/*
 * Response typed to accept the tips bean in both the result slot and the data slot.
 */
package com.synerel.hd.cart.model.response;

import com.synerel.hd.cart.model.entity.WeekendDeliveryTipsBean;

public class WeekendDeliveryTipsResult extends CartBaseResult<WeekendDeliveryTipsBean, WeekendDeliveryTipsBean> {
}
