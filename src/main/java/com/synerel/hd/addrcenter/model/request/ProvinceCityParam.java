/*
 * Area query keyed by province, sharing the other area queries' service and fields.
 */
package com.synerel.hd.addrcenter.model.request;

public class ProvinceCityParam extends AddrBaseParam {
	public String province;
	
	public ProvinceCityParam() {
		fields ="city_id,city_name,district_id,district_name,province_id,province_name";
		service = "vipshop.shop.areanew.get";
		this.province = "";
	}
}
