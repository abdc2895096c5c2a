/*
 * Request parameters for one slider's content, keyed by slider_code, with screen size, network,
 * device, service provider, city and area, context, and whether SKU prices are returned.
 */
package com.synerel.hd.operation.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class SlideOperationParam extends MiddleBaseParam {
    public String slider_code;
	public String height;
	public String width;
	public String net;
	public String model;
	public String service_provider;
    public String is_sku_price;//是否需要返回sku的价格
    public String city_id;
    public String area_id;
    public String network;
    public String context_id;
}
