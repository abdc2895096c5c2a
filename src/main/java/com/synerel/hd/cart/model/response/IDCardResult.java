package com.synerel.hd.cart.model.response;

import com.synerel.hd.cart.model.entity.IDCardVerifyDataBean;

/**
 * @ClassName: IDCardResult
 */
public class IDCardResult extends CartBaseResult<Object,IDCardVerifyDataBean> {
}
