/*
 * Asks whether goods allow on-site pickup; ids are sent as comma-separated strings such as
 * "101,102".
 */
package com.synerel.hd.salesreturn.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 是否支持参数
 *
 */
public class ReturnSupportParam extends MiddleBaseParam{
	public String order_sn;		//退货单号
	public String product_ids;	//商品id，以,分隔
	public String category_ids;	//商品类型id，以,分隔
	public String area_id;		//地区id
	public String i_version = "1.0.0";
}
