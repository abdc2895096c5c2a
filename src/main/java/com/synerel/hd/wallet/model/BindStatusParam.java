/*
 * Bind status request that adds only page_id to MiddleBaseParam.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class BindStatusParam extends MiddleBaseParam {

	public String page_id;
}
