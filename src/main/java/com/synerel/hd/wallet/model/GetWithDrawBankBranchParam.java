/*
 * Selects branches by bank, city and province ids, all held as strings, plus page_id.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetWithDrawBankBranchParam extends MiddleBaseParam {
	public String bankId;
	public String cityId;
	public String provinceId;
	public String page_id;
}
