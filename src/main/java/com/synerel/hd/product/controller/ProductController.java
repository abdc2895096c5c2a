/*
 * Launches the product module's screens and sends its product-related network requests, turning
 * each response into a simpler result for the caller. Each launch method builds an Intent with
 * FLAG_ACTIVITY_SINGLE_TOP and string, int or boolean extras that act as the hand-off to the
 * target activity. Some launches also store state in the singleton, which later requests read:
 * requestDetailProduct sends whichever id setProductId or a launchProductDetailPage call last
 * stored. Each request method fills a parameter object, resolves a URL through HostRouterManager,
 * and sends it through ProductManager. The anonymous callback then unwraps the payload for the
 * caller's VipAPICallback, and most methods report a non-1 code as onFailed(null), while transport
 * failures pass their AjaxStatus through.
 */
package com.synerel.hd.product.controller;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synerel.hd.R;
import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.product.manager.ProductManager;
import com.synerel.hd.product.model.entity.CategoryBrandEntity;
import com.synerel.hd.product.model.entity.DetailProduct;
import com.synerel.hd.product.model.entity.FitOrderProduct;
import com.synerel.hd.product.model.entity.MidSku;
import com.synerel.hd.product.model.entity.PropertiesFilterEntity;
import com.synerel.hd.product.model.entity.SkuStock;
import com.synerel.hd.product.model.entity.SortFilter;
import com.synerel.hd.product.model.request.ActivityPmsParam;
import com.synerel.hd.product.model.request.BrandCatParam;
import com.synerel.hd.product.model.request.CategoryBrandParam;
import com.synerel.hd.product.model.request.CategoryBrandsParam;
import com.synerel.hd.product.model.request.CategoryFilterPropertiesParam;
import com.synerel.hd.product.model.request.CategorySizeParam;
import com.synerel.hd.product.model.request.FilterBrandsParam;
import com.synerel.hd.product.model.request.FilterProductsParam;
import com.synerel.hd.product.model.request.FitOrderParam;
import com.synerel.hd.product.model.request.ProductDetailParam;
import com.synerel.hd.product.model.request.ProductListParam;
import com.synerel.hd.product.model.request.ReturnStatusParam;
import com.synerel.hd.product.model.request.SellSubCategorysParam;
import com.synerel.hd.product.model.request.SizeTableV2Param;
import com.synerel.hd.product.model.request.SkuPriceParam;
import com.synerel.hd.product.model.request.SkuStockParam;
import com.synerel.hd.product.model.response.BrandCatResult;
import com.synerel.hd.product.model.response.CategoryBrandResult;
import com.synerel.hd.product.model.response.CategorySizeResult;
import com.synerel.hd.product.model.response.ChooseBrandsResult;
import com.synerel.hd.product.model.response.FilterBrandsResult;
import com.synerel.hd.product.model.response.FilterProductsResult;
import com.synerel.hd.product.model.response.MidSkuResult;
import com.synerel.hd.product.model.response.ProductDetailResult;
import com.synerel.hd.product.model.response.ProductListResult;
import com.synerel.hd.product.model.response.PropertiesFilterResult;
import com.synerel.hd.product.model.response.ReturnStatusResult;
import com.synerel.hd.product.model.response.SellSubCategorysResult;
import com.synerel.hd.product.model.response.SizeTableV2Result;
import com.synerel.hd.product.ui.activity.FilterBrandActivity;
import com.synerel.hd.product.ui.activity.FilterProductActivity;
import com.synerel.hd.product.ui.activity.FitOderActivity;
import com.synerel.hd.product.ui.activity.InsuranceActivity;
import com.synerel.hd.product.ui.activity.ProductActivity;
import com.synerel.hd.product.ui.activity.ProductDetailActivity;
import com.synerel.hd.product.ui.activity.SkuAssistantActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide singleton, so mProductId and mBrandId are shared by every caller and the most
 * recent launch or setter wins.
 */
public class ProductController {

    /**
     * Log tag used by requestSubCategoryResultV2.
     */
    private static final String TAG = ProductController.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static ProductController ourInstance = new ProductController();

    public static ProductController getInstance() {
        return ourInstance;
    }

