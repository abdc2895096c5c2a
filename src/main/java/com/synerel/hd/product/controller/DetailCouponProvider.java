/*
 * Holds the coupon status for a detail page. hasInit becomes true on any setCouponStatus call,
 * even with null, so callers can tell "not loaded yet" from "no coupon".
 */
package com.synerel.hd.product.controller;

import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.response.CouponStatusResult;

public class DetailCouponProvider implements IDetailProvider.IDetailCouponProvider {

    boolean INIT;

    CouponStatusResult.DataEntity.InfoEntity mInfo;

    @Override
    public void setCouponStatus(CouponStatusResult.DataEntity.InfoEntity info) {
        mInfo = info;
        INIT = true;
    }

    @Override
    public CouponStatusResult.DataEntity.InfoEntity getCouponStatus() {
        return mInfo;
    }

    @Override
    public boolean hasInit() {
        return INIT;
    }
}
