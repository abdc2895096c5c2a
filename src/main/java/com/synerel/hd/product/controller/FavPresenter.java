/*
 * Sends favourite, brand-subscription and coupon-status requests to remote endpoints and turns
 * their replies into data for a view. Each request method builds a parameter object and resolves a
 * URL through HostRouterManager, either an API prefix keyed by a service name or a REST prefix
 * keyed by a path. It then hands the request to ProductManager or ManagerUtil together with a
 * FavCallback tagged by one of the int constants. The callback checks the reply code, then parses
 * the data or passes it on. It reports to the single IFavView given to the constructor, through
 * setData or onError under the same tag. Replies that arrive after the view reports isDestroy are
 * dropped.
 */
package com.synerel.hd.product.controller;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.channel.model.response.SubscribeStatusResult;
import com.synerel.hd.channel.model.reuest.SubscribeStatusParam;
import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.common.utils.DateHelper;
import com.synerel.hd.common.utils.Des3Helper;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.mycoupon.model.request.CouponBindParam;
import com.synerel.hd.mycoupon.model.response.CouponBindResult;
import com.synerel.hd.product.manager.ProductManager;
import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.FavBrand;
import com.synerel.hd.product.model.entity.FavGood;
import com.synerel.hd.product.model.request.BrandFavAddParam;
import com.synerel.hd.product.model.request.BrandFavAddV2Param;
import com.synerel.hd.product.model.request.BrandLikeCountParam;
import com.synerel.hd.product.model.request.BrandStoresDelParam;
import com.synerel.hd.product.model.request.CouponStatusNewParam;
import com.synerel.hd.product.model.request.CouponStatusParam;
import com.synerel.hd.product.model.request.FavBrandParam;
import com.synerel.hd.product.model.request.FavBrandStoresParam;
import com.synerel.hd.product.model.request.FavGoodsParam;
import com.synerel.hd.product.model.request.GoodFavAddParam;
import com.synerel.hd.product.model.request.GoodFavDelParam;
import com.synerel.hd.product.model.request.GoodIsFavParam;
import com.synerel.hd.product.model.request.SubscribeAddV2Param;
import com.synerel.hd.product.model.response.BrandFavAddResult;
import com.synerel.hd.product.model.response.BrandIsFavResult;
import com.synerel.hd.product.model.response.BrandLikeCountResult;
import com.synerel.hd.product.model.response.BrandStoresDelResult;
import com.synerel.hd.product.model.response.CouponStatusNewResult;
import com.synerel.hd.product.model.response.CouponStatusResult;
import com.synerel.hd.product.model.response.FavBrandResult;
import com.synerel.hd.product.model.response.FavBrandStoresResult;
import com.synerel.hd.product.model.response.FavGoodsResult;
import com.synerel.hd.product.model.response.GoodFavAddResult;
import com.synerel.hd.product.model.response.GoodFavDelResult;
import com.synerel.hd.product.model.response.GoodIsFavResult;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 收藏
 */
public class FavPresenter {

    /**
     * Request-type tags. Each one is passed to FavCallback and comes back as the type argument of
     * IFavView.setData or onError, so one view can tell replies apart. Values must stay distinct
     * across every tag in this class, including those declared further down (8, 9 to 12, 14 to
     * 18).
     */
    public static final int FAV_GOODS = 1;
    public static final int FAV_BRAND = 2;
    public static final int FAV_BRAND_STORES = 3;
    public static final int GOOD_IS_FAV = 4;
    public static final int GOOD_FAV_ADD = 5;
    public static final int GOOD_FAV_DEL = 6;
    public static final int COUPON_STATUS = 7;

    public static final int COUPON_BIND = 13;

    /**
     * PAGE_SIZE_MAX is what requestFavGoodsListEx uses to fetch up to 100 favourites in a single
     * page.
     */
    public static final int PAGE_SIZE_DEFAULT = 20;
    public static final int PAGE_SIZE_MAX = 100;

    /**
     * Receiver of every result, read by all FavCallback instances of this presenter when a reply
     * arrives. If it is null, the callbacks return without reporting anything.
     */
    IFavView mFavView;

    public FavPresenter(IFavView favView) {
        mFavView = favView;
    }

    /**
     * Wraps a server message in an AjaxStatus with code -1. A reply that arrives but carries a
     * non-success code then reaches onError in the same shape as a transport failure from
     * onFailed.
     */
    static AjaxStatus createAjaxStatus(String msg) {
        return new AjaxStatus(-1, msg);
    }

    public static final int BRAND_STORES_DEL = 8;

