/*
 * Code request with verifyType BINDED_MOBILE and bizType BIND_CASH_CARD; as in the check request,
 * username is read from NewUserEntityKeeper at construction.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.utils.NewUserEntityKeeper;

public class GetWithDrawVerifiedCodeParam extends MiddleBaseParam {
	public String verifyType = "BINDED_MOBILE";//验证码接受类型
	public String username = NewUserEntityKeeper.readUserName();
	public String bizType =  "BIND_CASH_CARD";
	public String page_id;
}
