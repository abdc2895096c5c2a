/*
 * Request parameters for an ID card status query for a receiver, with the service name preset.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * @ClassName: IDCardParam
 */
public class IDCardParam extends MiddleBaseParam {
    public String service = "mobile.users.idcard.status";
    public String receiver;
}