    /**
     * Requests one page of favourite goods from the service-named API. The callback gets no args,
     * so the FAV_GOODS branch parses the reply with parseFavGood.
     */
    public void requestFavGoodsList(int page, int page_size) {
        FavGoodsParam param = new FavGoodsParam();
        param.page = page;
        param.page_size = page_size;
        param.service = "vipshop.goods.favourite.querydetail";
        String api = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ProductManager.request(api, param, FavGoodsResult.class, new FavCallback(FAV_GOODS));
    }

    /**
     * Uses the same reply class and tag as requestFavGoodsList, but resolves a REST path instead
     * of a service name, and the service field is left unset.
     */
    public void requestFavGoodsListV2(int page, int page_size) {
        FavGoodsParam param = new FavGoodsParam();
        param.page = page;
        param.page_size = page_size;
        String api = HostRouterManager.getInstance().getRestUrlPrefix("/favourite/goods/list/v2");
        ProductManager.request(api, param, FavGoodsResult.class, new FavCallback(FAV_GOODS));
    }

    /**
     * Passing brandId as the callback args switches the FAV_GOODS branch to parseFavGoodEx, so the
     * view receives a goods-id map for that brand instead of a FavGood. Only page 1 with 100
     * entries is read, so favourites past the first 100 never reach the map.
     */
    public void requestFavGoodsListEx(String brandId) {
        FavGoodsParam param = new FavGoodsParam();
        param.page = 1;
        param.page_size = PAGE_SIZE_MAX;
        param.service = "vipshop.goods.favourite.querydetail";
        String api = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ProductManager.request(api, param, FavGoodsResult.class, new FavCallback(FAV_GOODS, brandId));
    }

    /**
     * The channel is fixed to "APP"; a successful reply is parsed by parseFavBrand into a
     * FavBrand.
     */
    public void requestFavBrandList() {
        FavBrandParam param = new FavBrandParam();
        param.channel = "APP";
        String api = HostRouterManager.getInstance().getRestUrlPrefix("/brand/fav/list/v1");
        ProductManager.request(api, param, FavBrandResult.class, new FavCallback(FAV_BRAND));
    }

    /**
     * The reply data is handed to the view unparsed under FAV_BRAND_STORES.
     */
    public void requestFavBrandStores() {
        FavBrandStoresParam param = new FavBrandStoresParam();
        String api = HostRouterManager.getInstance().getRestUrlPrefix("/brand/myFavouriteBrandStores/get/v1");
        ProductManager.request(api, param, FavBrandStoresResult.class, new FavCallback(FAV_BRAND_STORES));
    }

    /**
     * snList goes straight into brand_sn. On success the reply data reaches the view unchanged
     * under BRAND_STORES_DEL.
     */
    public void requestDelBrandStores(String snList) {
        BrandStoresDelParam param = new BrandStoresDelParam();
        param.service = "vipshop.brand.favourite.delete";
        param.brand_sn = snList;
        String api = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ProductManager.request(api, param, BrandStoresDelResult.class, new FavCallback(BRAND_STORES_DEL));
    }

    public static final int BRAND_LIKE_COUNT = 12;

    /**
     * A null or empty brandId returns before any request, so the view gets neither setData nor
     * onError for that call.
     */
    public void requestBrandLikeCount(String brandId) {
        if (TextUtils.isEmpty(brandId)) {
            return;
        }

        BrandLikeCountParam param = new BrandLikeCountParam();
        param.brand_sn = brandId;
        String api = HostRouterManager.getInstance().getRestUrlPrefix("/brand/like_count/v1");
        ProductManager.request(api, param, BrandLikeCountResult.class, new FavCallback(BRAND_LIKE_COUNT));
    }

    public static final int BRAND_FAV_ADD = 9;
    public static final int BRAND_FAV_DEL = 10;
    public static final int BRAND_IS_FAV = 11;

    /**
     * isFavor passes the brand store sn here. The BRAND_IS_FAV branch reduces the reply to a
     * Boolean taken from the first entry's status.
     */
    private void requestBrandIsFav(String brandId) {
        if (TextUtils.isEmpty(brandId)) {
            return;
        }

        BrandFavAddParam param = new BrandFavAddParam();
        param.brand_sn = brandId;
        param.service = "vipshop.brand.favourite.isfavourite";
        String api = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ProductManager.request(api, param, BrandIsFavResult.class, new FavCallback(BRAND_IS_FAV));
    }


    /**
     * Sends only the store sn on to requestAddBrandFavV2. The success reply therefore arrives
     * under BRAND_FAV_ADD_V2, not BRAND_FAV_ADD.
     */
    private void requestAddBrandFav(final String brand_id, String brandStoreSn, String preHeat) {
        requestAddBrandFavV2(brandStoreSn);
    }

    public static final int BRAND_FAV_ADD_V2 = 17;

