package com.synerel.hd.session.model.entity;

import java.io.Serializable;

/**
 * Token sent back with the code when the password is reset.
 */
public class VerifiedCodeEntity implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
