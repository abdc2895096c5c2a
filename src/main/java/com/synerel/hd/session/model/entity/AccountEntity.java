package com.synerel.hd.session.model.entity;

import java.io.Serializable;

/**
 * One account bound to a mobile number.
 */
public class AccountEntity implements Serializable {

    private String username;

    public String getUsername() {
        return username;
    }
}
