package com.synerel.hd.salesreturn.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 退货退款申请param
 * 
 */
public class SubmitReturnParam extends MiddleBaseParam {
	/**
	 * submitReturn builds its URL from this value. The five fields after it are marked as
	 * required.
	 */
	public String service = "vipshop.user.order.returnOrder";
	public String order_sn;	//订单号，必选
	/**
	 * Goods are split by '|', and the parts of one item by '_', e.g. "a_b|c_d" for two goods.
	 */
	public String good_ids;	//商品信息，必选，以|分组，以_分结构
	public String reason_ids;//必选
	public String size_ids;	//必选
	public String good_amount; //必选
	public String name;		//帐户名
	public String account;	//银行帐号
	public String bank_name;//开户银行名称
	public String bank_branch;//开户银行支行
	public String returns_address;//退货地址
	public String returns_area_name;//退货地址名称
	public String returns_area_id;	//区域id
	public String returns_mobile;	//手机号码
	public String returns_buyer;	//收货人
	public String returns_way;	//退货方式
	public String returns_visit_time;//上门取货时间
	public String returns_postcode;	//邮编
	/**
	 * Holds a ReturnRoadType.back_type code written as a string, e.g. "3".
	 */
	public String return_type;	//见ReturnGoodsResult里ReturnRoadType
	public String new_cat_ids; //新品大类ID，多个以逗号分隔（新品选择）
}
