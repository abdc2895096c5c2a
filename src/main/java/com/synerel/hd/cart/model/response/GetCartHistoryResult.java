package com.synerel.hd.cart.model.response;

import com.synerel.hd.cart.model.entity.CartHistoryInfoBean;

import java.util.ArrayList;

/**
 * @ClassName: GetCartHistoryResult
 */
public class GetCartHistoryResult extends CartBaseResult<Object, ArrayList<CartHistoryInfoBean>> {
}
