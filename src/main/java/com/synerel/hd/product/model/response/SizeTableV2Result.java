package com.synerel.hd.product.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.product.model.entity.SizeTableV2;

/**
 * 商品尺寸表
 */
public class SizeTableV2Result extends BaseResult<SizeTableV2> {
}
