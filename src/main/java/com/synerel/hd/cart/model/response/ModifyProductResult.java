package com.synerel.hd.cart.model.response;

/**
 * @ClassName: ModifyProductResult
 */
public class ModifyProductResult extends CartBaseResult<Boolean, Object> {
}
