/*
 * Lazily creates one shared instance that returns the current province id and warehouse name,
 * reading both from WareManager's stored values on every call.
 */
package com.synerel.hd.warehouse.controller;

import com.synerel.hd.warehouse.manager.WareManager;

/**
 * 仓库选择controller
 */
public class WareController{

	private  static WareController instance;
	private WareController() {
		
	}
	public static WareController getInstance() {
		if (instance == null) {
			instance = new WareController();
		}
		return instance;
	}
	/**
	 * 当前省份
	 * @return
	 */
	public String getProvince() {
		return WareManager.getProvinceId();
	}
	/**
	 * 当前仓库
	 * @return
	 */
	public String getWareHose(){
		return WareManager.getWare_house();
	}
}
