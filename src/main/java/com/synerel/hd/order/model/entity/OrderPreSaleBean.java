package com.synerel.hd.order.model.entity;

/**
 * Presell part of an order: type "1" is presell, paid in a first and a last part.
 */
public class OrderPreSaleBean {
	private String presell_type;
	private String real_pay_money;
	public PaymentDetail payment_detail;

	public String getPresell_type() {
		return presell_type;
	}

	public String getReal_pay_money() {
		return real_pay_money;
	}

	public static class PaymentDetail {
		public String first_money;
		public String last_money;
	}
}
