/*
 * Login request fields: username, password, a verification code and a nonce.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.main.model.request.NewBaseParam;

public class NewLoginParam extends  NewBaseParam {

    public String username;
    public String userpwd;
    public String verify_code;
    public String nonce;
}
