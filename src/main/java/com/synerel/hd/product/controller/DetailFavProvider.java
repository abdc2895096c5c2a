/*
 * Tracks favourite flags for each SKU, keyed by sku_id. setFavStatus replaces the whole map and
 * marks the provider initialised, while favSku changes single entries and leaves hasInit as it
 * was.
 */
package com.synerel.hd.product.controller;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.entity.SkuStock;

public class DetailFavProvider  implements IDetailProvider.IDetailFavProvider {

    protected boolean INIT;

    protected ArrayMap<String, Boolean> mSkuFavStatus;

    public DetailFavProvider() {
        mSkuFavStatus = new ArrayMap<>();
    }

    @Override
    public boolean hasInit() {
        return INIT;
    }

    @Override
    public void setFavStatus(ArrayMap<String, Boolean> status) {
        // The map is replaced, not merged; later favSku calls write into the map passed in here.
        mSkuFavStatus = status;
        INIT = true;
    }

    @Override
    public void favSku(SkuStock skuStock, boolean fav) {
        if (skuStock != null)
            favSku(skuStock.sku_id, fav);
    }

    @Override
    public void favSku(String skuId, boolean fav) {
        // A null or empty SKU id is ignored.
        if (!TextUtils.isEmpty(skuId))
            mSkuFavStatus.put(skuId, fav);
    }

    @Override
    public boolean isSkuFav(SkuStock skuStock) {
        if (mSkuFavStatus != null && skuStock != null) {
            Boolean fav = mSkuFavStatus.get(skuStock.sku_id);
            if (fav != null) {
                return fav;
            }
        }
        // An unknown SKU, a null SKU or a null map reads as not favourite.
        return false;
    }
}
