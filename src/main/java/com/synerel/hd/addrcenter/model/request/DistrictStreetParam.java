/*
 * Area query keyed by district, using the same service and field list as the city query.
 */
package com.synerel.hd.addrcenter.model.request;

public class DistrictStreetParam extends AddrBaseParam {
	public String district;
	
	public DistrictStreetParam() {
		fields ="city_id,city_name,district_id,district_name,province_id,province_name";
		service = "vipshop.shop.areanew.get";
	}
}
