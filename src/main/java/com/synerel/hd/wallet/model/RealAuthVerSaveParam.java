/*
 * Holds identityName and identityNo, which RealAuthCheckParam also inherits.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class RealAuthVerSaveParam extends MiddleBaseParam {
	public String identityName;
	public String identityNo;
}
