package com.synerel.hd.cart.model.response;

/**
 * @ClassName: ExtendCartTimeResult
 */
public class ExtendCartTimeResult extends CartBaseResult<Object, Object> {
}
