/*
 * Order detail response whose data payload is an OrderBean, through BaseResult.
 */
package com.synerel.hd.order.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.order.model.entity.OrderBean;

public class NewOrderDetailResult extends BaseResult<OrderBean> {
}
