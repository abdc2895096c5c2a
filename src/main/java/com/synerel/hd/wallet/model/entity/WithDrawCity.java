/*
 * Plain holder for a city number and name, reachable both as public fields and through getters and
 * setters.
 */
package com.synerel.hd.wallet.model.entity;

public class WithDrawCity {
	public String cityNo;
	public String cityName;
	public void setCityNo(String cityNo){
		this.cityNo = cityNo;
	}
	public void setCityName(String cityName){
		this.cityName = cityName;
	}
	public String getCityNo(){
		return cityNo;
	}
	public String getCityName(){
		return cityName;
	}
}
