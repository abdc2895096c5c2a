/*
 * Groups available payment channels into separate credit and debit lists of PayChannelResult. Both
 * lists start null and are read and replaced through plain getters and setters.
 */
package com.synerel.hd.payment.model.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 根据条件获取可用支付渠道列表
 */
public class PayChannelListResult implements Serializable {
	private ArrayList<PayChannelResult> credit;
	private ArrayList<PayChannelResult> debit;
	public ArrayList<PayChannelResult> getCredit() {
		return credit;
	}
	public void setCredit(ArrayList<PayChannelResult> credit) {
		this.credit = credit;
	}
	public ArrayList<PayChannelResult> getDebit() {
		return debit;
	}
	public void setDebit(ArrayList<PayChannelResult> debit) {
		this.debit = debit;
	}

}
