package com.synerel.hd.wallet.model;

import com.synerel.hd.wallet.model.entity.WithDrawCity;

import java.util.List;

public class GetWithDrawCityResult {
    public int code;
    public String msg;

    /**
     * Cities of the asked province in response order; null when data is absent.
     */
    public List<WithDrawCity> data;
}
