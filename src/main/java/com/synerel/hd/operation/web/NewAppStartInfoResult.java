/*
 * Plain result type holding start-up data: the menu tree, server time, a block of configuration
 * switches, warehouse info and an update tip text, all public fields with no logic. The nested
 * classes are non-static inner classes, so each of their instances is bound to an enclosing
 * NewAppStartInfoResult.
 */
package com.synerel.hd.operation.web;

import java.io.Serializable;
import java.util.ArrayList;

public class NewAppStartInfoResult extends BaseResult {
	public ArrayList<AppMenu> menus;
	public String serverTime;
	public StartUpConf startUpConf;
	public Warehouses warehouseInfos;
	public String on_the_road_tip;	//在途更新提示文字
	
	/**
	 * Top-level menu entry; its sub-entries are in childrenMenu, which is null until assigned.
	 */
	public class AppMenu {
		public int sort;
		public String name;
		public int id;
		public String typeId;
		public String textSize;
		public int parentId;
		public String typeValue;
		public String textColor;
		public String defaultPcitureUrl;
		public String changePictureUrl;
		public ArrayList<AppChildMenu> childrenMenu;
	}
	
	/**
	 * Second level of the menu tree: the same display fields as AppMenu, but no further children.
	 */
	public class AppChildMenu implements Serializable{
		public int sort;
		public String name;
		public int id;
		public String typeId;
		public String typeValue;
		public int parentId;
		public String textSize;
		public String textColor;
		public String defaultPcitureUrl;
		public String changePictureUrl;
	}
	
	public class Warehouses {
		public int id;
		public String url;
		public int version;
	}
	
	/**
	 * Several string switches start at "1" or "0" and product_leaving_conf starts at 10, so these
	 * values remain when nothing overwrites them. All other fields start as null or 0.
	 */
	public class StartUpConf {
		public String integral_switch = "1";
		public String cart_url;
		public String liuyan_switch = "1";
		public String log_switch = "0";
		public String push_time;
		public long log_send_time;
		public int log_send_way;
		public String sales_switch = "1";
		public String isShop;
		public String gift_url;
		public String size_switch = "1";
		public String tip_warehouse = "0";	//是否提示当前所在仓库
		public int product_leaving_conf = 10;
		public String store_brand_switch = "1";
		public String store_products_switch = "1";
		public String heat_brand_switch = "1";
		public String heat_products_switch = "1";
		public String favourable_switch;
		public String sso_weixin_switch;
		public String gift_switch;
		public String view_switch,view_time;
	}
}
