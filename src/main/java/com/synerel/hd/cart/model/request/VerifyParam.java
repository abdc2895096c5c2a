/*
 * Request parameters to verify an ID number against a receiver, with the service name preset.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * @ClassName: VerifyParam
 */
public class VerifyParam extends MiddleBaseParam {
    public String service = "mobile.security.idcard.verify";
    public String receiver;
    public String id_number;
}
