/*
 * Add-to-cart response: the shared code and message plus allowAddTotal, everyAddNum and
 * clearCarttime, all kept as strings.
 */
package com.synerel.hd.cart.model.response;

/**
 * @ClassName: AddCartResult
 */
public class AddCartResult extends CartBaseResult<Object, Object> {
    public String allowAddTotal;
    public String everyAddNum;
    public String clearCarttime;
}
