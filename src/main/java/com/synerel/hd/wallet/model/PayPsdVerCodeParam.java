/*
 * Adds only passMode to MiddleBaseParam.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class PayPsdVerCodeParam  extends MiddleBaseParam{
    public String passMode;
}
