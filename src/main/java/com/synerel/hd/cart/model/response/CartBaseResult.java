/*
 * Shared response shape: a status code and message, with a typed result and data payload.
 */
package com.synerel.hd.cart.model.response;

/**
 * @ClassName: CartBaseResult
 */
public class CartBaseResult<R, D> {
    public int code;
    public String msg;
    public R result;
    public D data;
}
