package com.synerel.hd.cart.model.response;

import com.synerel.hd.cart.model.entity.CrossWareHouseInfoBean;

/**
 * @ClassName: CrossWareHouseResult
 */
public class CrossWareHouseResult extends CartBaseResult<Object, CrossWareHouseInfoBean> {
}
