/*
 * A shared singleton that turns a brand list entry or a URL into navigation, and wraps
 * BrandDataManager requests by building their parameter objects. showNext picks its target from
 * special_field. Values 0 and 4 log an "active_brand_id" event and open the brand's product list,
 * and 3 opens NewSpecialActivity with the entry's special_field_value as its URL. Any other value
 * does nothing. The network methods pass the caller's callback straight to BrandDataManager, which
 * unwraps the response before calling it.
 */
package com.synerel.hd.channel.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.hd.channel.manager.BrandDataManager;
import com.synerel.hd.channel.model.entity.BrandListEntity;
import com.synerel.hd.channel.model.reuest.SellSoonParam;
import com.synerel.hd.channel.model.reuest.SubscribeParam;
import com.synerel.hd.channel.model.reuest.SubscribeStatusParam;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.operation.ui.NewSpecialActivity;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpEvent;

public class BrandController {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final BrandController mBrandController = new BrandController();

    public static BrandController getInstance() {
        return mBrandController;
    }

    /**
     * Returns false on every branch, including when no special_field value matches.
     */
    public boolean showNext(Context context, BrandListEntity.DataEntity.ListEntity brandEntity, String from) {
        if (brandEntity.getSpecial_field() == 0) {
            // Event payload is "1_<brand_id>_<position>", e.g. brand 88 at position 3 gives
            // "1_88_3".
            CpEvent.trig("active_brand_id",
                    "1_" + brandEntity.getBrand_id() + "_" + brandEntity.getPosition());
            int seq = brandEntity.getPosition();
            String property = "";
            // property becomes "<brand_id>_<position>" and origin "5_<position>", so brand 88 at
            // position 3 gives "88_3" and "5_3".
            property += brandEntity.getBrand_id() + "_" + seq;
            String origin = "5" + "_" + seq;

            ProductController.getInstance().launchProductListPage(context, brandEntity.getBrand_id(), property, origin);
        } else if (brandEntity.getSpecial_field() == 3) {
            String url = brandEntity.getSpecial_field_value();
            // The raw value is rewritten by Utils.dealUrlAddUserName before being handed to the
            // page.
            url = Utils.dealUrlAddUserName(context, url);

            Intent intent = new Intent();
            intent.setClass(context, NewSpecialActivity.class);
            // NewSpecialActivity receives every argument inside one bundle under
            // "NewSpecialActivity_DATA_KEY"; note that is_preload is a string "0" while from is
            // the int 2.
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("is_preload", "0");
            bundle.putInt("from", 2);
            bundle.putInt("position", brandEntity.getPosition());
            bundle.putString("title", brandEntity.getBrand_name());
            bundle.putBoolean("is_special", true);
            intent.putExtra("NewSpecialActivity_DATA_KEY", bundle);
            context.startActivity(intent);
        } else if (brandEntity.getSpecial_field() == 4) {
            // special_field 4 takes exactly the same event and product-list path as 0.
            CpEvent.trig("active_brand_id",
                    "1_" + brandEntity.getBrand_id() + "_" + brandEntity.getPosition());
            int seq = brandEntity.getPosition();
            String property = "";
            property += brandEntity.getBrand_id() + "_" + seq;
            String origin = "5" + "_" + seq;
            ProductController.getInstance().launchProductListPage(context, brandEntity.getBrand_id(), property, origin);
        }
        return false;
    }

    /**
     * Opens the same page as special_field 3, but the title comes from the caller and no position
     * is put in the bundle.
     */
    public void showSpecial(Context context, String title, String url) {
        url = Utils.dealUrlAddUserName(context, url);

        Intent intent = new Intent();
        intent.setClass(context, NewSpecialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("is_preload", "0");
        bundle.putInt("from", 2);
        bundle.putString("title", title);
        bundle.putBoolean("is_special", true);
        intent.putExtra("NewSpecialActivity_DATA_KEY", bundle);
        context.startActivity(intent);
    }

    public void loadBrandListByPage(int page, String channel_id, String tsift, VipAPICallback vipAPICallback) {
        // The page size is not chosen here; BrandDataManager fixes it at 60 per request.
        BrandDataManager.getInstance().requestBrandByPage(page, channel_id, tsift, vipAPICallback);
    }

    public void loadSellSoonData(VipAPICallback vipAPICallback) {
        SellSoonParam param = new SellSoonParam();
        // The channel id is always "5" for this request.
        param.channel_id = "5";//频道id
        BrandDataManager.getInstance().loadSellSoonData(param,vipAPICallback);
    }

    public void loadSubscribeStatus(String brand_ids,VipAPICallback vipAPICallback){
        SubscribeStatusParam param = new SubscribeStatusParam();
        // All ids travel together as one string in a single request.
        param.brand_ids = brand_ids;
        BrandDataManager.getInstance().loadSubscribeStatusList(param,vipAPICallback);
    }

    public void addSubscribe(String brand_id,VipAPICallback vipAPICallback){
        SubscribeParam param = new SubscribeParam();
        param.brand_id = brand_id;
        BrandDataManager.getInstance().addSubscribe(param,vipAPICallback);
    }

    public void cancelSubscribe(String brand_id,VipAPICallback vipAPICallback){
        SubscribeParam param = new SubscribeParam();
        param.brand_id = brand_id;
        BrandDataManager.getInstance().cancelSubscribe(param,vipAPICallback);
    }
}
