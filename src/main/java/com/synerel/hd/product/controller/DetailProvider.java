/*
 * Holds a product and its brand for the detail page and answers field queries from them, building
 * display prices from min/max ranges and promotion data. It also acts as the hub for the page's
 * helpers: the SKU, event bus, favourite, price and coupon providers are each created on first
 * request and then reused, so every caller shares one instance. The price and SKU helpers receive
 * this provider and call back into it, so they reach one another at call time rather than at
 * construction.
 */
package com.synerel.hd.product.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.synerel.hd.common.utils.DateHelper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.IIPrice;
import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.DetailProduct;

/**
 * @describe [provider of detail data]
 */
public class DetailProvider implements IDetailProvider, IIPrice {
    /** event bus of the detail page.*/
    IDetailEventBus mEventBus;
    IDetailFavProvider mFavProvider;
    IDetailCouponProvider mCouponProvider;
    IDetailPriceProvider mPriceProvider;
    /**
     * Used only for its layout inflater.
     */
    Activity mHost;
    /** 区分是否是达人说样式.*/
    boolean mNormalStyle;
    /** 商品基本信息*/
    DetailProduct mProduct;
    /** 品牌信息*/
    BrandInfo mBrand;
    /** SKU 的provider.*/
    IDetailSkuProvider mSkuProvider;

    /**
     * Getters that read product or brand fields need non-null values here; the one-argument
     * constructor leaves both null.
     */
    public DetailProvider(Activity host, DetailProduct product, BrandInfo brand) {
        setDetailInfo(product, brand);
        mHost = host;
    }

    public DetailProvider(Activity host) {
        this(host, null, null);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return mHost.getLayoutInflater();
    }

    private void setDetailInfo(DetailProduct product, BrandInfo brand){
        mProduct = product;
        mBrand = brand;
    }

    @Override
    public DetailProduct getDetailProduct() {
        return mProduct;
    }

    @Override
    public BrandInfo getBrandInfo() {
        return mBrand;
    }

    @Override
    public boolean isNormalStyle() {
        return mNormalStyle;
    }

    @Override
    public void setNormalStyle(boolean has) {
        mNormalStyle = has;
    }

    @Override
    public String getTitle() {
        return mProduct.title;
    }

    @Override
    public String[] getSellTimes() {
        String[] times = new String[]{mProduct.sellTimeFrom, mProduct.sellTimeTo};
        return times;
    }

