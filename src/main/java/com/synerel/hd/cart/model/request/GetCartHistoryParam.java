/*
 * Cart history request parameters; num defaults to 10 unless the caller overrides it.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * @ClassName: GetCartHistoryParam
 */
public class GetCartHistoryParam extends MiddleBaseParam {
    public int num = 10;
}
