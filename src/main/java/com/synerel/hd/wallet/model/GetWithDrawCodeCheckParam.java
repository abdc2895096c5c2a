/*
 * Code check values with bizType BIND_CASH_CARD; username is read from NewUserEntityKeeper once,
 * when the object is constructed, so a later change of user is not picked up.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.utils.NewUserEntityKeeper;

public class GetWithDrawCodeCheckParam extends MiddleBaseParam {
	public String bizType =  "BIND_CASH_CARD";
	public String token;
	public String username = NewUserEntityKeeper.readUserName();
	public String verify;
	public String force_invalid;
	public String page_id;
}
