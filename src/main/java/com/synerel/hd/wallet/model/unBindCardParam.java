/*
 * Names the card to remove by its card_id string.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

//删除绑定银行卡
public class unBindCardParam extends MiddleBaseParam {
	public String card_id; //银行卡id
}