    /**
     * Looks up the ProductManager on first use and caches it in manager. Some methods below call
     * ProductManager.getInstance() or the static ProductManager.request directly instead of going
     * through this helper.
     */
    private ProductManager getManager() {
        if (manager == null) {
            manager = ProductManager.getInstance();
        }
        return manager;
    }

    private ProductController() {
    }

    public void setProductId(String id) {
        this.mProductId = id;
    }

    public String getProductId() {
        return this.mProductId;
    }

    private ProductManager manager;
    /**
     * Product id that requestDetailProduct sends. It is written by setProductId and by each
     * launchProductDetailPage overload, and only when the debounce check lets the call through.
     */
    private String mProductId;

    /**
     * Brand id stored by the launchProductListPage variants and exposed through getBrandId.
     * requestProductList and requestBrandCat pass it as the VipApiCallbackEx tag, meaning the
     * stored value at call time, not their brandId argument.
     */
    private int mBrandId;

    public int getBrandId() {
        return mBrandId;
    }

    /**
     * VipAPICallback that also carries a typed tag value alongside the normal callback behaviour;
     * the no-argument constructor leaves tag null.
     */
    class VipApiCallbackEx<T> extends VipAPICallback {
        protected T tag;

        public VipApiCallbackEx() {
        }

        public VipApiCallbackEx(T tag) {
            this.tag = tag;
        }
    }

    /**
     * Starts from ParamBuilder's default list parameters; requestProductList then overwrites the
     * sort, filter, service, brand and page fields.
     */
    private ProductListParam buildP() {
        return ParamBuilder.buildPLParas();
    }

    private BrandCatParam buildB() {
        return ParamBuilder.buildBCParas();
    }

    /**
     * Copies the sort type, stock filter, category id and size name from the SortFilter into the
     * list request. If either argument is null, nothing is copied and the ParamBuilder defaults
     * stay in place.
     */
    private void setSortFilter(ProductListParam param, SortFilter sf) {
        if (sf != null && param != null) {
            param.sort = sf.getSortType();
            param.filter_stock = sf.getFilter();
            param.cat_id = sf.getCatId();
            param.size_name = sf.getSizeName();
        }
    }

    /**
     * Static, so one debounce window is shared by every caller in the process, whichever activity
     * triggers it.
     */
    private static long mLastClick = 0;

    /**
     * Returns true when called less than 500 ms after the last accepted call, using uptimeMillis
     * so wall-clock changes have no effect. Only accepted calls move mLastClick. For calls at
     * 1000, 1300 and 1600 ms, the 1000 call is accepted, 1300 is rejected (delta 300), and 1600 is
     * accepted (delta 600 measured from 1000).
     */
    public static boolean doubleClick() {
        long d = SystemClock.uptimeMillis();
        long delta = d - mLastClick;
        if (delta < 500) {
            return true;
        }
        mLastClick = d;
        return false;
    }

    /**
     * Finishes host only when it was started for a result by ProductActivity; getCallingActivity
     * is null for activities started with plain startActivity. Returns true after finishing, so
     * callers skip opening a second list page and the user goes back to the existing one. A null
     * or already finishing host gives false.
     */
    public boolean finishSelfIfNeed(Activity host) {
        // 是否由ProductActivity启动
        boolean result = false;
        if (host != null && !host.isFinishing()) {
            ComponentName componentName = host.getCallingActivity();
            if (componentName != null) {
                String pclsName = ProductActivity.class.getName();
                if (pclsName.equals(componentName.getClassName())) {
                    host.finish(); // 关闭自己
                    result = true;
                }
            }

        }
        return result;
    }

    public void launchProductListPage(Context context, int brandId, String property, String origin) {
        // The brand id is stored before the early return, so it is updated whether the current
        // page is finished or a new ProductActivity is started.
        mBrandId = brandId;
        if (context instanceof Activity) {
            boolean ret = finishSelfIfNeed((Activity) context);
            if (ret) {
                return;
            }
        }
        Intent intent = new Intent();
        intent.setClass(context, ProductActivity.class);
        // With SINGLE_TOP, a ProductActivity already at the top of the task receives onNewIntent
        // instead of being created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("origin", origin);
        intent.putExtra("property", property);
        context.startActivity(intent);
    }

