package com.synerel.hd.cart.model.response;

import com.synerel.hd.cart.model.entity.FreeRegisterBean;

/**
 * @ClassName: FreeRegisterResult
 */
public class FreeRegisterResult extends CartBaseResult<Object, FreeRegisterBean> {
}
