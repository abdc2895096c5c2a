/*
 * Request parameters for resetting a password, carrying a token, the new password, the username
 * and a verify value.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ResetPasswordParam extends MiddleBaseParam {

    /**
     * token :
     * password :
     * username :
     * verify :
     */

    public String token;
    public String password;
    public String username;
    public String verify;

}
