package com.synerel.hd.cart.model.response;

/**
 * @ClassName: DeleteProductResult
 */
public class DeleteProductResult extends CartBaseResult<Boolean, Object> {
}
