/*
 * Response holding code, msg and the WithDrawBank list in data.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.wallet.model.entity.WithDrawBank;

import java.util.List;

public class WithDrawBankSourceResult {
    public int code;
    public String msg;

    public List<WithDrawBank> data;
}
