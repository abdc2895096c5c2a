/*
 * Shared singleton that sends brand-related REST requests through ManagerUtil, using URLs built by
 * HostRouterManager. Each response is cast to its typed result and unwrapped before the caller's
 * VipAPICallback is invoked. It also holds an in-memory map of per-channel brand data, keyed by
 * channel type, channel id and tsift. getChannelBrandData reads that map, and isBrandNeedUpdate
 * checks it for emptiness, warehouse and age to decide whether a refetch is due.
 */
package com.synerel.hd.channel.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.channel.model.entity.BrandEntity;
import com.synerel.hd.channel.model.entity.BrandListEntity;
import com.synerel.hd.channel.model.entity.BrandListResultEntity;
import com.synerel.hd.channel.model.entity.BrandSectionResultEntity;
import com.synerel.hd.channel.model.response.SellSoonResult;
import com.synerel.hd.channel.model.response.SubscribeResult;
import com.synerel.hd.channel.model.response.SubscribeStatusResult;
import com.synerel.hd.channel.model.reuest.BrandListParam;
import com.synerel.hd.channel.model.reuest.SellSoonParam;
import com.synerel.hd.channel.model.reuest.SubscribeParam;
import com.synerel.hd.channel.model.reuest.SubscribeStatusParam;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.main.model.entity.BaseChannelMenu;
import com.synerel.hd.main.model.entity.IndexChannelLayout;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class BrandDataManager {

    //记录每种频道的品牌数据
    private HashMap<String, BrandListEntity.DataEntity> mChannelBrandDataMap = new HashMap<String, BrandListEntity.DataEntity>();
    private static final BrandDataManager mBrandDataManager = new BrandDataManager();

    public static BrandDataManager getInstance() {
        return mBrandDataManager;
    }

    /**
     * Sent as page_size on every brand list page request.
     */
    private static final int PAGE_SIZE = 60;

    /**
     * 请求品牌加载更多
     * @param page
     * @param channel_id
     * @param tsift
     * @param vipAPICallback
     */
    public void requestBrandByPage(int page, String channel_id, String tsift, final VipAPICallback vipAPICallback) {
        BrandListParam param = new BrandListParam();
        param.page = page;
        param.page_size = PAGE_SIZE;
        param.tsift = tsift;
        param.channel_id = channel_id;

        // GET request whose response is parsed as BrandListEntity.
        ManagerUtil.get(
                HostRouterManager.getInstance().getRestUrlPrefix("/shop/brand/list/v2"),
                param,
                BrandListEntity.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        BrandListEntity result = (BrandListEntity) data;
                        BrandListEntity.DataEntity dataEntity = result.getData();
                        // The caller receives only the inner DataEntity, not the whole response
                        // object.
                        vipAPICallback.onSuccess(dataEntity);
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        // The base handler runs before the caller is told, which is the same order
                        // used by every override in this class.
                        super.onFailed(status);
                        vipAPICallback.onFailed(status);
                    }

                    @Override
                    public void onNetWorkError(AjaxStatus status) {
                        // Only this request forwards network errors; the other requests override
                        // just onSuccess and onFailed, so they do not pass network errors to the
                        // caller.
                        super.onNetWorkError(status);
                        vipAPICallback.onNetWorkError(status);
                    }
                }
        );

    }

    /**
     * 获取即将开卖的品牌
     */
    public void loadSellSoonData(SellSoonParam param, final VipAPICallback callback) {
        ManagerUtil.get(
                HostRouterManager.getInstance().getRestUrlPrefix("/brand/list_selling_soon/v1"),
                param,
                SellSoonResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        SellSoonResult result = (SellSoonResult) data;
                        // Only the data field of the response is forwarded.
                        callback.onSuccess(result.data);
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        callback.onFailed(status);
                    }
                }
        );
    }

    /**
     * 获取订阅状态
     * @param param
     * @param callback
     */
    public void loadSubscribeStatusList(SubscribeStatusParam param, final VipAPICallback callback){
        // This request is sent as POST, while the other requests in this class use GET.
        ManagerUtil.post(
                HostRouterManager.getInstance().getRestUrlPrefix("/subscribebrands/status/v1"),
                param,
                SubscribeStatusResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        SubscribeStatusResult result = (SubscribeStatusResult) data;
                        callback.onSuccess(result.data);
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        callback.onFailed(status);
                    }
                }
        );
    }

    /**
     * 添加订阅
     * @param param
     * @param callback
     */
    public void addSubscribe(SubscribeParam param,final VipAPICallback callback){
        ManagerUtil.get(
                HostRouterManager.getInstance().getRestUrlPrefix("/subscribebrands/add/v1"),
                param,
                SubscribeResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        SubscribeResult result = (SubscribeResult) data;
                        // A code of 1 forwards the whole SubscribeResult; any other code calls
                        // onFailed with a null status, so the caller's onFailed must accept null.
                        if (result.code == 1){
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        callback.onFailed(status);
                    }
                }
        );
    }

    /**
     * 取消订阅
     * @param param
     * @param callback
     */
    public void cancelSubscribe(SubscribeParam param,final VipAPICallback callback){
        ManagerUtil.get(
                HostRouterManager.getInstance().getRestUrlPrefix("/subscribebrands/delete/v1"),
                param,
                SubscribeResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);

                        SubscribeResult result = (SubscribeResult) data;
                        // Same success rule as adding: only code 1 succeeds, and any other code
                        // reports onFailed(null).
                        if (result.code == 1){
                            callback.onSuccess(result);
                        } else {
                            callback.onFailed(null);
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        callback.onFailed(status);
                    }
                }
        );
    }

    /**
     * 过滤掉special_field为4的品牌，并为其余品牌从1开始依次设置position
     * @param brandListResultEntity
     * @return
     */
    private BrandListResultEntity brandDataFilter(BrandListResultEntity brandListResultEntity){
        // The counter runs across all sections, so numbering continues, e.g. two kept brands in
        // the first section get 1 and 2, and the next section's first kept brand gets 3.
        int i = 1;
        for (BrandSectionResultEntity entity : brandListResultEntity.data) {
            List<BrandEntity> list = new ArrayList<BrandEntity>();
            for (BrandEntity brandEntity : entity.items) {
                if (brandEntity.getSpecial_field() != BrandEntity.SPECIAL_FIELD_BEAUTIFUL) {
                    brandEntity.setPosition(i);
                    i++;
                    list.add(brandEntity);
                }
            }
            // Each section's items are replaced in place, and the same object passed in is
            // returned.
            entity.items = list;
        }
        return brandListResultEntity;
    }


    /**
     * 保存brand data
     * @param entity
     * @param layoutdata
     * @param data
     * @param wareHouse
     */
    private void saveChannelBrandData(BaseChannelMenu entity, IndexChannelLayout.Layout layoutdata, BrandListEntity.DataEntity data, String wareHouse) {
        // Overwrites any earlier entry with the same key; layoutdata.data must be non-null or this
        // throws.
        String key = getChannelBrandsDataKey(entity.type_id, layoutdata.data.channelId, layoutdata.data.tsift);
        mChannelBrandDataMap.put(key, data);
    }

    private String getChannelBrandsDataKey(int channel_typeid, String channelId, String tsift) {
        // E.g. type 2, channel "5", tsift "a" gives "vip_channle_brand:2:5:a"; a null channelId or
        // tsift becomes the text "null" in the key.
        String key = "vip_channle_brand:" + channel_typeid + ":" + channelId + ":" + tsift;
        return key;
    }

    public BrandListEntity.DataEntity getChannelBrandData(BaseChannelMenu entity, IndexChannelLayout.Layout layoutdata) {
        BrandListEntity.DataEntity brandData = null;
        // Returns null for missing arguments, and also when nothing is cached under the key.
        if (layoutdata == null || entity == null || layoutdata.data == null) {
            return brandData;
        }

        String key = getChannelBrandsDataKey(entity.type_id, layoutdata.data.channelId, layoutdata.data.tsift);

        brandData = mChannelBrandDataMap.get(key);

        return brandData;
    }

    /**
     * Returns true when the cached list is missing or empty, when the warehouse has changed, or
     * when the clock has moved past the stored timestamp's hour. For example, stored 10:30 and now
     * 11:05 on the same day gives true, but now 10:59 gives false.
     */
    public boolean isBrandNeedUpdate(BaseChannelMenu entity, IndexChannelLayout.Layout layoutdata) {
        boolean result = false;
        if (entity == null) {
            return false;
        }
        // Any exception, such as a null layoutdata, layoutdata.data or warehouse, is logged and
        // yields false, so no refetch is requested.
        try {
            String key = getChannelBrandsDataKey(entity.type_id, layoutdata.data.channelId, layoutdata.data.tsift);
            BrandListEntity.DataEntity brandListEntity = mChannelBrandDataMap.get(key);

            if (brandListEntity == null || brandListEntity.getList() == null || brandListEntity.getList().size() == 0) {
                result = true;
                return result;
            }

            String warehouse = CommonController.getInstance().getWarehouse();

            if (!warehouse.equals(brandListEntity.wareHouse)) {
                result = true;
                return result;
            }

            long lastModified = brandListEntity.updateTimeStmp;

            // A zero timestamp is treated as fresh, so a refetch is not requested on age alone.
            if (lastModified == 0L){
                return false;
            }

            // Fields are read in the device's default time zone, and each one is compared only
            // when the larger field before it is not greater.
            Calendar calendar_o = Calendar.getInstance();
            calendar_o.setTimeInMillis(lastModified);
            Calendar calendar_n = Calendar.getInstance();
            calendar_n.setTimeInMillis(System.currentTimeMillis());

            if (calendar_n.get(Calendar.YEAR) > calendar_o.get(Calendar.YEAR)) {
                return true;
            } else {
                //同年，各月份数据进行对比
                if (calendar_n.get(Calendar.MONTH) > calendar_o.get(Calendar.MONTH)) {
                    return true;
                } else {
                    //同月，对比日期
                    if (calendar_n.get(Calendar.DAY_OF_MONTH) > calendar_o.get(Calendar.DAY_OF_MONTH)) {
                        return true;
                    } else {
                        //同一天判断小时
                        if (calendar_n.get(Calendar.HOUR_OF_DAY) > calendar_o.get(Calendar.HOUR_OF_DAY))
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            MyLog.error(BrandDataManager.class, e.toString());
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
