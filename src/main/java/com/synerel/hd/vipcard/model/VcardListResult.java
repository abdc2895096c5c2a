/*
 * Response whose BaseResult payload is a VcardListEntity with both lists.
 */
package com.synerel.hd.vipcard.model;

import com.synerel.hd.common.base.BaseResult;

public class VcardListResult extends BaseResult<VcardListEntity> {
}