    /**
     * Same flow as the four-argument overload but without the origin and property extras.
     */
    public void launchProductListPage(Context context, int brandId) {
        mBrandId = brandId;
        if (context instanceof Activity) {
            boolean ret = finishSelfIfNeed((Activity) context);
            if (ret) {
                return;
            }
        }
        Intent intent = new Intent();
        intent.setClass(context, ProductActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Fit-order variant: after starting the list, it sets no_animation for both enter and exit so
     * the switch happens without a transition.
     */
    public void launchProductListPageForFitOrder(BaseActivity context, int brandId) {
        mBrandId = brandId;
        if (context instanceof Activity) {
            boolean ret = finishSelfIfNeed((Activity) context);
            if (ret) {
                return;
            }
        }
        Intent intent = new Intent();
        intent.setClass(context, ProductActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
    }

    /**
     * The extra keys, including the spelling "catetory_id", are the Intent contract with the
     * receiving activity; a key renamed only here is no longer found by the receiver.
     */
    public void launchFilterProductPage(Context context, String categoryId, String categoryName, String property) {
        Intent intent = new Intent();
        intent.setClass(context, FilterProductActivity.class);
        intent.putExtra("catetory_id", categoryId);
        intent.putExtra("catetory_title", categoryName);
        intent.putExtra("property", property);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 废弃此方法,
     *
     * @param context
     * @param categoryId
     * @param categoryName
     */
    @Deprecated
    public void launchFilterBrandPage(Context context, String categoryId, String categoryName) {
        Intent intent = new Intent();
        intent.setClass(context, FilterBrandActivity.class);
        intent.putExtra("catetory_id", categoryId);
        intent.putExtra("catetory_title", categoryName);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Also passes the parent category id and the int extra hole, both unchanged.
     */
    public void launchFilterBrandPage(Context context, String parentCateId, String categoryId, String categoryName, int hole) {
        Intent intent = new Intent();
        intent.setClass(context, FilterBrandActivity.class);
        intent.putExtra("parent_catetory_id", parentCateId);
        intent.putExtra("catetory_id", categoryId);
        intent.putExtra("catetory_title", categoryName);
        intent.putExtra("hole", hole);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The brand store number goes under the key "brand_SN", spelled with upper-case letters.
     */
    public void launchFilterProductPageEx(Context context, String categoryId, String categoryName, String brand_ids,String brand_sn) {
        Intent intent = new Intent();
        intent.setClass(context, FilterProductActivity.class);
        intent.putExtra("catetory_id", categoryId);
        intent.putExtra("catetory_title", categoryName);
        intent.putExtra("brand_ids", brand_ids);
        intent.putExtra("brand_SN", brand_sn);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 已经废弃此方法,如果需要跳转,请调用##launchFilterProductPageEx方法
     *
     * @param context
     * @param categoryId
     * @param categoryName
     */
    @Deprecated
    public void launchFilterProductPage(Context context, String categoryId, String categoryName) {
        // Delegates with a null property, so the "property" extra is put with a null value and
        // reads back as null.
        launchFilterProductPage(context, categoryId, categoryName, null);
    }

    /**
     * Guarded by doubleClick: a call within 500 ms of the last accepted one is dropped entirely,
     * including setProductId, so mProductId keeps the earlier id. An Activity context starts the
     * detail page for a result with request code 4444, so the result comes back to that activity;
     * any other context uses a plain start.
     */
    public void launchProductDetailPage(Context context, String productId, String property, String origin) {
        if (!doubleClick()) {
            setProductId(productId);
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("origin", origin);
            intent.putExtra("property", property);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 4444);
            } else {
                context.startActivity(intent);
            }
        }
    }


    /**
     * Same debounce and result handling as the overload above, but passes a sku_id extra instead
     * of origin and property.
     */
    public void launchProductDetailPage(Context context, String productId, String sku_id) {
        if (!doubleClick()) {
            setProductId(productId);
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("sku_id", sku_id);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 4444);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Same debounce and result handling with no extras, so the detail page depends only on the
     * stored mProductId.
     */
    public void launchProductDetailPage(Context context, String productId) {
        if (!doubleClick()) {
            setProductId(productId);
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, 4444);
            } else {
                context.startActivity(intent);
            }
        }
    }

    /**
     * Passes a URL under "sku_url"; the overload below passes markup under "sku_html" instead.
     */
    public void launchSkuAssistantPage(Context context, String sizeTableUrl) {
        Intent intent = new Intent(context, SkuAssistantActivity.class);
        intent.putExtra("sku_url", sizeTableUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * reserved is never read; the extra Object parameter only gives this overload a different
     * signature from the URL variant.
     */
    public void launchSkuAssistantPage(Context context, String html, Object reserved) {
        Intent intent = new Intent(context, SkuAssistantActivity.class);
        intent.putExtra("sku_html", html);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Passes canReturn as the boolean extra "can_return".
     */
    public void launchInsurancePage(Context context, boolean canReturn) {
        Intent intent = new Intent(context, InsuranceActivity.class);
        intent.putExtra("can_return", canReturn);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Every argument is forwarded as a string extra prefixed "fit_"; brandId goes under
     * "fit_addon_piece_brand_id".
     */
    public void launchFitOrderPage(Context context, String brandId, String pms, String product_ids, String active_nos, String addon_price, String addon_piece) {
        Intent intent = new Intent(context, FitOderActivity.class);
        intent.putExtra("fit_pms", pms);
        intent.putExtra("fit_product_ids", product_ids);
        intent.putExtra("fit_active_nos", active_nos);
        intent.putExtra("fit_addon_price", addon_price);
        intent.putExtra("fit_addon_piece", addon_piece);
        intent.putExtra("fit_addon_piece_brand_id", brandId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    // ----------------结束启动各个页面--------------------

    public void requestDetailProduct(final VipAPICallback callback) {
        // Reads mProductId, so setProductId or a launchProductDetailPage call has to come first;
        // otherwise the id is whatever was stored last, or null.
        ProductDetailParam param = ParamBuilder.buildPDParas();
        param.productId = mProductId;

        // REST endpoints are resolved by path through getRestUrlPrefix, while service-based ones
        // use getApiUrlPrefix with the service name.
        String url = HostRouterManager.getInstance().getRestUrlPrefix("/shop/goods/detail/v3");
        getManager().request(url, param, ProductDetailResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ProductDetailResult result = (ProductDetailResult) data;
                // A code other than 1, missing data or a missing product are all reported as
                // onFailed(null), so the caller's onFailed must accept a null status.
                if (result.code != 1 || result.data == null || result.data.product == null) {
                    callback.onFailed(null);
                    return;
                }
                DetailProduct detailProduct = result.data.product;
                // wrapper() runs on the product before result.data is handed over, so the caller
                // receives the product after that step.
                detailProduct.wrapper(); // wrapper data
                callback.onSuccess(result.data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    public void requestSkuStock(String productId, final VipAPICallback callback) {
        SkuStockParam param = ParamBuilder.buildSSParas();
        param.product_id = productId;

        // The URL is derived from param.service, which ParamBuilder filled in. The response is
        // requested as a raw String and parsed below.
        String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        getManager().request(url, param, String.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                String result = (String) data;
                Gson gson = new Gson();
                // The TypeToken keeps the ArrayList<SkuStock> element type, which is erased at
                // runtime, so Gson builds SkuStock objects. An empty response body makes Gson
                // return null, and that null is passed to onSuccess.
                ArrayList<SkuStock> skuStockList = gson.fromJson(result,
                        new TypeToken<ArrayList<SkuStock>>() {
                        }.getType());
                callback.onSuccess(skuStockList);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 退货退款查询
     * @param brandId 品牌id
     * @param productId 商品id
     * @param saleStyle 售卖方式
     * @param callback
     */
    public void checkReturnStatus(int brandId, String productId, String saleStyle,final VipAPICallback callback){
        // Built directly instead of through ParamBuilder, so only the three fields set here are
        // filled in.
        ReturnStatusParam param = new ReturnStatusParam();
        param.brand_id = brandId;
        param.product_id = productId;
        param.sale_style = saleStyle;

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/shop/goods/check_return_status/v1");
        getManager().request(url, param, ReturnStatusResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ReturnStatusResult rs = (ReturnStatusResult) data;
                // Passes the whole ReturnStatusResult, not just its data, so the caller reads the
                // fields it needs itself.
                if(rs.code == 1){
                    callback.onSuccess(rs);
                }else{
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获取sku价格
     *
     * @param product_id
     * @param brand_id
     * @param callback
     */
    public void requestSkuPriceByMid(String product_id, String brand_id, final VipAPICallback callback) {
        SkuPriceParam param = new SkuPriceParam();
        param.product_id = product_id;
        param.brand_id = brand_id;

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/shop/goods/get_sku_price_by_mid/v1");
        getManager().request(url, param, MidSkuResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                MidSkuResult result = (MidSkuResult) data;
                // The response code is not checked here; only the presence of data decides. On
                // success, only the sku_price of the MidSku is passed on.
                if (result.data != null) {
                    callback.onSuccess(((MidSku) result.data).sku_price);
                    return;
                }
                callback.onFailed(null);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获取活动温馨提示信息
     * <p/>
     * service 固定为 platform.activity.tips.get
     */
    public void requestActivityPms(String brandId, String supplierid, String pms_type, final VipAPICallback callback) {
        ActivityPmsParam param = new ActivityPmsParam();
        param.brandid = brandId;
        param.supplierid = supplierid;
        param.pms_tips_type = pms_type;
        // The service is set before the URL is built because getApiUrlPrefix picks the endpoint
        // from this name.
        param.service = "platform.activity.tips.get";

        String url = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        getManager().request(url, param, BaseResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                BaseResult result = (BaseResult) data;
                // The result code is not inspected, so any parsed response counts as success and
                // only its msg string is delivered.
                callback.onSuccess(result.msg);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 通用的查询商品列表
     * 指定品牌id,sortFilter 排序过滤条件
     *
     * @param brandId
     * @param sf
     * @param callback
     */
    public void requestProductList(int brandId, SortFilter sf, int currentPage, boolean loadMore, final VipAPICallback callback) {
        final ProductListParam param = buildP();
        setSortFilter(param, sf);
        // service is cleared because this request goes to the REST path below instead of a
        // service-routed API URL.
        param.service = null;
        param.brand_id = brandId;
        // When loading more, the page is the one after currentPage; otherwise the ParamBuilder
        // default is kept. For example, currentPage 3 with loadMore gives page 4, and without
        // loadMore the page stays at the default.
        param.page = loadMore ? (currentPage + 1) : (param.page);

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/shop/product/list/v1");
        // Tagged with the stored mBrandId at call time.
        getManager().request(url, param, ProductListResult.class, new VipApiCallbackEx<Integer>(mBrandId) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ProductListResult result = (ProductListResult) data;
                if (result.code == 1) {
                    callback.onSuccess(result.data);
                } else {
                    // A non-1 code is reported as onSuccess(null) rather than onFailed, so success
                    // handlers must accept null data.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 查询筛选页面的品牌列表
     * 品牌列表
     *
     * @param category_id
     * @param page
     * @param page_size
     * @param callback
     */
    public void requestFilterBrands(String category_id, int page, int page_size, final VipAPICallback callback) {
        FilterBrandsParam param = new FilterBrandsParam();
        param.category_id = category_id;
        param.page = page;
        param.page_size = page_size;
        // A fixed merchandise_count of 7 is sent with every brand-list request.
        param.merchandise_count = 7;

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/shop/goods/category/brand_goods");
        // Calls the static ProductManager.request rather than going through getManager().
        ProductManager.request(url, param, FilterBrandsResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                FilterBrandsResult result = (FilterBrandsResult) data;
                if (result.code == 1 && result.data != null) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 查询筛选页的商品
     *
     * @param category_id 类目
     * @param page        页码
     * @param brand_ids   品牌id
     * @param sortFilter
     * @param properties
     * @param callback
     */
    public void requestFilterProducts(String category_id, int page, String brand_ids, String brand_sn, SortFilter sortFilter, String properties, final VipAPICallback callback) {
        FilterProductsParam param = new FilterProductsParam();
        param.category_id = category_id;
        param.brand_ids = brand_ids;
        param.brand_store_sn = brand_sn;
        param.page = page;

        // With a null sortFilter, the size and sort fields keep their FilterProductsParam
        // defaults. The stock filter is not copied here, unlike in setSortFilter.
        if (sortFilter != null) {
            param.size_cat_id = sortFilter.getCatId();
            param.size_name = sortFilter.getSizeName();
            param.sort = sortFilter.getSortType();
        }
        // The properties string is sent as given, and a null value is also assigned.
        param.props = properties;

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/shop/goods/list/v2");
        getManager().request(url, param, FilterProductsResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                FilterProductsResult result = (FilterProductsResult) data;
                if (result.code == 1 && result.data != null) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 查询子类目
     *
     * @param parent_cid
     * @param callback
     */
    public void requestSellSubCategors(String parent_cid, final VipAPICallback callback) {
        SellSubCategorysParam param = new SellSubCategorysParam();
        param.parent_cid = parent_cid;

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/goods/selling_sub_categorys/v1");
        getManager().request(url, param, SellSubCategorysResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SellSubCategorysResult result = (SellSubCategorysResult) data;
                // Only the category list inside the data is delivered, not the wrapper object.
                if (result.getCode() == 1 && result.getData() != null) {
                    callback.onSuccess(result.getData().getCategorys());
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 查询尺码筛选
     *
     * @param category_id 类目
     * @param brand_ids   品牌
     * @param callback
     */
    public void requestCategorySizes(String category_id, String brand_ids, final VipAPICallback callback) {
        CategorySizeParam param = new CategorySizeParam();
        param.category_id = category_id;
        param.brand_ids = brand_ids;

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/goods/category_size/v1");
        getManager().request(url, param, CategorySizeResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                CategorySizeResult result = (CategorySizeResult) data;
                // Only the code is checked, so a successful response with null data reaches
                // onSuccess as null.
                if (result.getCode() == 1) {
                    callback.onSuccess(result.getData());
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获取指定类目下面的品牌列表
     *
     * @param category_id
     * @param callback
     */
    public void requestCategoryBrands(String category_id, final VipAPICallback callback) {
        CategoryBrandsParam param = new CategoryBrandsParam();
        param.category_id = category_id;

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/shop/goods/category/getBrandStroeSnByCategory/v1");
        getManager().request(url, param, ChooseBrandsResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ChooseBrandsResult result = (ChooseBrandsResult) data;
                // This response carries its code as a string compared with "1", unlike the int
                // codes elsewhere. A null result, data or list counts as failure.
                if (result != null && "1".equals(result.code) && result.data != null && result.data.list != null) {
                    callback.onSuccess(result.data.list);
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    public void requestDetailSizeTable(String product_id, String sizeTableId, String spuid, String brand_id, final VipAPICallback callback) {
        SizeTableV2Param param = new SizeTableV2Param();
        param.productId = product_id;
        param.sizeTableId = sizeTableId;
        param.spuid = spuid;
        param.brandId = brand_id;

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/shop/goods/size_table/v2");
        getManager().request(url, param, SizeTableV2Result.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SizeTableV2Result result = (SizeTableV2Result) data;
                // Only the code is checked; result.data is passed on even when null.
                if (result.code == 1) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    public void requestBrandCat(int brandId, final VipAPICallback callback) {
        final BrandCatParam param = buildB();
        param.brand_id = brandId;

        // The URL is chosen inside ProductManager.requestBrandCat, not here.
        getManager().requestBrandCat(param, new VipApiCallbackEx<Integer>(mBrandId) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                final BrandCatResult result = (BrandCatResult) data;

                // No code check: any non-null data counts as success, and missing data is reported
                // as onSuccess(null).
                if (result.data != null) {
                    callback.onSuccess(result.data);
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    private void parseBrandCat(BrandCatResult result) {
    }

    // ------------------购物车相关----------------------

    public void requestFitOrder(int page, String product_ids, String active_nos, String addon_price, String addon_piece, final VipAPICallback callback) {
        FitOrderParam param = new FitOrderParam();
        param.page = page;
        param.product_ids = product_ids;
        param.active_nos = active_nos;
        param.addon_price = addon_price;
        param.addon_piece = addon_piece;

        // 需要返回的字段
        param.fields = "product_id,product_name,brand_id,brand_name,small_image,stock,market_price,vipshop_price," +
                "sale_price,sale_save_price,sale_price_type,sale_price_tips,discount,vip_discount,type,icons,is_hai_tao,isHaiTao," +
                "price_icon_msg,price_icon_type,vipshop_price_suff,promotion_price_type,promotion_price,promotion_price_suff";


        // The caller's callback goes straight to ProductManager unchanged. The getters below read
        // ProductManager's state rather than anything this controller keeps.
        ProductManager.getInstance().requestFitOrder(param, callback);
    }

    public ArrayList<FitOrderProduct> getmProductList() {
        return ProductManager.getInstance().getmProductList();
    }

    public HashMap<String, String> getmIconUrlMap() {
        return ProductManager.getInstance().getmIconUrlMap();
    }

    /**
     * Caps the reported total at 120: a manager total of 150 gives 120, and 80 gives 80.
     */
    public int getTotalSize() {
        return ProductManager.getInstance().getTotalSize() <= 120 ?
                ProductManager.getInstance().getTotalSize() : 120;
    }


    /**
     * 筛选页面类目层级
     *
     * @param category_id
     * @param brand_id
     * @param callback
     */
    public void requestSubCategoryResultV2(String category_id,
                                           String brand_id, String brand_store_sn,
                                           final VipAPICallback callback) {
        // Logs the incoming arguments through Logs.d with this class's tag.
        Logs.d(TAG, "requestSubCategoryResultV2, category_id:" + category_id + ", brand_id:" + brand_id + ", brand_store_sn:" + brand_store_sn);
        CategoryBrandParam param = new CategoryBrandParam();
        // Null ids are replaced with empty strings so both parameters are always sent; platform is
        // a fixed "2".
        param.category_id = category_id == null ? "" : category_id;
        param.brand_id = brand_id == null ? "" : brand_id;
        param.platform = "2";
        // brand_store_sn is set only when Utils.notNull accepts it; otherwise the field keeps its
        // default.
        if (Utils.notNull(brand_store_sn)) {
            param.brand_store_sn = brand_store_sn;
        }
        String url = HostRouterManager.getInstance().getRestUrlPrefix("/shop/goods/category/get_category/v2");
        getManager().request(url, param,
                CategoryBrandResult.class, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        CategoryBrandResult bean = (CategoryBrandResult) data;
                        // The caller's callback may be null here and in onFailed; each call is
                        // guarded, unlike the other request methods.
                        if (callback != null) {
                            // bean.data is cast to CategoryBrandEntity and only its category is
                            // delivered. A missing bean, data or category gives onSuccess(null).
                            if (bean != null && bean.data != null && ((CategoryBrandEntity) bean.data).category != null) {
                                callback.onSuccess(((CategoryBrandEntity) bean.data).category);
                            } else {
                                callback.onSuccess(null);
                            }
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        if (callback != null) {
                            callback.onFailed(status);
                        }
                    }
                });
    }

    /**
     * 查询筛选页面的属性列表
     *
     * @param category_id
     * @param brand_id
     * @param sale_for
     * @param callback
     */
    public void requestCategoryFilterPropertiesV2(String category_id,
                                                  String brand_id, String brand_store_sn, String sale_for,
                                                  final VipAPICallback callback) {

        CategoryFilterPropertiesParam param = new CategoryFilterPropertiesParam();
        param.brand_id = brand_id;
        param.category_id = category_id;
        param.sale_for = sale_for;
        // As in requestSubCategoryResultV2, brand_store_sn is set only when Utils.notNull accepts
        // it. The other fields are sent as passed, including nulls.
        if (Utils.notNull(brand_store_sn)) {
            param.brand_store_sn = brand_store_sn;
        }

        String url = HostRouterManager.getInstance().getRestUrlPrefix("/shop/goods/category/category_props/v2");
        getManager().request(url, param, PropertiesFilterResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                PropertiesFilterResult bean = (PropertiesFilterResult) data;
                // Unchecked raw cast of bean.data to a list of PropertiesFilterEntity; the element
                // type is not verified here.
                ArrayList<PropertiesFilterEntity> result = (ArrayList) bean.data;
                if (callback != null) {
                    if (bean != null && bean.data != null) {
                        callback.onSuccess(result);
                    } else {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

}
