/*
 * Sends the operation GET requests through ManagerUtil.get and passes each outcome on to the
 * caller's callback through an anonymous VipAPICallback. The banner path also stores each zone's
 * result in bannerCache, which OperationController.getBanners reads. A failed banner request sets
 * that zone's entry to null. The layout path keeps the last layout in mOperationLayout and reports
 * a null layout as a failure. The page and slider paths only forward success and failure.
 */
package com.synerel.hd.operation.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.main.model.entity.OperationLayout;
import com.synerel.hd.operation.model.Banner;
import com.synerel.hd.operation.model.BannerParam;
import com.synerel.hd.operation.model.BannerResult;
import com.synerel.hd.operation.model.OperationParam;
import com.synerel.hd.operation.model.PageOperationParam;
import com.synerel.hd.operation.model.PageOperationResult;
import com.synerel.hd.operation.model.SlideOperationParam;
import com.synerel.hd.operation.model.SlideOperationResult;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;
import java.util.HashMap;

public class OperationManager {
	/**
	 * Lazily created by getInstance without locking, so bannerCache and mOperationLayout are
	 * shared by every caller.
	 */
	public static OperationManager instance;
	public final static String OPERATION_SLIDE_V1 = "/operation/slider-content/v1";
	/**
	 * 广告位数据缓存
	 */
	HashMap<String, ArrayList<Banner>> bannerCache = new HashMap<String, ArrayList<Banner>>();

	private OperationManager() {};

	public static OperationManager getInstance() {
		if(instance == null) {
			instance = new OperationManager();
		}
		return instance;
	}
	
	
	
	/**
	 * Returns null both for a zone never requested and for one whose last request failed.
	 */
	public ArrayList<Banner> getBanners(String zone_id){
		return bannerCache.get(zone_id);
	}
	/**
	 * The url prefix comes from param.service through getApiUrlPrefix, while the other requests
	 * use getRestUrlPrefix with fixed paths.
	 */
	public void reqBannerList(final BannerParam param, final VipAPICallback callback) {
		ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, BannerResult.class, new VipAPICallback() {

			@Override
			public void onSuccess(Object data) {
				// The cache is written before the caller is notified, so getBanners called inside
				// the caller's onSuccess already sees the new list.
				bannerCache.put(param.zone_id, (ArrayList<Banner>) data);
				callback.onSuccess(data);
			}
			@Override
			public void onFailed(AjaxStatus ajaxStatus) {
				// Failure clears the zone's cached list instead of keeping the earlier one.
				bannerCache.put(param.zone_id, null);
				callback.onFailed(ajaxStatus);
			}
			@Override
			public void onNetWorkError(AjaxStatus ajaxStatus) {
				bannerCache.put(param.zone_id, null);
				callback.onNetWorkError(ajaxStatus);
				
				// Runs after the caller has been notified; the other banner handlers do not call
				// super.
				super.onNetWorkError(ajaxStatus);
			}
		});
	}
	
	public final static String OPERATION_PAGE_V2 = "/operation/page/v2";

	/**
	 * Holds the most recent layout response, or null when the last response carried no layout.
	 */
	OperationLayout mOperationLayout = null;

	public void reqOperationLayout(final OperationParam operationParam, final VipAPICallback callback) {
		ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix("/operation/content/v1"), operationParam, OperationLayout.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				mOperationLayout = (OperationLayout) data;
				// A success with no layout is passed to the caller as onFailed with a freshly
				// created AjaxStatus.
				if(mOperationLayout== null){
					callback.onFailed(new AjaxStatus());
				}else{
					callback.onSuccess(data);
				}
			}
			@Override
			public void onFailed(AjaxStatus ajaxStatus) {
				super.onFailed(ajaxStatus);
				callback.onFailed(ajaxStatus);
			}
		});
	}
	
	/**
	 * Network errors are not overridden here, so the caller's callback receives only success and
	 * failure from this wrapper.
	 */
	public void reqOperationPage(final PageOperationParam operationParam, final VipAPICallback callback){
		ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(OPERATION_PAGE_V2), operationParam, PageOperationResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				callback.onSuccess(data);
			}
			@Override
            public void onFailed(AjaxStatus ajaxStatus) {
                super.onFailed(ajaxStatus);
                callback.onFailed(ajaxStatus);
            }
		});
	}
	
	/**
	 * Builds the request from the OPERATION_SLIDE_V1 path and forwards the result the same way as
	 * reqOperationPage.
	 */
	public void reqOperationSliderContent(final SlideOperationParam operationParam, final VipAPICallback callback){
		ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(OPERATION_SLIDE_V1), operationParam, SlideOperationResult.class, new VipAPICallback(){
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				callback.onSuccess(data);
			}
			@Override
			public void onFailed(AjaxStatus ajaxStatus) {
				super.onFailed(ajaxStatus);
				callback.onFailed(ajaxStatus);
			}
		});
	}
	
	
}
