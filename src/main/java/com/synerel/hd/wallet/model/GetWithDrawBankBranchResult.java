/*
 * Response holding code, msg and the list of WithDrawBranch entries in data.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.wallet.model.entity.WithDrawBranch;

import java.util.List;

public class GetWithDrawBankBranchResult {
    public int code;
    public String msg;

    public List<WithDrawBranch> data;
}
