/*
 * Binds BaseResult's type parameter to CouponStatus and adds no members of its own.
 */
package com.synerel.hd.product.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.product.model.entity.CouponStatus;

public class CouponStatusNewResult extends BaseResult<CouponStatus> {
}
