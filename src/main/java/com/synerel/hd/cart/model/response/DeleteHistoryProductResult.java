package com.synerel.hd.cart.model.response;

/**
 * @ClassName: DeleteHistoryProductResult
 */
public class DeleteHistoryProductResult extends CartBaseResult<Boolean, Object> {
}
