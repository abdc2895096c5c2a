/*
 * Resolves each price field for the detail page in two steps. The entry for the currently selected
 * SKU, found by a DetailSkuPrice, wins; if that is null or empty, the product-level value from the
 * base provider is used. It also holds the SKU price list that the presenter stores after the
 * price request, which DetailSkuPrice reads back through the base provider.
 */
package com.synerel.hd.product.controller;

import android.text.TextUtils;

import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.IIPrice;
import com.synerel.hd.product.model.entity.SkuPrice;

import java.util.ArrayList;

/**
 * @describe [详情页的价格展示]
 */
public class DetailPriceProvider implements IDetailProvider.IDetailPriceProvider {

    /**
     * mBasePrice is the base provider itself cast to IIPrice, so the constructor needs a provider
     * that also implements IIPrice, as DetailProvider does. mSkuPrice looks prices up for the
     * selected SKU.
     */
    IIPrice mBasePrice, mSkuPrice;
    IDetailProvider mBaseProvider;
    /** sku 的价格列表*/
    ArrayList<SkuPrice> mSkuPriceList;

    public DetailPriceProvider(IDetailProvider baseProvider) {
        mBasePrice = (IIPrice) baseProvider;
        mSkuPrice = new DetailSkuPrice(baseProvider);

    }

    @Override
    public void setSkuPriceList(ArrayList<SkuPrice> skuPriceList) {
        // Stored as given. Until it is set, SKU lookups return null and every getter falls back to
        // product prices.
        mSkuPriceList = skuPriceList;
    }

    @Override
    public ArrayList<SkuPrice> getSkuPriceList() {
        return mSkuPriceList;
    }

    @Override
    public String getVipPrice() {
        // Example: a selected SKU price of "89" is returned as is. With no SKU selected, or an
        // empty SKU value, the product value is returned, such as the range "99-199". Each getter
        // below repeats the same fallback.
        String price = mSkuPrice.getVipPrice();
        if(TextUtils.isEmpty(price)){
            price = mBasePrice.getVipPrice();
        }
        return price;
    }

    @Override
    public String getMarketPrice() {
        String price = mSkuPrice.getMarketPrice();
        if(TextUtils.isEmpty(price)){
            price = mBasePrice.getMarketPrice();
        }
        return price;
    }

    @Override
    public String getVipDiscount() {
        String price = mSkuPrice.getVipDiscount();
        if(TextUtils.isEmpty(price)){
            price = mBasePrice.getVipDiscount();
        }
        return price;
    }

    @Override
    public String getSpecialPrice() {
        String price = mSkuPrice.getSpecialPrice();
        if(TextUtils.isEmpty(price)){
            price = mBasePrice.getSpecialPrice();
        }
        return price;
    }

    @Override
    public String getIconMsg() {
        String price = mSkuPrice.getIconMsg();
        if(TextUtils.isEmpty(price)){
            price = mBasePrice.getIconMsg();
        }
        return price;
    }

    @Override
    public String getIconUrl() {
        String price = mSkuPrice.getIconUrl();
        if(TextUtils.isEmpty(price)){
            price = mBasePrice.getIconUrl();
        }
        return price;
    }

    @Override
    public String getSpecialPriceTips() {
        String price = mSkuPrice.getSpecialPriceTips();
        if(TextUtils.isEmpty(price)){
            price = mBasePrice.getSpecialPriceTips();
        }
        return price;
    }

    @Override
    public String getSavePriceTips() {
        String price = mSkuPrice.getSavePriceTips();
        if(TextUtils.isEmpty(price)){
            price = mBasePrice.getSavePriceTips();
        }
        return price;
    }
}
