package com.synerel.hd.cart.model.entity;

import java.util.ArrayList;

public class CrossWareHouseInfoBean {
	public String current_wh;	//来源仓库名称
	public String target_wh;	//目标仓库名称
	public ArrayList<Goods> cart_goods;

	/**
	 * Goods and TargetGood are inner, non-static classes, so creating one needs an enclosing
	 * CrossWareHouseInfoBean.
	 */
	public class Goods {
		public String curr_size_id;	//	原商品SKU_ID
		public String curr_product_name;	//	原商品名称
		public String curr_num;	//	原商品购买数量
		public String small_image;	//	商品图片
		public String vipshop_price;	//	售价（未包含关税）
		public TargetGood target_good;
	}

	public class TargetGood {
		public String id;	//	目标仓对应商品SKU_ID
		public String name;	//	目标仓对应商品名称
		public String sn; //	目标仓对应商品序列号
		public String type;	//	目标仓对应商品规格
		public String stock;	//	可售数量
		public String ptype;	//	只在预售有值 ("1" : "预售已回款","2" : "预售有库存", "0" : "指普")
		/**
		 * min and max are Strings and must be parsed before any range check.
		 */
		public String min; //	最小购买数
		public String max;	//	最大购买数
		public String target_num; //	可销售数量
	}
}
