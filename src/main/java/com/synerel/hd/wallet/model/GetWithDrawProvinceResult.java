/*
 * Response holding code, msg and the WithDrawProvince list in data.
 */
package com.synerel.hd.wallet.model;

import com.synerel.hd.wallet.model.entity.WithDrawProvince;

import java.util.List;

public class GetWithDrawProvinceResult {
    public int code;
    public String msg;

    public List<WithDrawProvince> data;
}
