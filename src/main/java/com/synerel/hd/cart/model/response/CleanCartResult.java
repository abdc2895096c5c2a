package com.synerel.hd.cart.model.response;

/**
 * @ClassName: CleanCartResult
 */
public class CleanCartResult extends CartBaseResult<Boolean, Object> {
}
