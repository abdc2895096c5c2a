/*
 * Response type whose payload is a single OrderUnpayRemindEntity.
 */
package com.synerel.hd.remind.model;

import com.synerel.hd.common.base.BaseResult;

public class OrderUnpayRemindResult extends BaseResult<OrderUnpayRemindEntity> {

}
