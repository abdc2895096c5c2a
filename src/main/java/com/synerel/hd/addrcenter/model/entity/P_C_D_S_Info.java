/*
 * Carries an address-area lookup result: a list of items with province, city, district and street
 * ids and names, plus one ItemInfo holding the full selected chain. Items compare and hash by the
 * first id that is set, checked in the order province, city, district, street. This lets a list of
 * items match an entry by id alone. Both copy constructors copy field values one by one.
 */
package com.synerel.hd.addrcenter.model.entity;

import java.util.ArrayList;

public class P_C_D_S_Info {
	public ArrayList<Item> list;
	public ItemInfo info;
	
	public static class Item {
		public String province_id;
		public String province_name;
		public String city_name;
		public String city_id;
        public String district_id;
        public String district_name;
        public String street_name;
        public String street_id;
        
        // Compares by the first id that is set on this item: province, city, district, then street.
        @Override
        public boolean equals(Object o) {
        	if (o == null) return false;
        	
        	// Casting without a type check means a non-Item argument throws ClassCastException.
        	Item item = (Item) o;
        	if (province_id != null) {
        		return province_id.equals(item.province_id);
        	}
        	
        	if (city_id != null) {
        		return city_id.equals(item.city_id);
        	}
        	
        	if (district_id != null) {
        		return district_id.equals(item.district_id);
        	}
        	
        	if (street_id != null) {
        		return street_id.equals(item.street_id);
        	}
        	
        	// With no id set, this falls back to Object identity.
        	return super.equals(o);
        }
        
        @Override
        public int hashCode() {
        	// Picks the id in the same order as equals; for example, two items with province_id
        	// "11" and different names hash and compare alike.
        	if (province_id != null) return province_id.hashCode();
        	if (city_id != null) return city_id.hashCode();
        	if (district_id != null) return district_id.hashCode();
        	if (street_id != null) return street_id.hashCode();
        	return super.hashCode();
        }
	}
	
	public static class ItemInfo {
		public String full_province_id;
		public String full_province_name;
		public String full_city_id;
		public String full_city_name;
        public String full_district_id;
        public String full_district_name;
        public String full_street_id;
        public String full_street_name;
        
        public ItemInfo() {}
        
        public ItemInfo(ItemInfo info) {
        	this.full_province_id = info.full_province_id;
        	this.full_province_name = info.full_province_name;
        	this.full_city_id = info.full_city_id;
        	this.full_city_name = info.full_city_name;
        	this.full_district_id = info.full_district_id;
        	this.full_district_name = info.full_district_name;
        	this.full_street_id = info.full_street_id;
        	this.full_street_name = info.full_street_name;
        }
	}
	
	public P_C_D_S_Info() {}
	
	/**
	 * Only info is copied, so list stays null; a null data.info throws NullPointerException inside
	 * the ItemInfo copy.
	 */
	public P_C_D_S_Info(P_C_D_S_Info data) {
		this.info = new ItemInfo(data.info);
	}
}
