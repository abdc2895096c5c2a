/*
 * Holds a session id and an error description returned with a registration code.
 */
package com.synerel.hd.session.model.entity;

public class RegisterCodeEntity {
    /**
     * ssid :
     * error_description :
     */

    public String ssid;
    public String error_description;

}
