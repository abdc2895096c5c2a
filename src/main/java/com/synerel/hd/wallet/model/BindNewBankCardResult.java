/*
 * Response holding code, msg and the bound WithDrawBindedCard in data.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.wallet.model.entity.WithDrawBindedCard;

public class BindNewBankCardResult {
    public int code;
    public String msg;

    public WithDrawBindedCard data;
}
