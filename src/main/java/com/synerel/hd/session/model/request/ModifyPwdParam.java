/*
 * Request parameters for changing a password, carrying the login id with the old and new
 * passwords.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 修改密码
 */
public class ModifyPwdParam extends MiddleBaseParam {
    public String login_id;
    public String old_password;
    public String new_password; 
}