    /**
     * The reply is read as a BaseResult, and on success the view gets setData(BRAND_FAV_ADD_V2,
     * null), so the view must not expect data for this tag.
     */
    public void requestAddBrandFavV2(String brandStoreSn) {
        BrandFavAddV2Param param = new BrandFavAddV2Param();
        param.brand_store_sn = brandStoreSn;
        String api = HostRouterManager.getInstance().getRestUrlPrefix("/shop/favbrand/add/v2");
        ProductManager.request(api, param, BaseResult.class, new FavCallback(BRAND_FAV_ADD_V2));
    }

    /**
     * Calls the delete service but reads the reply as BrandIsFavResult. The BRAND_FAV_DEL branch
     * then reports the first entry's status as a Boolean.
     */
    private void requestDelBrandFav(String brandId) {
        if (TextUtils.isEmpty(brandId)) {
            return;
        }

        BrandFavAddParam param = new BrandFavAddParam();
        param.brand_sn = brandId;
        param.service = "vipshop.brand.favourite.delete";
        String api = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ProductManager.request(api, param, BrandIsFavResult.class, new FavCallback(BRAND_FAV_DEL));
    }

    public static final int BRAND_ADD_SUBSCRIBE = 15;
    public static final int BRAND_DEL_SUBSCRIBE = 16;
    public static final int BRAND_IS_SUBSCRIBE = 14;

    /**
     * Sent as a POST through ManagerUtil. brandId is kept as the callback args because the
     * BRAND_IS_SUBSCRIBE branch looks the reply's data map up by this key.
     */
    private void requestBrandIsSubscribe(String brandId) {
        SubscribeStatusParam param = new SubscribeStatusParam();
        param.brand_ids = brandId;
        String api = HostRouterManager.getInstance().getRestUrlPrefix("/subscribebrands/status/v1");
        ManagerUtil.post(api, param, SubscribeStatusResult.class, new FavCallback(BRAND_IS_SUBSCRIBE, brandId));
    }

    /**
     * Sent as a GET. On success the view receives null under BRAND_ADD_SUBSCRIBE.
     */
    private void requestAddBrandSubscribe(String brandId) {
        SubscribeAddV2Param param = new SubscribeAddV2Param();
        param.brand_id = brandId;
        String api = HostRouterManager.getInstance().getRestUrlPrefix("/shop/subscribebrands/add/v2");
        ManagerUtil.get(api, param, BaseResult.class, new FavCallback(BRAND_ADD_SUBSCRIBE));
    }

    /**
     * Same shape as requestAddBrandSubscribe, with a different path and the BRAND_DEL_SUBSCRIBE
     * tag.
     */
    private void requestDelBrandSubscribe(String brandId) {
        SubscribeAddV2Param param = new SubscribeAddV2Param();
        param.brand_id = brandId;
        String api = HostRouterManager.getInstance().getRestUrlPrefix("/subscribebrands/delete/v1");
        ManagerUtil.get(api, param, BaseResult.class, new FavCallback(BRAND_DEL_SUBSCRIBE));
    }

    /**
     * favor_mode 2 marks brands that are followed by subscription rather than by store favourite.
     * isFavor, doFavor and cancelFavor all choose their request from this test.
     */
    public static boolean isBrandSpecial(BrandInfo brandInfo) {
        return brandInfo.favor_mode == 2;
    }

    /**
     * Example: an empty store sn with favor_mode 2 gives true, while an empty store sn with
     * favor_mode 1 gives false, and isFavor, doFavor and cancelFavor then send nothing.
     */
    public static boolean canFavor(BrandInfo brandInfo)
    {
        return !TextUtils.isEmpty(brandInfo.brand_store_sn) || isBrandSpecial(brandInfo);
    }

    /**
     * The status query is skipped when canFavor is false or no user is logged in, and then no
     * callback fires at all. The view must handle both BRAND_IS_SUBSCRIBE and BRAND_IS_FAV as
     * answers.
     */
    public void isFavor(BrandInfo brandInfo) {
        if (canFavor(brandInfo) && NewSessionController.getInstance().isLogin())
        {
            // Same test as isBrandSpecial, written out directly; subscription status is keyed by
            // brand_id, favourite status by brand_store_sn.
            if (brandInfo.favor_mode == 2) {
                requestBrandIsSubscribe(brandInfo.brand_id);
            } else {
                requestBrandIsFav(brandInfo.brand_store_sn);
            }
        }
    }

    /**
     * Unlike isFavor, there is no login check here. Subscription-mode brands send brand_id; all
     * others send their store sn, whose reply comes back tagged BRAND_FAV_ADD_V2.
     */
    public void doFavor(BrandInfo brandInfo) {
        if (canFavor(brandInfo))
        {
            if (isBrandSpecial(brandInfo)) {
                requestAddBrandSubscribe(brandInfo.brand_id);
            } else {
                // Concatenating with "" turns brand_id and preHeat into Strings for
                // requestAddBrandFav, which forwards only the store sn.
                requestAddBrandFav(brandInfo.brand_id + "", brandInfo.brand_store_sn, brandInfo.preHeat + "");
            }
        }
    }

