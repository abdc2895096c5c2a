/*
 * Request parameters for resetting a username, carrying a preset service path, a mobile, a verify
 * value and a password.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class FreeRegistResetInfoParam extends MiddleBaseParam {
    public String service="/user/third_party/reset_username";
    public String mobile;
    public String verify;
    public String pwd;

}
