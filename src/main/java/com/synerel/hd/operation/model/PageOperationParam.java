/*
 * Request parameters for page operation data: the page code, screen size, network, device model,
 * service provider and context.
 */
package com.synerel.hd.operation.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class PageOperationParam extends MiddleBaseParam {
	public String code;
	public String height;
	public String width;
	public String net;
	public String model;
	public String service_provider;
	public String context;
}
