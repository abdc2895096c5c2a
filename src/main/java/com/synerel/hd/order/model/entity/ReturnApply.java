/*
 * Holds PPReturnGoods, one goods id with a quantity kept as a string; only the quantity has a
 * setter.
 */
package com.synerel.hd.order.model.entity;

public class ReturnApply {

	public static class PPReturnGoods {
		private String goods_id;
		private String num;

		public String getGoods_id() {
			return goods_id;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}
	}
}