    /**
     * In the else branch the store sn is non-empty, because canFavor passed and the brand is not
     * special. So requestDelBrandFav always sends its request here.
     */
    public void cancelFavor(BrandInfo brandInfo) {
        if (canFavor(brandInfo)) {
            if (isBrandSpecial(brandInfo)) {
                requestDelBrandSubscribe(brandInfo.brand_id);
            } else {
                requestDelBrandFav(brandInfo.brand_store_sn);
            }
        }
    }


    /**
     * skuList is sent as given. parseGoodIsFav turns the reply into a map from sku id to Boolean.
     */
    public void requestGoodIsFav(String skuList) {
        GoodIsFavParam param = new GoodIsFavParam();
        param.service = "vipshop.goods.favourite.isfavourite";
        param.sku_list = skuList;
        String api = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ProductManager.request(api, param, GoodIsFavResult.class, new FavCallback(GOOD_IS_FAV));
    }

    /**
     * Uses the sku itself as the callback arg, so the GoodFavAddResult given to the view carries
     * the sku in its arg field.
     */
    public void requestAddGoodFav(String brandId, String goodsId, String sku, int isPreHeat) {
        requestAddGoodFavWithArg(brandId, goodsId, sku, isPreHeat, sku);
    }

    /**
     * arg must be a String, because the GOOD_FAV_ADD branch casts it and copies it into
     * GoodFavAddResult.arg. The view uses it to tell which item a reply belongs to.
     */
    public void requestAddGoodFavWithArg(String brandId, String goodsId, String sku, int isPreHeat, String arg) {
        GoodFavAddParam param = new GoodFavAddParam();
        param.brand_id = brandId;
        param.goods_id = goodsId;
        param.sku = sku;
        param.is_heat = isPreHeat;
        param.service = "vipshop.goods.favouritenew.add";
        String api = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ProductManager.request(api, param, GoodFavAddResult.class, new FavCallback(GOOD_FAV_ADD, arg));
    }

    /**
     * The cookie defaults to the sku, so a successful delete reports the sku back as the data.
     */
    public void requestDelGoodFav(String sku) {
        requestDelGoodFav(sku, sku);
    }

    /**
     * is_heat is fixed to 1, and goodsId rather than the sku becomes the arg returned in
     * GoodFavAddResult.arg.
     */
    public void requestAddGoodFavEx(String brandId, String goodsId, String sku) {
        requestAddGoodFavWithArg(brandId, goodsId, sku, 1, goodsId);
    }

    /**
     * cookie is never sent to the server. It only comes back to the view as the data of a
     * successful GOOD_FAV_DEL.
     */
    public void requestDelGoodFav(String sku, String cookie) {
        GoodFavDelParam param = new GoodFavDelParam();
        param.service = "vipshop.goods.favourite.delete";
        param.sku = sku;
        String api = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ProductManager.request(api, param, GoodFavDelResult.class, new FavCallback(GOOD_FAV_DEL, cookie));
    }

    /**
     * The view receives the parsed brand-to-coupon map from parseCouponStatus.
     */
    public void requestCouponStatus(String brandId) {
        requestCouponStatusInner(brandId, false);
    }

    /**
     * The API prefix is resolved from param.service as CouponBindParam supplies it. Success is a
     * string code "1", and the reply data is passed through unchanged.
     */
    public void requestBindCoupon(String brandId) {
        CouponBindParam param = new CouponBindParam();
        param.brand_id = brandId;
        String api = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ProductManager.request(api, param, CouponBindResult.class, new FavCallback(COUPON_BIND));
    }

    /**
     * The view receives the whole CouponStatusResult instead of the parsed map.
     */
    public void requestCouponStatusRaw(String brandId) {
        requestCouponStatusInner(brandId, true);
    }

    /**
     * isRaw is boxed into the callback args, and the COUPON_STATUS branch unboxes it. A null or
     * empty brandId sends nothing and produces no callback.
     */
    private void requestCouponStatusInner(String brandId, boolean isRaw) {
        if (TextUtils.isEmpty(brandId)) {
            return;
        }
        CouponStatusParam param = new CouponStatusParam();
        param.service = "vipshop.coupon.status.get";
        param.brand_ids = brandId;
        String api = HostRouterManager.getInstance().getApiUrlPrefix(param.service);
        ProductManager.request(api, param, CouponStatusResult.class, new FavCallback(COUPON_STATUS, isRaw));
    }

    public static final int COUPON_STATUS_NEW = 18;

