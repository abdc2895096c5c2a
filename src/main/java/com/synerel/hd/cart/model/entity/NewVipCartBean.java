/*
 * Models the cart response: a top-level CartInfo summary plus cartList, a map of groups keyed by
 * string. Each CartListInfo holds a group Info header, its goods keyed by string, and extra lists
 * and maps for normal products, gift messages, coupon status and activity details. LinkedHashMap
 * keeps insertion order, so iterating groups or goods follows the order entries were put in. Every
 * nested type is a non-static inner class, so an instance needs an enclosing NewVipCartBean, and
 * serializing one also serializes that enclosing bean. Nearly every value, counts and prices
 * included, is a String, so readers must parse numbers themselves.
 */
package com.synerel.hd.cart.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class NewVipCartBean implements Serializable {
	public CartInfo cartInfo;
	/**
	 * Group keys and values keep insertion order; a repeated key replaces the earlier group and
	 * keeps its original position.
	 */
	public LinkedHashMap<String, CartListInfo> cartList;

	public class CartListInfo implements Serializable {
		public Info info;
		/**
		 * Goods are keyed by string in insertion order; normal_products below is a separate plain
		 * list of the same GoodsInfo type.
		 */
		public LinkedHashMap<String, GoodsInfo> list;

		public ArrayList<GoodsInfo> normal_products;
		public ArrayList<String> gift_active_msg;
		public ArrayList<String> virtual_gift_active_msg;
		public ArrayList<CouponUseInfo> coupon_use_status;

		/**
		 * Both maps use MapDetails, so unavailable activities and extra-favour details share one
		 * shape.
		 */
		public LinkedHashMap<String, MapDetails> unable_active;
		public LinkedHashMap<String, MapDetails> ex_fav_details;
	}

	//购物车-一级数据
	public class CartInfo implements Serializable {
		public String has_supplier;
		public String expire_time;
		public String has_haitao;
		public String lifetime;
		public String alive_time;
		/**
		 * num, total and count are strings, so any arithmetic on them needs parsing and a guard
		 * for null or non-numeric text.
		 */
		public String num;
		public String total;
		public String count;
		public String count_limit;
		public String sku_count;
		public String save_money;
		public String coupon_type;
		public String has_goods_left;

		/**
		 * The same Amounts type appears here for the whole cart and again in Info for each group.
		 */
		public Amounts amounts;
	}

	//购物车信息
	public class Info implements Serializable {
		public String title;
		public String user_id;
		public String warehouse;
		public String freight_msg;
		public String payable;

		public String add_time;
		public String add_type;

		public String supplier_id;
		public String supplier_name;

		public String count;
		public String count_limit;
		public String sku_count;

		public String sale_style;
		public String is_haitao;
		public String is_free_postage;
		public String supplier_shipping_fee;
		public String lifetime;

		public String weight;
		public String pre_name;
		public String expire_time;
		public String jit_type;
		public String freight_type;

		public String has_invoice;
		public String area_freight_id;
		public String id;
		public String favourable_id;
		public String favourable_type;
		public String favourable_money;
		public String favourable_small_money;
		public String ex_fav_money;
		public ArrayList<SelCoupons> sel_coupons;
		public Amounts amounts;
		/**
		 * A single CodeBonus per group; NewCartBonusResult holds a list of the same type.
		 */
		public CodeBonus code_bonus;
	}

	//购物车商品信息
	public class GoodsInfo implements Serializable {
		public String cart_id;
		public String warehouse;
		public String suite_id;

		public String add_time;
		public String add_type;
		public String channel;
		public String product_id;
		public String brand_id;
		public String size;
		public String num;
		public String user_id;

		public String gang_ao_tai;
		public String brand_gang_ao_tai;
		public String is_gift;
		public String invoice_status;
		public String active_id;
		public String active_no;
		public String weight;
		public String id;

		public String areaFreightId;
		public String active_limit_id;
		public String miaosha;
		/**
		 * Each cart line nests its SKU details in ProductInfo, which in turn nests SalePrice.
		 */
		public ProductInfo product_info;
	}

	public class CouponUseInfo implements Serializable {
		public String supplier_id;
		public String online_pay;
		public String free_carriage;
	}

	//商品SKU
	public class ProductInfo implements Serializable {
		public String id;
		public String name;
		public String pre_name;
		public String image;
		public String standard;
		public String market_price;
		public String vipshop_price;
		public String warehouse;
		public String supplier_name;
		public String supplier_shipping_fee;

		public String special_price;
		public String attr_34;
		public String sn;
		public String state;
		public String small_image;
		public String size_name;
		public String brand_name;

		public String size_id;
		public String ver_id;
		public String is_effect;
		public String my_active_msg; //购物车商品使用的字段，显示“-20%”这类折扣信息
		public String is_online;
		public String miaosha;
		public String jit_type; //货源归属标示 0：常规货源池(非行邮严选仓取1) 1：一类货源池 2：二类货源池

		public String buy_num_min;
		public String buy_num_max;
		public String supplier_id;
		public String cat_id;
		public String leavings; //剩余库存
		public String mobile_saved;

		public String has_invoice;     //1可开发票，否则不可开发票
		public String color; //0 普通区、1 旗舰区、2 预热区
		public String air_forbit;
		public String free_goods;
		public String gang_ao_tai; //1  港奥台
		public String sale_style; //现货：pop
		public String is_bundle; //组套=套装组合sku= 1， 普通套装=0
		public String weight;

		public String brand_id;
		public String flash_purchase;

		/**
		 * The final price data sits in its own object, separate from market_price and
		 * vipshop_price above.
		 */
		public SalePrice sale_price;
	}

	//购物车-二级数据
	public class Amounts implements Serializable {
		public String goodsTotal;
	}

	//使用的优惠券
	public class SelCoupons implements Serializable {
		public String id;
		public String brand_id;
		public String coupon_sn;
		public String coupon_name;
		public String coupon_fav;
		public String coupon_type;
		public String coupon_field;
		public String use_limit;
	}

	//兑换码
	public class CodeBonus implements Serializable {
		public String code_fav_enable;
		/**
		 * Details are nested, so code_fav_details may be null even when code_fav_enable is set.
		 */
		public CodeFavDetails code_fav_details;
	}

	public class CodeFavDetails implements Serializable {
		public String code;
		public String active_type;
		public String ex_fav_money;
		public String active_msg;
		public String dialog_title;
		public String dialog_tips;
		public String usable_info;
		public String need_buy_more;
	}

	public class MapDetails implements Serializable {
		public String active_type;
		public String price;
		/**
		 * Activity groups reuse GoodsInfo, so their products carry the same fields as the main
		 * goods map.
		 */
		public ArrayList<GoodsInfo> products;
		public String piece;
		public String isLink;
		public String active_unit;

		public String active_msg_for_app;
	}

	//特卖价相关
	public class SalePrice implements Serializable {
		public String final_price;
		public String final_price_type;
		public String final_price_tips;
		public String final_save_price;
	}
}
