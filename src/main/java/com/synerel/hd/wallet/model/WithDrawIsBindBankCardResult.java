/*
 * The response and its nested DataEntity both implement Serializable. hasTiecard is an int flag,
 * and list holds the bound WithDrawBindedCard entries.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.wallet.model.entity.WithDrawBindedCard;

import java.io.Serializable;
import java.util.List;

public class WithDrawIsBindBankCardResult implements Serializable{

	public int code;
	public String msg;

	public DataEntity data;

	public static class DataEntity implements Serializable {
//		list: 已绑银行卡数据
//	    hasTiecard: 判断是否已绑卡

		public int hasTiecard;
		public List<WithDrawBindedCard> list;
	}
}
