/*
 * Registration request fields: username, password, verification code and nonce.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.main.model.request.NewBaseParam;

public class NewRegistParam extends  NewBaseParam {

    public String username;
    public String userpwd;
    public String verify_code;
    /**
     * gender and source start as 0 and android_pad as text, so callers set only the other fields.
     */
    public String gender = "0";
    public String source = "android_pad";

    public String nonce;
}
