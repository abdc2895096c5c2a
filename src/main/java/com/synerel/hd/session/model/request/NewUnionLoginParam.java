/*
 * Union-login request fields: nonce, username and user token, sent on a secret-bearing base.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.main.model.request.NewBaseSecretParam;

public class NewUnionLoginParam extends  NewBaseSecretParam {

    public String nonce;
    public String username;
    public String user_token;
}
