package com.synerel.hd.mycoupon.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.mycoupon.model.entity.CartCouponResult;

/**
 * 
 * @desc 购物车结算页获取优惠券返回结果
 * 
 */
public class GetCartCouponV1Result extends BaseResult<CartCouponResult>{

}
