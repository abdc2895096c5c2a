/*
 * Request parameters that carry an invite_id on top of the shared MiddleBaseParam fields.
 */
package com.synerel.hd.vipcard.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class ActiveVcardParam extends MiddleBaseParam {

	/**
	 * 要领取vip卡的邀请卡ID
	 */
	public String invite_id;

}
