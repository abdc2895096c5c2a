package com.synerel.hd.cart.model.response;

import com.synerel.hd.cart.model.entity.SettlementBean;

/**
 * @ClassName: SettlementResult
 */
public class SettlementResult extends CartBaseResult<Object,SettlementBean> {
}