    /**
     * brandId is formatted into a JSON object without quotes, then encoded by Des3Helper with the
     * argument 3 and sent by GET as parameter b. For example, "123" becomes {"id":123} before
     * encoding.
     */
    public void requestCouponStatusNew(String brandId) {
        CouponStatusNewParam param = new CouponStatusNewParam();
        param.b = Des3Helper.des3EncodeECB(String.format("{\"id\":%s}", brandId), 3);
        String api = HostRouterManager.getInstance().getRestUrlPrefix("/user/brand_coupon/status");
        ManagerUtil.get(api, param, CouponStatusNewResult.class, new FavCallback(COUPON_STATUS_NEW));
    }

    /**
     * The data type passed to setData depends on the tag. FAV_GOODS gives a FavGood or a goods-id
     * map, FAV_BRAND a FavBrand, and GOOD_IS_FAV a sku map. BRAND_IS_FAV and BRAND_FAV_DEL give a
     * Boolean, and the subscribe add/delete tags and BRAND_FAV_ADD_V2 give null. isDestroy is
     * checked before every report.
     */
    public interface IFavView {
        void setData(int type, Object data);

        void onError(int type, AjaxStatus status);

        boolean isDestroy();

    }

    /**
     * Prefix added to non-empty image paths in parseFavBrand. It is public, static and non-final,
     * so any reassignment affects every later parse.
     */
    public static String RESOURCE_BASE_URL = "http://img.example/upload/brand/";

    /**
     * Maps each sku id to true only when its status equals "1"; any other status, including null,
     * gives false. A null or empty list gives an empty map rather than null, and a repeated sku
     * keeps the later entry's value.
     */
    ArrayMap<String, Boolean> parseGoodIsFav(ArrayList<GoodIsFavResult.DataEntity> dataList) {
        ArrayMap<String, Boolean> ret = null;
        if (dataList == null || dataList.isEmpty()) {
            ret = new ArrayMap<>();
        } else {
            ret = new ArrayMap<>(dataList.size());
            for (GoodIsFavResult.DataEntity de : dataList) {
                ret.put(de.getSku_id(), "1".equals(de.getStatus()));
            }
        }
        return ret;
    }

    /**
     * Keeps only entries whose is_obtained is 1, mapping brand id to coupon_fav. For example,
     * infos (b1, 1, "x") and (b2, 0, "y") give {b1: "x"}. Null data, a null info list or an empty
     * info list give an empty map.
     */
    ArrayMap<String, String> parseCouponStatus(CouponStatusResult.DataEntity data) {
        ArrayMap<String, String> ret = null;
        if (data == null || data.getInfo() == null || data.getInfo().isEmpty()) {
            ret = new ArrayMap<>();
        } else {
            ret = new ArrayMap<>(data.getInfo().size());
            for (CouponStatusResult.DataEntity.InfoEntity info : data.getInfo()) {
                if (info.getIs_obtained() == 1) {
                    ret.put(info.getBrand_id(), info.getCoupon_fav());
                }
            }
        }
        return ret;
    }

    /**
     * Builds one section per reply entry in reply order, each holding that entry's products, and
     * gathers every product brand id into a set. The icon mapping is taken from the first entry
     * only. For null or empty input, brand_ids and sections are not assigned.
     */
    FavGood parseFavGood(ArrayList<FavGoodsResult.DataEntity> dataList) {
        FavGood good = new FavGood();
        if (dataList != null && !dataList.isEmpty()) {
            HashSet<String> brandIds = new HashSet<>();
            good.brand_ids = brandIds;
            good.sections = new ArrayList<>(dataList.size());
            good.icon_url_mapping = dataList.get(0).getIcon_url_mapping();
            for (FavGoodsResult.DataEntity de : dataList) {
                boolean isSelling = de.getIs_selling() == 1;
                //正在销售
                if (isSelling) {
                    // Each selling entry overwrites this count, so the last selling entry in the
                    // list wins.
                    good.product_selling_count = de.getProduct_selling_count();
                }
                ArrayList<FavGoodsResult.ProductEntity> productEntityList = de.getProducts();
                // Each entry's product list must be non-null, since size() is called on it
                // directly.
                ArrayList<FavGood.DataEntity> dataEntities = new ArrayList<>(productEntityList.size());
                good.sections.add(dataEntities);
                for (FavGoodsResult.ProductEntity pe : productEntityList) {
                    FavGood.DataEntity entity = new FavGood.DataEntity();
                    entity.data = pe;
                    // Only non-selling entries get a show_from, derived from the entry's
                    // sell_time_from by DateHelper; selling products leave it unset.
                    if (!isSelling) {
                        entity.show_from = DateHelper.parseDateToPreHeatSellTime(de.getSell_time_from());
                    }
                    entity.is_selling = de.getIs_selling();
                    entity.stock_show_threshold = de.getStock_show_threshold();
                    String brandId = pe.getBrand_id();
                    brandIds.add(brandId);
                    dataEntities.add(entity);
                }
            }
        }
        return good;
    }

