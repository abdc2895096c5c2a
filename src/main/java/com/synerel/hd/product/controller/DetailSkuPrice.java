/*
 * Reads price fields for the SKU currently selected in the SKU provider by matching its id against
 * the price list held by the price provider. Both are looked up through the base provider on every
 * call, so a new selection or a newly stored list shows up at once. Each getter returns null when
 * no matching entry exists, which lets DetailPriceProvider fall back to product prices.
 */
package com.synerel.hd.product.controller;

import android.text.TextUtils;

import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.IIPrice;
import com.synerel.hd.product.model.entity.SkuPrice;
import com.synerel.hd.product.model.entity.SkuStock;

import java.util.ArrayList;

/**
 * @describe [sku 的抽象成一个单独的类实现价格]
 */
public class DetailSkuPrice implements IIPrice {

    IDetailProvider mBaseProvider;

    public DetailSkuPrice(IDetailProvider baseProvider) {
        mBaseProvider = baseProvider;
    }

    /**
     * Linear scan in which the first price whose id equals the selected sku_id wins. Returns null
     * when nothing is selected, the list is not loaded yet, or no id matches.
     */
    private SkuPrice getSkuPrice(){
        ArrayList<SkuPrice> skuPriceList = mBaseProvider.getPriceProvider().getSkuPriceList();
        SkuStock skuStock = mBaseProvider.getSkuProvider().getSelectSku();
        if(skuStock != null && skuPriceList != null){
            for(SkuPrice skuPrice : skuPriceList){
                if(skuStock.sku_id.equals(skuPrice.id)){
                    return skuPrice;
                }
            }
        }
        return null;
    }

    @Override
    public String getVipPrice() {
        SkuPrice price = getSkuPrice();

        return price != null?price.vipshop_price:null;
    }

    @Override
    public String getMarketPrice() {
        SkuPrice price = getSkuPrice();

        return price != null ?price.market_price:null;
    }

    @Override
    public String getVipDiscount() {
        SkuPrice price = getSkuPrice();
        return price != null ?price.vip_discount:null;
    }

    @Override
    public String getSpecialPrice() {
        SkuPrice price = getSkuPrice();
        // Only a non-empty promotion price of type "203" counts, and no suffix is appended here.
        // Any other case returns null, so the product-level special price is used instead.
        if(price != null && "203".equals(price.promotion_price_type) && !TextUtils.isEmpty(price.promotion_price)){
            return price.promotion_price;
        }
        return null;
    }

    @Override
    public String getIconMsg() {
        SkuPrice price = getSkuPrice();
        return price != null ?price.price_icon_msg:null;
    }

    @Override
    public String getIconUrl() {
        SkuPrice price = getSkuPrice();
        return price != null ?price.price_icon_url:null;
    }

    @Override
    public String getSpecialPriceTips() {
        SkuPrice price = getSkuPrice();

        return price != null?price.sale_price_tips:null;
    }

    @Override
    public String getSavePriceTips() {
        SkuPrice price = getSkuPrice();
        return price != null ? price.promotion_price_tips:null;
    }
}
