/*
 * User type request with fixed service and method names; mid stays null until the caller sets it.
 */
package com.synerel.hd.main.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class UserTypeParam extends MiddleBaseParam {
    public String service = "platform_user_type_get";
    public String method = "mobile.type";
    public String mid;
}
