package com.synerel.hd.session.model.response;

import java.io.Serializable;

/**
 * Tokens of the user after a token exchange or a login-password set-up.
 */
public class UserResult implements Serializable {

    private String tokenId;
    private String tokenSecret;
    private String userid;

    public String getTokenId() {
        return tokenId;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public String getUserid() {
        return userid;
    }
}
