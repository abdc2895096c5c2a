/*
 * Holds only the code and msg of a code check response.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetWithDrawCodeCheckResult extends MiddleBaseParam {
    public int code;
    public String  msg;
}
