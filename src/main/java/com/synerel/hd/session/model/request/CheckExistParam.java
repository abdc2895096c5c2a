/*
 * Request parameters for checking a username, with the service name preset by default.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class CheckExistParam extends MiddleBaseParam {
    public String username;
    public String service = "vipshop.user.base.checkExist";
}
