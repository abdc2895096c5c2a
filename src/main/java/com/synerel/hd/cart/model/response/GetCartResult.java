package com.synerel.hd.cart.model.response;

import com.synerel.hd.cart.model.entity.NewVipCartBean;

/**
 * @ClassName: GetCartResult
 */
public class GetCartResult extends CartBaseResult<Object,NewVipCartBean> {
}
