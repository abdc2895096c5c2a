/*
 * Builds the request parameters for the operation endpoints (banner lists, layouts, pages and
 * slider content) from device and app state, then hands each request to OperationManager with the
 * caller's callback. Banner results come back through OperationManager's cache, so getBanners only
 * has data after reqBannerList has completed for the same zone. launchSpecial opens
 * NewSpecialActivity with a bundle describing a special page.
 */
package com.synerel.hd.operation.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.operation.manager.OperationManager;
import com.synerel.hd.operation.model.Banner;
import com.synerel.hd.operation.model.BannerParam;
import com.synerel.hd.operation.model.OperationParam;
import com.synerel.hd.operation.model.PageOperationParam;
import com.synerel.hd.operation.model.SlideOperationParam;
import com.synerel.hd.operation.ui.NewSpecialActivity;
import com.synerel.hd.warehouse.controller.WareController;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;

/**
 * Stateless apart from the shared singleton; every request method builds a fresh parameter object
 * on each call.
 */
public class OperationController {
	
	public static OperationController instance;
	public static final String PAGE_CODE_CART = "CART";

	private OperationController() {};

	/**
	 * Created lazily on first call with no locking, so the instance is meant to be fetched from a
	 * single thread.
	 */
	public static OperationController getInstance() {
		if(instance == null) {
			instance = new OperationController();
		}
		return instance;
	}
	/**
	 * Reads the per-zone cache that OperationManager.reqBannerList fills; returns null before the
	 * first response or after a failed one.
	 */
	public ArrayList<Banner>getBanners(String zone_id) {
		return OperationManager.getInstance().getBanners(zone_id);
	}
	
	/**
	 * Fills BannerParam from the selected province, channel and network before sending; zone_id
	 * doubles as the cache key for getBanners.
	 */
	public void reqBannerList(String zone_id, VipAPICallback callback) {
		BannerParam param = new BannerParam();
		param.preload ="0";
		param.zone_id = zone_id;
		param.area_id = WareController.getInstance().getProvince();
		param.channel = CommonController.getInstance().getChannel();
		// The banner size is fixed at 2560x538 rather than taken from the screen, unlike the page
		// and slider requests.
		param.height = 538;
		param.width = 2560;
		param.net = CommonController.getInstance().getNet();
		OperationManager.getInstance().reqBannerList(param, callback);
	}
	
	public void reqOperationLayout(String code,VipAPICallback callback){
		OperationParam operationParam = new OperationParam();
		operationParam.code = code;
		OperationManager.getInstance().reqOperationLayout(operationParam, callback);
	}
	
	/**
	 * Screen size is sent as strings built by concatenation, so 1920 becomes "1920".
	 */
	public void reqOperationPage(String code, String context, VipAPICallback callback){
        PageOperationParam pageOperationParam = new PageOperationParam();
        pageOperationParam.code = code;
        pageOperationParam.context = context;
        pageOperationParam.width = "" + VipHDApplication.screenWidth;
		pageOperationParam.height = "" + VipHDApplication.screenHeight;
        pageOperationParam.net = VipHDApplication.getInstance().NETWORK;
        // The device model is lowercased with the default locale before it is sent.
        pageOperationParam.model = Build.MODEL.toLowerCase();
        pageOperationParam.service_provider = VipHDApplication.getInstance().SERVICE_PROVIDER;
        OperationManager.getInstance().reqOperationPage(pageOperationParam, callback);
    }
	
	/**
	 * Sends the same device fields as reqOperationPage, plus the area, city, context and slider
	 * codes supplied by the caller.
	 */
	public void reqOperationSliderContent(String area_id, String city_id, String context_id, String slider_code, VipAPICallback callback){
		SlideOperationParam slideOperationParam = new SlideOperationParam();
		slideOperationParam.area_id = area_id;
		slideOperationParam.city_id = city_id;
		slideOperationParam.context_id = context_id;
		slideOperationParam.slider_code = slider_code;
		slideOperationParam.width = "" + VipHDApplication.screenWidth;
		slideOperationParam.height = "" + VipHDApplication.screenHeight;
		slideOperationParam.net = VipHDApplication.getInstance().NETWORK;
		slideOperationParam.model = Build.MODEL.toLowerCase();
		slideOperationParam.service_provider = VipHDApplication.getInstance().SERVICE_PROVIDER;
		// Always sends "1" for is_sku_price; callers cannot change it.
		slideOperationParam.is_sku_price = "1";
		OperationManager.getInstance().reqOperationSliderContent(slideOperationParam, callback);
	}
	
	
	/**
	 * 
	 * 启动专场
	 * @param context
	 * @param url
	 * @param title
	 */
    public void launchSpecial(Context context, String url, String title) {
        // A null or empty url does nothing: no activity starts and no error is reported.
        if(!TextUtils.isEmpty(url)) {
            // The activity receives the url after Utils.dealUrlAddUserName has processed it, not
            // the raw url.
            String dealedUrl = Utils.dealUrlAddUserName(context, url);
            Intent intent = new Intent();
            intent.setClass(context, NewSpecialActivity.class);
            Bundle bundle = new Bundle();

            bundle.putString("url", dealedUrl);
            // Each launch sends is_preload as "0" and is_special as true.
            bundle.putString("is_preload", "0");
            bundle.putInt("from", 2);// 专场
            bundle.putString("title", title);

            bundle.putBoolean("is_special", true);

            // The activity must read all these values from the bundle under this key, not from
            // top-level intent extras.
            intent.putExtra("NewSpecialActivity_DATA_KEY",bundle);
            
            context.startActivity(intent);
           
        }
    }

}
