package com.synerel.hd.cart.model.response;

import com.synerel.hd.cart.model.entity.RealTimeSizeBean;

import java.util.ArrayList;

/**
 * @ClassName: GetRealTimeSizeResult
 */
public class GetRealTimeSizeResult extends CartBaseResult<Object,ArrayList<RealTimeSizeBean>> {
}
