/*
 * Holds a session id, a need-verify flag as an int, and verification text and type.
 */
package com.synerel.hd.session.model.entity;

public class NewFDSEntity {

    /**
     * sid :
     * need_verify : 0
     * verify_str :
     * verify_type :
     */

    public String sid;
    public int need_verify;
    public String verify_str;
    public String verify_type;

}
