/*
 * Holds the brand-return terms response: code and msg report the outcome, and data holds one
 * ReturnDescribe whose values are all strings.
 */
package com.synerel.hd.salesreturn.model;

import java.io.Serializable;

/**
 * 已品牌商退货条件描述接口
 *
 */
public class ReturnDescribeResult implements Serializable{
	public String code;
	public String msg;
	public ReturnDescribe data;
	/**
	 * A non-static inner class, so each instance keeps a reference to its enclosing result;
	 * serializing it also writes that result, which is Serializable too.
	 */
	public class ReturnDescribe implements Serializable{
		private String  ora_deduct_fav ;//抵扣优惠金额
        private String  ora_return_money ;//退品牌商支付现金
        private String  ora_return_surplus ;//退品牌商的余额金额
        /**
         * Kept as a string, so callers compare it against "0", "1" or "2" rather than against
         * ints.
         */
        private String  ora_return_type ;//退品牌商的支付方式0:原支付方式1.退余额2.退VP卷
        private String  ora_return_virtual_money ;//退VP卷
        private String  ora_returns_buyer ;//收货人
        private String  ora_returns_mobile ;//收货人手机号
        private String  ora_returns_tel ;//收货人固话
        private String  ora_returns_area_name ;//地址
        private String  ora_returns_address ;//退货地址
        private String  ora_id ;//主表id
        private String  ora_add_time ;//申请时间
        /**
         * No parsing happens in this class; callers read the raw deadline string.
         */
        private String  ora_returns_edit_expired ;//退货地址信息可编辑的截止时间
        /**
         * Holds "0" or "1" as text per the note; nothing here checks the value.
         */
        private String  ora_returns_way ;//退货方式 0:上门取件  1:送貨到家
        private String  ora_returns_postcode;//邮编
        private String  ora_order_id;//订单ID
        
		public String getOra_deduct_fav() {
			return ora_deduct_fav;
		}
		public void setOra_deduct_fav(String ora_deduct_fav) {
			this.ora_deduct_fav = ora_deduct_fav;
		}
		public String getOra_return_money() {
			return ora_return_money;
		}
		public void setOra_return_money(String ora_return_money) {
			this.ora_return_money = ora_return_money;
		}
		public String getOra_return_surplus() {
			return ora_return_surplus;
		}
		public void setOra_return_surplus(String ora_return_surplus) {
			this.ora_return_surplus = ora_return_surplus;
		}
		public String getOra_return_type() {
			return ora_return_type;
		}
		public void setOra_return_type(String ora_return_type) {
			this.ora_return_type = ora_return_type;
		}
		public String getOra_return_virtual_money() {
			return ora_return_virtual_money;
		}
		public void setOra_return_virtual_money(String ora_return_virtual_money) {
			this.ora_return_virtual_money = ora_return_virtual_money;
		}
		/**
		 * The address fields from here on have getters but no setters, so outside this class they
		 * are read-only and can only be filled by reflection.
		 */
		public String getOra_returns_buyer() {
			return ora_returns_buyer;
		}
		public String getOra_returns_mobile() {
			return ora_returns_mobile;
		}
		public String getOra_returns_tel() {
			return ora_returns_tel;
		}
		public String getOra_returns_area_name() {
			return ora_returns_area_name;
		}
		public String getOra_returns_address() {
			return ora_returns_address;
		}
		public String getOra_id() {
			return ora_id;
		}
		public String getOra_add_time() {
			return ora_add_time;
		}
		public String getOra_returns_edit_expired() {
			return ora_returns_edit_expired;
		}
		public String getOra_returns_way() {
			return ora_returns_way;
		}
		public String getOra_returns_postcode() {
			return ora_returns_postcode;
		}
		/**
		 * ora_order_id is the only field after the amount group that also has a setter.
		 */
		public String getOra_order_id() {
			return ora_order_id;
		}
		public void setOra_order_id(String ora_order_id) {
			this.ora_order_id = ora_order_id;
		}
		

	}
}