    /**
     * Collects goods ids from non-selling entries whose product brand id equals brandId; selling
     * entries are skipped whole. Example: brandId "7" with a non-selling entry holding (brand 7,
     * goods 100) and (brand 8, goods 200) gives {100: true}. Product brand ids must be non-null,
     * because equals is called on them.
     */
    ArrayMap<String, Boolean> parseFavGoodEx(String brandId, ArrayList<FavGoodsResult.DataEntity> dataList) {
        ArrayMap<String, Boolean> favMap = new ArrayMap<>();
        if (dataList != null && !dataList.isEmpty()) {

            for (FavGoodsResult.DataEntity de : dataList) {
                boolean isSelling = de.getIs_selling() == 1;
                if (isSelling) {
                    continue;
                }
                ArrayList<FavGoodsResult.ProductEntity> productEntityList = de.getProducts();
                for (FavGoodsResult.ProductEntity pe : productEntityList) {
                    String b_id = pe.getBrand_id();
                    if (b_id.equals(brandId)) {
                        favMap.put(pe.getGoods_id(), true);
                    }
                }
            }
        }
        return favMap;
    }

    /**
     * Turns each reply entry into a section. Within it, the brands map is walked in insertion
     * order and one entity is emitted per brand data record. brand_ids is a list, so repeated ids
     * are kept. brand_selling_count comes from the last selling entry.
     */
    FavBrand parseFavBrand(ArrayList<FavBrandResult.DataEntity> dataList) {
        FavBrand favBrand = new FavBrand();
        if (dataList != null && !dataList.isEmpty()) {
            ArrayList<String> brandIds = new ArrayList<>();
            favBrand.brand_ids = brandIds;
            favBrand.sections = new ArrayList<>(dataList.size());
            for (FavBrandResult.DataEntity de : dataList) {
                if (de.getIs_selling() == 1) {
                    favBrand.brand_selling_count = de.getBrand_selling_count();
                }
                ArrayList<FavBrand.DataEntity> dataEntities = new ArrayList<>();
                favBrand.sections.add(dataEntities);
                LinkedHashMap<String, FavBrandResult.BrandEntity> hashMap = de.getBrands();
                if (hashMap != null && !hashMap.isEmpty()) {
                    Iterator<Map.Entry<String, FavBrandResult.BrandEntity>> i = hashMap.entrySet().iterator();
                    while (i.hasNext()) {
                        Map.Entry<String, FavBrandResult.BrandEntity> entry = i.next();
                        FavBrandResult.BrandEntity brandEntity = entry.getValue();
                        ArrayList<FavBrandResult.BrandDataEntity> bdes = brandEntity.getBrand_datas();
                        if (bdes != null && !bdes.isEmpty()) {
                            // show_tag is set only on the first record of each brand store, which
                            // lets the view mark one header per store; later records keep the
                            // default.
                            boolean first = true;
                            for (FavBrandResult.BrandDataEntity bde : bdes) {
                                FavBrand.DataEntity entity = new FavBrand.DataEntity();
                                if (first) {
                                    entity.show_tag = first;
                                    first = false;
                                }
                                // An entry can be opened when its section is selling or its own
                                // is_warmup equals "1".
                                entity.can_go = (1 == de.getIs_selling()) || "1".equals(bde.getIs_warmup());
                                entity.is_selling = de.getIs_selling();
                                entity.is_fav = brandEntity.getIs_fav();
                                entity.brand_store_name = brandEntity.getBrand_store_name();
                                entity.brand_store_logo = brandEntity.getBrand_store_logo();
                                entity.brand_id = bde.getBrand_id();
                                entity.brand_name = bde.getBrand_name();
                                entity.agio = bde.getAgio();
                                entity.like_count = bde.getLike_count();
                                entity.pms_activetips = bde.getPms_activetips();
                                entity.preHeat = bde.getPreHeat();
                                entity.brand_store_sn = bde.getBrand_store_sn();
                                // Image paths are prefixed only when non-empty; otherwise the
                                // fields stay at their defaults.
                                if (!TextUtils.isEmpty(bde.getMobile_image_one())) {
                                    entity.mobile_image_one = RESOURCE_BASE_URL + bde.getMobile_image_one();
                                }
                                if (!TextUtils.isEmpty(bde.getMobile_image_two())) {
                                    entity.mobile_image_two = RESOURCE_BASE_URL + bde.getMobile_image_two();
                                }
                                // Selling records copy the raw sell times. Other records get a
                                // preheat-formatted start taken from the section's sell_time_from
                                // and no end time.
                                if (entity.is_selling == 1) {
                                    entity.sell_time_from = bde.getSell_time_from();
                                    entity.sell_time_to = bde.getSell_time_to();
                                } else {
                                    entity.sell_time_from = DateHelper.parseDateToPreHeatSellTime(de.getSell_time_from());
                                }
                                if ("default".equals(entry.getKey())) {

                                }
                                String id = entity.brand_id;
                                brandIds.add(id);
                                dataEntities.add(entity);
                            }
                        }
                    }
                }
            }
        }

        return favBrand;
    }

