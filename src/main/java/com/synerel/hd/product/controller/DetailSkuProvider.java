/*
 * Holds a product detail's SKU list and selected SKU, and answers sale-state questions mostly by
 * delegating to a base provider given to the constructor. Setting the list marks the provider
 * initialized, and sellOut weighs the base provider's pre-heat and sell-over flags against the
 * stock left on each SKU.
 */
package com.synerel.hd.product.controller;

import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.entity.SkuStock;

import java.util.ArrayList;

public class DetailSkuProvider implements IDetailProvider.IDetailSkuProvider {
    /**
     * Becomes true in init, which setSkuList calls; nothing here sets it back to false.
     */
    protected boolean INIT = false;

    protected IDetailProvider mBaseProvider;
    protected ArrayList<SkuStock> mSkuList;
    protected SkuStock mSku;

    /**
     * Leaves mBaseProvider null, so the delegating methods, and sellOut on a non-empty list, need
     * the other constructor.
     */
    public DetailSkuProvider() {
    }

    public DetailSkuProvider(IDetailProvider provider) {
        this.mBaseProvider = provider;
    }

    @Override
    public void init() {
        INIT = true;
    }

    @Override
    public boolean hasInit() {
        return INIT;
    }

    @Override
    public ArrayList<SkuStock> getSkuList() {
        return this.mSkuList;
    }

    @Override
    public SkuStock getSelectSku() {
        return this.mSku;
    }

    @Override
    public void setSelectSku(SkuStock sku) {
        this.mSku = sku;
    }

    @Override
    public void setSkuList(ArrayList<SkuStock> data) {
        this.mSkuList = data;
        this.init();
    }

    @Override
    public boolean sellOver() {
        return this.mBaseProvider.sellOver();
    }

    @Override
    public boolean sellOut() {
        boolean soldOut = false;

        ArrayList<SkuStock> skuList = this.getSkuList();

        if (null != skuList && skuList.size() != 0) {
            // Pre-heat or sell-over takes precedence over stock, so in those states the product is
            // never reported sold out.
            boolean should = this.preHeat() || this.sellOver();
            if (should) {
                return false;
            }
            // Sold out only when every SKU has leavings of zero or less: leavings 0 and 3 give
            // false, 0 and 0 give true; a null or empty list gives false.
            boolean endSell = true; //all the skus can't sale
            for (SkuStock stock : skuList) {
                if (stock.leavings > 0) {
                    endSell = false;
                }
            }
            soldOut = endSell;
        }
        return soldOut;
    }

    @Override
    public boolean preSell() {
        return this.mBaseProvider.preSell();
    }

    @Override
    public boolean preHeat() {
        return this.mBaseProvider.preHeat();
    }

    @Override
    public boolean buyNow() {
        return this.mBaseProvider.isIndependentBuyProduct();
    }
}
