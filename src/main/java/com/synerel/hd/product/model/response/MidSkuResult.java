/*
 * Binds BaseResult to MidSku as its payload type and adds no members of its own.
 */
package com.synerel.hd.product.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.product.model.entity.MidSku;

public class MidSkuResult extends BaseResult<MidSku> {
}
