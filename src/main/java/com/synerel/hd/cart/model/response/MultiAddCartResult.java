package com.synerel.hd.cart.model.response;

import com.synerel.hd.cart.model.entity.MultiAddCartBean;

import java.util.ArrayList;

/**
 * @ClassName: MultiAddCartResult
 */
public class MultiAddCartResult extends CartBaseResult<Object,ArrayList<MultiAddCartBean>> {
}
