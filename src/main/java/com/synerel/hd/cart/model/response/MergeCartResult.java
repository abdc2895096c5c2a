package com.synerel.hd.cart.model.response;

/**
 * @ClassName: MergeCartResult
 */
public class MergeCartResult extends CartBaseResult {
}
