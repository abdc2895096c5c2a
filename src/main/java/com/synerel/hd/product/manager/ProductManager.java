/*
 * Wraps requests to product, brand, favourite and coupon endpoints, whose paths are kept as
 * constants, and relays each result to a caller's VipAPICallback. The static methods keep no
 * state: they resolve a URL prefix through HostRouterManager, call ManagerUtil.get and pass
 * success or failure through unchanged. The singleton instance holds paged recommendation data.
 * requestFitOrder rebuilds the cached product list, icon map and total on page 1 and appends
 * products on each later valid page. Pages therefore have to be requested in order starting from
 * 1. Callers read the cache through the getters once their callback runs.
 */
package com.synerel.hd.product.manager;

import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.product.model.entity.FitOrderProduct;
import com.synerel.hd.product.model.request.BrandCatParam;
import com.synerel.hd.product.model.request.FitOrderParam;
import com.synerel.hd.product.model.request.ProductListParam;
import com.synerel.hd.product.model.response.BrandCatResult;
import com.synerel.hd.product.model.response.FitOrderResult;
import com.synerel.hd.product.model.response.ProductListResult;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductManager {

	private static final boolean DEBUG = false;

	public static final String URL_PRODUCT = "http://mapi.shop.example/mobile/router.do";
	public static final String URL_CAT = "http://mapi.shop.example/mobile/router.do";
	public static final String URL_SKU_STOCK = "http://mapi-stock.shop.example/mobile/router.do";

	public static final String PRODUCT_LIST = "/shop/product/list/v1"; //根据品牌id查询商品接口
	public static final String BRAND_LIKE_COUNT = "/brand/like_count/v1"; //获取品牌点赞人数
	public static final String URL_RETURN_STATUS = "/shop/goods/check_return_status/v1"; // 检查商品是否可以退货
	public static final String URL_DETAIL_V3 = "/shop/goods/detail/v3"; //品牌商品详情新接口
	public static final String URL_DETAIL = "/goods/detail/v2"; // 品牌商品详情

	public static final String SELL_SUB_CATEGORYS = "/goods/selling_sub_categorys/v1"; // 获取在售子分类

	public static final String GET_SKU_PRICE_BY_MID = "/shop/goods/get_sku_price_by_mid/v1";

	public static final String COUPON_STATUS = "vipshop.coupon.status.get"; // 查询优惠券可否领取
	public static final String COUPON_BIND = "vipshop.alone.bind.coupon"; // 绑定优惠券

	public static final String CATEGORY_SIZE = "/goods/category_size/v1"; // 获取品类所属的尺码表
	public static final String BRAND_SUBSCRIBE_ADD_V2 = "/shop/subscribebrands/add/v2"; // 添加追供
	public static final String BRAND_SUBSCRIBE_DEL = "/subscribebrands/delete/v1"; // 取消追供
	public static final String BRAND_SUBSCRIBE_IS = "/subscribebrands/status/v1"; // 追供状态
	public static final String USER_BRAND_COUPON_STATUS = "/user/brand_coupon/status"; // 判断当前用户是否有一组代金劵没有领取
	public static final String FAV_BRAND_V2 = "/shop/favbrand/add/v2"; // 关注品牌接口
	public static final String FAV_PRODUCT_V2 = "/shop/favgoods/add/v2"; // 收藏商品接口

	public static final String GOOD_FAV_LIST = "vipshop.goods.favourite.querydetail"; // 用户收藏的商品
	public static final String GOOD_FAV_ADD = "vipshop.goods.favouritenew.add"; // 添加到收藏
	public static final String GOOD_FAV_DEL = "vipshop.goods.favourite.delete"; // 取消收藏
	public static final String GOOD_FAV_IS = "vipshop.goods.favourite.isfavourite"; // 用户是否收藏商品

	public static final String GOOD_FAV_LIST_V2 = "/favourite/goods/list/v2"; // 用户收藏的商品
	public static final String BRAND_FAV_LIST = "/brand/fav/list/v1";
	public static final String BRAND_FAV_STORE_LIST = "/brand/myFavouriteBrandStores/get/v1";
	public static final String BRAND_FAV_ADD = "vipshop.brand.favourite.add"; // 添加到收藏
	public static final String BRAND_FAV_DEL = "vipshop.brand.favourite.delete"; // 取消收藏
	public static final String BRAND_FAV_IS = "vipshop.brand.favourite.isfavourite"; // 用户是否收藏品牌

	public static final String PLATFORM_ACTIVITY_TIPS_GET = "platform.activity.tips.get";

	public static final String FILTER_PRODUCT_LIST = "/goods/list/v1";

	public static final String FILTER_BRAND_LIST = "/shop/goods/category/brand_goods";

	public static final String GOODS_SIZE_TABLE_V2 = "/shop/goods/size_table/v2"; // 商品的尺码表查询接口

	// 定制页接口
	public static final String FILTER_PRODUCT_LIST_V2 = "/shop/goods/list/v2"; // 获取定制频道的商品列表
	public static final String ACTIVE_PRODUCT_RECOMMEND = "/shop/products/active_product_recommend/v1"; // 获取定制频道商品的推荐页接口

	public static final String CATEGORY_BRAND = "/brand/category_brand/v1"; // 品类所属品牌

	/**
	 * No host prefix is resolved here, unlike the methods below: api goes to ManagerUtil.get as
	 * is, and the response is parsed into cls.
	 */
	public static<T> void request(String api, Object param, Class<T> cls, VipAPICallback apiCallback) {
        ManagerUtil.get(api, param, cls, apiCallback);
	}

	//获取特定品牌服务的商品列表
	public static void requestProductList(final ProductListParam param, final VipAPICallback callback) {

		// The param's service path is expanded with HostRouterManager's API prefix. The wrapper
		// relays both outcomes unchanged, so the caller receives the parsed ProductListResult
		// typed as Object.
		String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
		ManagerUtil.get(url, param, ProductListResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				callback.onSuccess(obj);
			}

			@Override
			public void onFailed(AjaxStatus ajaxStatus) {
				super.onFailed(ajaxStatus);
				callback.onFailed(ajaxStatus);
			}
		});

	}

	public static void requestBrandCat(final BrandCatParam param, final VipAPICallback callback) {

		// Same relay pattern as requestProductList, but the service path is expanded with the REST
		// prefix instead of the API prefix.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(param.service);

		ManagerUtil.get(url, param, BrandCatResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);
				callback.onSuccess(obj);
			}

			@Override
			public void onFailed(AjaxStatus ajaxStatus) {
				super.onFailed(ajaxStatus);
				callback.onFailed(ajaxStatus);
			}
		});
	}

	/**
	 * Builds a new AQuery on the application context for every call and parses the response body
	 * into clz. Every response is logged, including failed ones.
	 */
	private <T> void performRequest(String requestUrl, final Class<T> clz, final VipAPICallback callback) {

		final AQuery aq = new AQuery(VipHDApplication.getAppContext());

		aq.ajax(requestUrl, clz, new AjaxCallback<T>() {
			@Override
			public void callback(String url, T object, AjaxStatus status) {
				super.callback(url, object, status);
				Log.i(getClass().getName(), "request object:" + object);
				// Only status 200 counts as success. Any other code, even 204, goes to onFailed
				// with the raw status.
				if (status.getCode() == 200) {
					callback.onSuccess(object);
				} else {
					callback.onFailed(status);
				}
			}
		});
	}


	/**
	 * 推荐商品接口，第一页时重置缓存的商品列表、图标映射和总数
	 */
	public void requestFitOrder(final FitOrderParam param, final VipAPICallback callback) {

		// The endpoint is fixed to ACTIVE_PRODUCT_RECOMMEND and does not come from the param. The
		// param is sent as request data, and its page number controls how the cache is updated.
		String url = HostRouterManager.getInstance().getRestUrlPrefix(ACTIVE_PRODUCT_RECOMMEND);
		ManagerUtil.get(url, param, FitOrderResult.class, new VipAPICallback() {
			@Override
			public void onSuccess(Object obj) {
				super.onSuccess(obj);

				FitOrderResult result = (FitOrderResult)obj;
				// A response is valid only when it is non-null, has code 1 and has non-null data.
				// Anything else reaches the caller as a failure with a synthetic status code of
				// -1, and the cached list, icons and total stay as they were.
				if (result != null && result.code == 1 && result.data != null) {

					// Page 1 starts a new listing. For example, page 1 returning 20 items and then
					// page 2 returning 20 leaves 40 in the list, and requesting page 1 again drops
					// it back to 20. Later pages are appended without any check, so repeating page
					// 2 duplicates its items.
					if (param.page == 1) {
						mProductList.clear();
						// The icon map is replaced only when the new first page carries a mapping.
						// Otherwise the previous map survives the list reset.
						if (result.data.getIcon_url_mapping() != null) {
							mIconUrlMap.clear();
							mIconUrlMap.putAll(result.data.getIcon_url_mapping());
						}
						// The total is read from page 1 only and is never updated by later pages.
						totalSize = result.data.getTotal();
					}

					// A null product array still reports success and leaves the list unchanged.
					if (result.data.getProducts() != null) {
						mProductList.addAll(result.data.getProducts());
					}

					// The caller is notified only after the cache is updated, so getters read
					// inside onSuccess already see the new page.
					callback.onSuccess(obj);
				} else {
					callback.onFailed(new AjaxStatus(-1, "数据异常"));
				}

			}

			@Override
			public void onFailed(AjaxStatus ajaxStatus) {
				// Transport failures skip every cache update.
				super.onFailed(ajaxStatus);
				callback.onFailed(ajaxStatus);
			}
		});

	}

	/**
	 * Products gathered across pages, shared by every user of the singleton.
	 */
	private ArrayList<FitOrderProduct> mProductList = new ArrayList<>();

	private HashMap<String, String> mIconUrlMap = new HashMap<>();

	private int totalSize;

	/**
	 * Created eagerly when the class loads. The private constructor keeps it the only instance.
	 */
	private static ProductManager ourInstance = new ProductManager();

	public static ProductManager getInstance() {
		return ourInstance;
	}

	private ProductManager() {

	}

	/**
	 * Returns the live list, not a copy. A later requestFitOrder changes what the caller holds,
	 * and edits by the caller change the cache.
	 */
	public ArrayList<FitOrderProduct> getmProductList() {
		return mProductList;
	}

	/**
	 * Also the live map, which is cleared and refilled in place by a page-1 response that carries
	 * an icon mapping.
	 */
	public HashMap<String, String> getmIconUrlMap() {
		return mIconUrlMap;
	}

	public int getTotalSize() {
		return totalSize;
	}



}
