/*
 * Request parameters for the card detail query, adding nothing to MiddleBaseParam.
 */
package com.synerel.hd.vipcard.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class VcardDetailParam extends MiddleBaseParam {

}