    @Override
    public String getVipPrice() {
        // Shows a range when both bounds are present: min "99" and max "199" give "99-199", while
        // equal bounds of "99" give "99". If either bound is null or empty, the single
        // vipshopPrice is used.
        String min = mProduct.min_vipshop_price;
        String max = mProduct.max_vipshop_price;
        String showPrice;
        if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
            showPrice = min.equals(max)?min:(min + "-" + max);
        } else {
            showPrice = mProduct.vipshopPrice;
        }
        return showPrice;
    }

    @Override
    public String getMarketPrice() {
        // Same range rule as getVipPrice, falling back to marketPrice.
        String min = mProduct.min_market_price;
        String max = mProduct.max_market_price;
        String shoMrkt;
        if(!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)){
            shoMrkt = min.equals(max)?min:(min + "-" + max);
        }else{
            shoMrkt = mProduct.marketPrice;
        }
        return shoMrkt;
    }

    @Override
    public String getVipDiscount() {
        return mProduct.vipDiscount;
    }

    @Override
    public String getSpecialPrice() {
        String specialPrice = mProduct.specialPrice;
        // The promotion price replaces specialPrice only when its type is "203" and it is
        // non-empty. Its suffix, if any, is appended, so "79" with suffix "/pc" gives "79/pc".
        if("203".equals(mProduct.promotion_price_type) && !TextUtils.isEmpty(mProduct.promotion_price)){
            specialPrice = mProduct.promotion_price;
            if(!TextUtils.isEmpty(mProduct.promotion_price_suff)){
                specialPrice = specialPrice + mProduct.promotion_price_suff;
            }
        }
        return specialPrice;
    }

    @Override
    public String getSavePriceTips() {
        return mProduct.promotion_price_tips;
    }

    @Override
    public String getIconMsg() {
        return mProduct.priceIconMsg;
    }

    @Override
    public String getIconUrl() {
        return mProduct.priceIconURL;
    }

    @Override
    public String getSpecialPriceTips() {
        return mProduct.salePriceTips;
    }

    @Override
    public String getProductId() {
        return mProduct.productId;
    }

    @Override
    public String getSizeTableId() {
        return mProduct.sizeTableId;
    }

    @Override
    public String getVendorProductId(){
        return mProduct.vendorProductId;
    }

    @Override
    public boolean preHeat() {
        // Requires a non-null brand.
        return mBrand.preHeat == 1;
    }

    @Override
    public boolean preSell() {
        return "1".equals(mProduct.isPresell);
    }

    @Override
    public boolean sellOver() {
        String[] times = getSellTimes();
        // Sold over only when DateHelper reports exactly 0 remaining between the sale start and
        // end.
        long ends = DateHelper.getTimeLeaving(times[0], times[1]);
        if(ends == 0)
            return true;
        return false;
    }

    @Override
    public boolean isIndependent() {
        return mProduct.isIndependent == 1;
    }

    @Override
    public String getBrandName() {
        return mBrand.brand_name;
    }

    @Override
    public int getBrandId() {
        return mProduct.brandId;
    }

    @Override
    public String getSaleStyle() {
        return mProduct.saleStyle;
    }

    @Override
    public boolean isHaitao() {
        // True for one of the listed sale-style codes or when isHaiTao is 1.
        return isHaitao(mProduct.saleStyle) || mProduct.isHaiTao == 1;
    }

    @Override
    public String getHaitaoMsg() {
        return mProduct.shippingInfo;
    }

    @Override
    public String getPms() {
        return mBrand.pms_activetips;
    }

    @Override
    public IDetailSkuProvider getSkuProvider() {
        // Created lazily and cached. The SKU provider receives this provider so it can read
        // product data.
        if(mSkuProvider == null){
            mSkuProvider = new DetailSkuProvider(this);
        }
        return mSkuProvider;
    }

    @Override
    public IDetailEventBus getEventBus() {
        if(mEventBus == null){
            // One bus per provider, so the presenter and any other caller of this getter get the
            // same instance.
            mEventBus = new DetailEventBus();
        }
        return mEventBus;
    }

    @Override
    public IDetailFavProvider getFavProvider() {
        if(mFavProvider == null){
            mFavProvider = new DetailFavProvider();
        }
        return mFavProvider;
    }

    @Override
    public IDetailPriceProvider getPriceProvider() {
        if(mPriceProvider == null){
            // The price provider is given this provider, which it uses both as the product-level
            // price source and to reach the SKU and price helpers.
            mPriceProvider = new DetailPriceProvider(this);
        }
        return mPriceProvider;
    }

    @Override
    public IDetailCouponProvider getCouponProvider() {
        if(mCouponProvider == null){
            mCouponProvider = new DetailCouponProvider();
        }
        return mCouponProvider;
    }

    /**
     * Same four sale-style codes as DetailPresenterImpl.isHaitao.
     */
    private boolean isHaitao(String productSaleStyle) {
        return "12".equals(productSaleStyle) || "13".equals(productSaleStyle) ||
                "17".equals(productSaleStyle) || "18".equals(productSaleStyle);
    }

    @Override
    public boolean isIndependentBuyProduct() {
        // Passes the independent flag and the combined haitao check to
        // Utils.isIndependentBuyProduct.
        return Utils.isIndependentBuyProduct(mProduct.isIndependent, isHaitao());
    }
}
