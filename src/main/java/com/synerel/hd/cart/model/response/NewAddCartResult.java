/*
 * Add-to-cart response whose data payload is the nested bean, which holds only cartId.
 */
package com.synerel.hd.cart.model.response;

/**
 * @ClassName: NewAddCartResult
 */
public class NewAddCartResult extends CartBaseResult<Object,NewAddCartResult.NewAddCartBean> {

    public class NewAddCartBean {
        public String cartId;
    }
}
