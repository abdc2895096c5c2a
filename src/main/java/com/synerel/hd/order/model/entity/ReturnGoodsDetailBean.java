/*
 * Describes one return application as a tree of public fields: top-level strings for ids, type,
 * texts and status flags, plus nested objects for products, money breakdowns, the return
 * transport, the pickup address, a bank refund with its status steps, and links. It reuses
 * OrderBean.Status_flow_graph and ReturnVisitTimeResult.VisitTime, so changing either of those
 * types changes the shape of this one. Nearly every value is a String, amounts and counts
 * included, and nothing here parses or checks them.
 */
package com.synerel.hd.order.model.entity;

import com.synerel.hd.salesreturn.model.ReturnVisitTimeResult;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class does not implement Serializable, although every nested class does.
 */
public class ReturnGoodsDetailBean {
	public String return_apply_id;
	public String return_apply_order_id;
	public String return_type;
	public String is_fold_money_detail;
	/**
	 * Each list keeps the order it was given and stays null until assigned.
	 */
	public List<Product> products;
	public ReturnMoneyDetail return_money_detail;
	public List<OrderBean.Status_flow_graph> status_flow_graph;
	public String status_text;
	public String return_way;
	public String back_address_show_status;
	public String return_text;
	public ReturnMoneyInfo return_money_info;
	public String return_transport_status;
	public ReturnTransportInfo return_transport_info;
	public PickupAddressInfo pickup_address_info;
	public BankRefundInfo bank_refund_info;
	public String pickup_address_show_status;
	public MoneyLink money_link;
	public String return_title;
	public String cancel_return_apply_status;
	public String refund_status;
	public String order_status;
	public String modify_pickup_address_status;
	public String app_status;

	//返现明细
	public static class ReturnMoneyDetail implements Serializable {
		/**
		 * money and surplus share the Money type, so each pairs one label with its own list of
		 * lines.
		 */
		public String title_text;
		public Money money;
		public Money surplus;

		//数组形式的返现明细
		public static class Money implements Serializable {
			public String moneyText;
			public List<String> moneys;
		}
	}

	public static class Product implements Serializable {
		public String image;
		public String vipshop_price;
		/**
		 * num and the money fields are Strings, so a malformed value only fails when a caller
		 * parses it, not when it is stored here.
		 */
		public String num;
		public String product_name;
		public String sku_name;
		public String ex_all_subtotal;
		public String size_id;
		public String real_pay_money;
	}

	public static class ReturnMoneyInfo implements Serializable {
		public String return_money;
		public String return_surplus;
		public String return_money_way;
		public String order_fee;
		public String activeFavMoney;
		public String fav_money;
		public String back_fee;
		public String return_goods_money;
		public String return_total_money;
		public String return_total_money_name;
		public String fav_money_type;
		/**
		 * PayFav starts with a capital letter, unlike its neighbours, and its getter is getPayFav.
		 */
		public String PayFav;
		/**
		 * This is the only int in ReturnMoneyInfo, so it reads 0 when never set, while every other
		 * field here reads null.
		 */
		public int card_return_status;
		public String coupon_money;
		public String pingan_money;
		public String return_virtual_money;
		public String back_fee_show;
		public String order_fee_text;
		public String back_fee_text;
		public String total_packet_refund_money;
		public String virtual_money_total;
        public String virtual_money_total_tip;

        /**
         * Every field in ReturnMoneyInfo has a getter but none has a setter, so writes go straight
         * to the public field, and a getter returns the same value as reading the field.
         */
        public String getReturn_surplus() {
			return return_surplus;
		}

		public String getReturn_money() {
			return return_money;
		}

		public String getReturn_money_way() {
			return return_money_way;
		}

		public String getOrder_fee() {
			return order_fee;
		}

		public String getActiveFavMoney() {
			return activeFavMoney;
		}

		public String getFav_money() {
			return fav_money;
		}

		public String getBack_fee() {
			return back_fee;
		}

		public String getReturn_goods_money() {
			return return_goods_money;
		}

		public String getReturn_total_money() {
			return return_total_money;
		}

		public String getReturn_total_money_name() {
			return return_total_money_name;
		}

		public String getFav_money_type() {
			return fav_money_type;
		}

		public int getCard_return_status() {
			return card_return_status;
		}

		public String getPayFav() {
			return PayFav;
		}

		public String getCoupon_money() {
            return coupon_money;
        }

        public String getPingan_money() {
            return pingan_money;
        }

        public String getReturn_virtual_money() {
            return return_virtual_money;
        }

		public String getBack_fee_show() {
			return back_fee_show;
		}
		public String getOrder_fee_text() {
			return order_fee_text;
		}
		public String getBack_fee_text() {
			return back_fee_text;
		}
		public String getTotal_packet_refund_money(){
			return total_packet_refund_money;
		}
		public String getVirtual_money_total(){
			return virtual_money_total;
		}
        public String getVirtual_money_total_tip(){
			return virtual_money_total_tip;
		}
	}

	public static class ReturnTransportInfo implements Serializable {
		public String carriers_name;
		public String carriers_shortname;
		public String carriers_code;
		public String transport_no;
		public String transport_remark;
	}

	public static class PickupAddressInfo implements Serializable {
		public String returns_tel;
		public String returns_area_id;
		public String returns_way_time;
		public String returns_mobile;
		/**
		 * Reuses the visit-time type from the sales-return model, so this field holds whatever
		 * that type holds.
		 */
		public ReturnVisitTimeResult.VisitTime returns_visit_time;
		public String returns_area_name;
		public String returns_address;
		public String returns_postcode;
		public String returns_buyer;

	}

	public static class BankRefundInfo implements Serializable {
		public String refund_tx_no;
		public String refund_account_text;
		/**
		 * Steps are kept in list order; each step is a RefundStatusGraph holding three strings.
		 */
		public List<RefundStatusGraph> refund_status_graph;
		public String refund_guide_tip;
	}

	public static class RefundStatusGraph implements Serializable {
		/**
		 * highlight is a String rather than a boolean, so readers compare its text instead of
		 * testing a flag.
		 */
		public String highlight;
		public String value;
		public String time;
	}

	public static class MoneyLink implements Serializable {
		/**
		 * Both links are plain strings, and nothing here checks their format.
		 */
		public String return_money_link;
		public String vpay_package_link;
	}
}
