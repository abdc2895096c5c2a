/*
 * Response for card activation; it adds no fields and extends BaseResult without a type argument.
 */
package com.synerel.hd.vipcard.model;

import com.synerel.hd.common.base.BaseResult;

public class ActiveVcardResult extends BaseResult {

}
