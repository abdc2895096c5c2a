/*
 * MiddleBaseParam plus the user id, login type, source and data strings of a register-login
 * request.
 */
package com.synerel.hd.thirdlogin.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class RegisterLoginParam extends MiddleBaseParam{
	public String user_id;
	public String login_type;
	public String source;
	public String data;
}