    /**
     * Carries the tag and per-request context back to the presenter. args is a brand id for
     * FAV_GOODS and BRAND_IS_SUBSCRIBE, a String for GOOD_FAV_ADD and GOOD_FAV_DEL, and a Boolean
     * for COUPON_STATUS. As an inner class it reads mFavView when the reply arrives.
     */
    class FavCallback extends VipAPICallback {
        int fav;
        Object args;

        public FavCallback(int favType) {
            this.fav = favType;
        }

        public FavCallback(int favType, Object args) {
            this.fav = favType;
            this.args = args;
        }

        @Override
        public void onSuccess(Object content) {
            super.onSuccess(content);
            // The guard runs after super.onSuccess, so base handling still happens even when the
            // view is gone.
            if (mFavView == null || mFavView.isDestroy()) {
                return;
            }
            // Every tag defined in this class has a case. Each cast assumes content is the result
            // class requested with that tag. Success means code 1, compared as the string "1" for
            // some result classes and as an int for others.
            switch (fav) {
                case FAV_GOODS: {
                    FavGoodsResult favGoodsResult = (FavGoodsResult) content;
                    if ("1".equals(favGoodsResult.getCode())) {
                        // Null args selects parseFavGood; a brand id selects parseFavGoodEx and
                        // the view receives a map instead.
                        mFavView.setData(fav, args == null ? parseFavGood(favGoodsResult.getData()) : parseFavGoodEx((String) args, favGoodsResult.getData()));
                    } else {
                        mFavView.onError(fav, createAjaxStatus(favGoodsResult.getMsg()));
                    }
                }
                break;

                //收藏品牌列表
                case FAV_BRAND: {
                    FavBrandResult favBrandResult = (FavBrandResult) content;
                    if (favBrandResult.getCode() == 1) {
                        mFavView.setData(fav, parseFavBrand(favBrandResult.getData()));
                    } else {
                        mFavView.onError(fav, createAjaxStatus(favBrandResult.getMsg()));
                    }
                }
                break;
                case BRAND_STORES_DEL:
                    //删除精选品牌
                {
                    BrandStoresDelResult brandStoresDelResult = (BrandStoresDelResult) content;
                    if (brandStoresDelResult.getCode() == 1) {
                        mFavView.setData(fav, brandStoresDelResult.getData());
                    } else {
                        mFavView.onError(fav, createAjaxStatus(brandStoresDelResult.getMsg()));
                    }
                }
                break;
                case FAV_BRAND_STORES:
                    //精选品牌列表
                {
                    FavBrandStoresResult brandStoresResult = (FavBrandStoresResult) content;
                    if (brandStoresResult.getCode() == 1) {
                        mFavView.setData(fav, brandStoresResult.getData());
                    } else {
                        mFavView.onError(fav, createAjaxStatus(brandStoresResult.getMsg()));
                    }
                }
                break;
                case GOOD_IS_FAV:
                    //商品收藏状态
                {
                    GoodIsFavResult goodIsFavResult = (GoodIsFavResult) content;
                    if ("1".equals(goodIsFavResult.getCode())) {
                        mFavView.setData(fav, parseGoodIsFav(goodIsFavResult.getData()));
                    } else {
                        mFavView.onError(fav, createAjaxStatus(goodIsFavResult.getMsg()));
                    }
                }
                break;
                case GOOD_FAV_ADD:
                    //添加收藏
                {
                    GoodFavAddResult goodFavAddResult = (GoodFavAddResult) content;
                    // The arg is attached before the code check, but it reaches the view only
                    // through the success path.
                    goodFavAddResult.arg = (String) args;
                    if ("1".equals(goodFavAddResult.getCode())) {
                        mFavView.setData(fav, goodFavAddResult);
                    } else {
                        mFavView.onError(fav, createAjaxStatus(goodFavAddResult.getMsg()));
                    }
                }
                break;
                case GOOD_FAV_DEL:
                    //删除收藏
                {
                    GoodFavDelResult goodFavDelResult = (GoodFavDelResult) content;
                    if ("1".equals(goodFavDelResult.getCode())) {
                        mFavView.setData(fav, args);
                    } else {
                        mFavView.onError(fav, createAjaxStatus(goodFavDelResult.getMsg()));
                    }
                }
                break;
                case COUPON_STATUS:
                    //优惠券状态
                {
                    CouponStatusResult couponStatusResult = (CouponStatusResult) content;
                    // Unboxing relies on requestCouponStatusInner having stored a Boolean in args.
                    boolean isRaw = (Boolean) args;
                    if (1 == couponStatusResult.getCode()) {
                        mFavView.setData(fav, isRaw ? couponStatusResult : parseCouponStatus(couponStatusResult.getData()));
                    } else {
                        mFavView.onError(fav, createAjaxStatus(couponStatusResult.getMsg()));
                    }
                }
                break;
                case BRAND_LIKE_COUNT:
                    //品牌收藏数
                {
                    BrandLikeCountResult likeCountResult = (BrandLikeCountResult) content;
                    if (likeCountResult.getCode() == 1) {
                        mFavView.setData(fav, likeCountResult.getData());
                    } else {
                        mFavView.onError(fav, createAjaxStatus(likeCountResult.getMsg()));
                    }
                }
                break;
                case BRAND_IS_FAV:
                    //判断品牌是否被收藏
                {
                    BrandIsFavResult brandIsFavResult = (BrandIsFavResult) content;
                    if (brandIsFavResult.getCode() == 1) {
                        ArrayList<BrandIsFavResult.DataEntity> data = brandIsFavResult.getData();
                        if (data == null || data.isEmpty()) {
                            // An empty or missing list is reported as not favoured; otherwise only
                            // status "1" on the first entry gives true.
                            mFavView.setData(fav, false);
                        } else {
                            mFavView.setData(fav, "1".equals(data.get(0).getStatus()) ? true : false);
                        }
                    } else {
                        mFavView.onError(fav, createAjaxStatus(brandIsFavResult.getMsg()));
                    }
                }
                break;
                case BRAND_FAV_ADD:
                    //添加品牌收藏
                {
                    // The whole result object is handed to the view, not just its data.
                    BrandFavAddResult brandFavAddResult = (BrandFavAddResult) content;
                    if (brandFavAddResult.getCode() == 1) {
                        mFavView.setData(fav, brandFavAddResult);
                    } else {
                        mFavView.onError(fav, createAjaxStatus(brandFavAddResult.getMsg()));
                    }
                }
                break;
                case BRAND_FAV_DEL:
                    //移除品牌收藏
                {
                    // Reads the delete reply like a status reply and reports the first entry's
                    // status, or false when the list is empty.
                    BrandIsFavResult brandIsFavResult = (BrandIsFavResult) content;
                    if (brandIsFavResult.getCode() == 1) {
                        ArrayList<BrandIsFavResult.DataEntity> data = brandIsFavResult.getData();
                        if (data == null || data.isEmpty()) {
                            mFavView.setData(fav, false);
                        } else {
                            mFavView.setData(fav, "1".equals(data.get(0).getStatus()) ? true : false);
                        }
                    } else {
                        mFavView.onError(fav, createAjaxStatus(brandIsFavResult.getMsg()));
                    }
                }
                break;
                case COUPON_BIND: {
                    CouponBindResult couponBindResult = (CouponBindResult) content;
                    if ("1".equals(couponBindResult.getCode())) {
                        mFavView.setData(fav, couponBindResult.getData());
                    } else {
                        mFavView.onError(fav, createAjaxStatus(couponBindResult.getMsg()));
                    }
                }
                break;
                case BRAND_IS_SUBSCRIBE: {
                    SubscribeStatusResult subscribeStatusResult = (SubscribeStatusResult) content;
                    if (subscribeStatusResult.code == 1) {
                        // Looks up the brand id kept in args; a brand missing from the reply map
                        // gives the view null.
                        mFavView.setData(fav, subscribeStatusResult.data.get(args));
                    } else {
                        mFavView.onError(fav, createAjaxStatus(subscribeStatusResult.msg));
                    }
                }
                break;
                // All three tags read a BaseResult and report only success or failure, so they
                // share one branch and pass null as data.
                case BRAND_ADD_SUBSCRIBE:
                case BRAND_DEL_SUBSCRIBE:
                case BRAND_FAV_ADD_V2:
                {
                    BaseResult result = (BaseResult) content;
                    if (result.code == 1) {
                        mFavView.setData(fav, null);
                    } else {
                        mFavView.onError(fav, createAjaxStatus(result.msg));
                    }
                }
                break;
                case COUPON_STATUS_NEW: {
                    CouponStatusNewResult result = (CouponStatusNewResult) content;
                    if (result.code == 1) {
                        mFavView.setData(fav, result.data);
                    } else {
                        mFavView.onError(fav, createAjaxStatus(result.msg));
                    }
                }
                break;
            }
        }

        @Override
        public void onFailed(AjaxStatus ajaxStatus) {
            super.onFailed(ajaxStatus);
            if (mFavView == null || mFavView.isDestroy()) {
                return;
            }
            mFavView.onError(fav, ajaxStatus);
        }
    }
}
