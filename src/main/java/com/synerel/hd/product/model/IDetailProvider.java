/*
 * Declares what a product detail screen's data source must expose: product and brand fields,
 * sale-state checks and nested sub-providers for SKUs, favourites, prices and coupons. Every
 * sub-provider is reached through the same provider object, and the event bus lets views watch
 * integer event codes instead of polling them.
 */
package com.synerel.hd.product.model;

import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;

import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.DetailProduct;
import com.synerel.hd.product.model.entity.SkuPrice;
import com.synerel.hd.product.model.entity.SkuStock;
import com.synerel.hd.product.model.response.CouponStatusResult;

import java.util.ArrayList;

public interface IDetailProvider {

	LayoutInflater getLayoutInflater();

	IDetailSkuProvider getSkuProvider();

	IDetailCouponProvider getCouponProvider();

	IDetailEventBus getEventBus();

	IDetailFavProvider getFavProvider();

	IDetailPriceProvider getPriceProvider();

	DetailProduct getDetailProduct();

	BrandInfo getBrandInfo();

	String getTitle();

	String getHaitaoMsg();
	boolean isHaitao();

	boolean isIndependent();

	boolean isIndependentBuyProduct();

	String getVendorProductId();

	String getProductId();

	String getSizeTableId();

	int getBrandId();

	String getBrandName();

	String getPms();

	String getSaleStyle();
	
	String[] getSellTimes();
	 
	/**
	 * Sale-state checks like those of IDetailPresenter, plus a normal-style flag that
	 * setNormalStyle can change.
	 */
	boolean preHeat();
	boolean preSell();
	boolean isNormalStyle();
	boolean sellOver();

	void setNormalStyle(boolean normalStyle);

	static final boolean PRICE_TAG = true;

	/**
	 * Lets a sub-provider report whether its data has been set up yet.
	 */
	interface IIinit {
		boolean hasInit();
	}



	/**
	 * SKU source that also answers IDetailPresenter's sale-state queries. Both the SKU list and
	 * the selected SKU can be set from outside.
	 */
	interface IDetailSkuProvider extends IDetailPresenter {
		ArrayList<SkuStock> getSkuList();
		void setSkuList(ArrayList<SkuStock> list);
		// 非依赖于查询的初始化
		void init();
		SkuStock getSelectSku();
		void setSelectSku(SkuStock skuStock);
		boolean hasInit();
	}

	interface IDetailFavProvider extends IIinit {
		void favSku(SkuStock skuStock, boolean unFav);

		void favSku(String skuId, boolean unFav);
		boolean isSkuFav(SkuStock skuStock);
		void setFavStatus(ArrayMap<String, Boolean> stringBooleanArrayMap);
	}

	/**
	 * Price provider that combines IIPrice's display strings with a per-SKU price list.
	 */
	interface IDetailPriceProvider extends IIPrice {
		ArrayList<SkuPrice> getSkuPriceList();

		void setSkuPriceList(ArrayList<SkuPrice> skuPriceList);
	}

	interface IDetailCouponProvider extends IIinit {
		CouponStatusResult.DataEntity.InfoEntity getCouponStatus();

		void setCouponStatus(CouponStatusResult.DataEntity.InfoEntity couponStatus);
	}

	/**
	 * Observers subscribe to the integer codes 0 to 6. notifyEvent carries only the code, so
	 * observers have to fetch any changed data from the providers.
	 */
	interface IDetailEventBus {

		static final int EVENT_SKU_LIST = 0;
		static final int EVENT_SKU_SELECT = 1;
		static final int EVENT_SKU_FAV = 2;
		static final int EVENT_FAV_STATUS = 3;
		static final int EVENT_COUPON_STATUS = 4;
		static final int EVENT_COUPON_BIND = 5;
		static final int EVENT_PRICE_LIST = 6;

		void observeEvent(IDetailObserver observer, int event);
		/**
		 * Registers one observer for several event codes at once.
		 */
		void observeEvent(IDetailObserver observer, int [] event);

		void notifyEvent(int event);
	}

	interface IDetailObserver {
		void onEvent(int type);
	}

}
