/*
 * Abstract base that answers product state questions (sold over, presale, pre-heat, buy-now) from
 * the DetailProduct and BrandInfo given to its constructor, and keeps a one-way init flag set by
 * init().
 */
package com.synerel.hd.product.controller;

import com.synerel.hd.common.utils.DateHelper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.product.model.IDetailPresenter;
import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.DetailProduct;
import com.synerel.hd.product.model.entity.SkuStock;

import java.util.ArrayList;

/**
 * @describe [impl for us]
 */
public abstract class DetailPresenterImpl implements IDetailPresenter, IDetailProvider.IDetailSkuProvider {
    /**
     * Set by init() and never cleared here; hasInit() reports it.
     */
    protected boolean INIT = false;
    /** 商品信息 */
    DetailProduct mProduct;
    /** 品牌信息 */
    BrandInfo mBrand;

    public DetailPresenterImpl() {
    }

    public DetailPresenterImpl(DetailProduct product,BrandInfo brand) {
        mProduct = product;
        mBrand = brand;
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
    public void setSkuList(ArrayList<SkuStock> skuList) {

    }

    @Override
    public ArrayList<SkuStock> getSkuList() {
        return null;
    }

    @Override
    public void setSelectSku(SkuStock selected) {

    }

    @Override
    public SkuStock getSelectSku() {
        return null;
    }

    /**
     * True only for the four listed sale-style codes. A null style gives false, because equals is
     * called on the literals.
     */
    public static boolean isHaitao(String productSaleStyle) {
        return "12".equals(productSaleStyle) || "13".equals(productSaleStyle) ||
                "17".equals(productSaleStyle) || "18".equals(productSaleStyle);
    }

    @Override
    public boolean sellOver() {
        // A missing product counts as not sold over. Otherwise it is sold over only when
        // DateHelper reports exactly 0 left between the sale start and end times.
        if(mProduct == null) return false;

        String[] times = new String[]{mProduct.sellTimeFrom, mProduct.sellTimeTo};
        long ends = DateHelper.getTimeLeaving(times[0], times[1]);
        if(ends == 0)
            return true;
        return false;
    }

    @Override
    public boolean preSell() {
        if(mProduct == null) return false;
        return "1".equals(mProduct.isPresell);
    }

    @Override
    public boolean preHeat() {
        // False when there is no brand.
        return mBrand != null && mBrand.preHeat == 1;
    }

    @Override
    public boolean buyNow(){
        // Haitao here means either a listed sale-style code or isHaiTao equal to 1. That result
        // and the independent flag are passed to Utils.isIndependentBuyProduct.
        return Utils.isIndependentBuyProduct(mProduct.isIndependent, isHaitao(mProduct.saleStyle)||mProduct.isHaiTao == 1);
    }
}
