/*
 * Request parameters with only a preset service name for querying free-register user
 * qualification.
 */
package com.synerel.hd.cart.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * @ClassName: FreeRegisterInfoParam
 */
public class FreeRegisterInfoParam extends MiddleBaseParam {
    public String service = "mobile.freeregister.userqualified.get";
}
