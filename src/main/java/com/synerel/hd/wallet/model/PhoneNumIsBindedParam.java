/*
 * Adds one mobile string to MiddleBaseParam.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class PhoneNumIsBindedParam  extends  MiddleBaseParam {
    public String mobile;
}
