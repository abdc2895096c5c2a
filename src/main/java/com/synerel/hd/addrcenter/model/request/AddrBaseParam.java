/*
 * Shared base for address requests; each subclass shown sets service in its constructor.
 */
package com.synerel.hd.addrcenter.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class AddrBaseParam extends MiddleBaseParam {
	public String service ;
	
}
