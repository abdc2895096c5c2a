/*
 * Area query keyed by city, asking for province, city and district ids and names.
 */
package com.synerel.hd.addrcenter.model.request;

public class CityDistrictParam extends AddrBaseParam {
	public String city ;
	
	public CityDistrictParam() {
		fields ="city_id,city_name,district_id,district_name,province_id,province_name";
		service = "vipshop.shop.areanew.get";
	}
}
