/*
 * Code request in which every string starts non-null, with service and ver preset and the other
 * fields empty.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class VerifyCodeParam extends MiddleBaseParam {

	public String activity_code = "";
	public String mobile_num = "";
	public String page_id = "";
	public String service = "mobile.util.verifycode.get";
	public String ver = "2.0";
}
