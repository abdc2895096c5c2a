/*
 * Builds request params for the category list and the brand list and hands them to
 * ClassifyBrandManager with the caller's callback. It also opens either the older or the newer
 * classify brand screen. The singleton keeps no request state, so each request builds a fresh
 * param object.
 */
package com.synerel.hd.main.controller;

import android.content.Context;
import android.content.Intent;

import com.synerel.hd.main.manager.ClassifyBrandManager;
import com.synerel.hd.main.model.request.BrandParam;
import com.synerel.hd.main.model.request.ClassifyParam;
import com.synerel.hd.main.ui.activity.ClassifyBrandActivity;
import com.synerel.hd.main.ui.activity.NewClassifyBrandActivity;
import com.synerel.sdk.api.VipAPICallback;

public class ClassifyBrandController {
    /**
     * Page id strings for the category and brand pages, plus an origin value kept alongside the
     * category page id.
     */
    public static final String PAGE_TE_GLOBLE_CLASSIFY_CATEGORY = "page_te_globle_classify_category";
    public static final String PAGE_TE_GLOBLE_CLASSIFY_CATEGORY_ORIGIN = "4";
    public static final String PAGE_TE_GLOBLE_CLASSIFY_BRAND = "page_te_globle_classify_brand";
    private static ClassifyBrandController controller;
    public static final String BROADCAST_REFRSH_BRAND = "broadcast_refrsh_brand";
    
    public static ClassifyBrandController getInstance(){
    	if(controller == null){
    		controller = new ClassifyBrandController();
    	}
    	return controller;
    }

    public void requestClassify(VipAPICallback callback) {
        ClassifyParam param = new ClassifyParam();
        // Both classify requests send level "2". They differ only in which ClassifyBrandManager
        // method sends them.
        param.level = "2";
        ClassifyBrandManager.getInstance().requestClassify(param, callback);
    }
    
    /**
     * 分类二期
     * @param callback
     */
    public void requestNewClassify(VipAPICallback callback) {
    	ClassifyParam param = new ClassifyParam();
        param.level = "2";
        ClassifyBrandManager.getInstance().requestNewClassify(param, callback);
    }

    public void requestBrand(VipAPICallback callback) {
        BrandParam param = new BrandParam();
        // Every brand request sends the same fixed values, tsift "0" and channel_id "7"; callers
        // cannot change them.
        param.tsift = "0";
        param.channel_id = "7";
        ClassifyBrandManager.getInstance().requestBrand(param, callback);
    }

    public void enterClassifyBrandActivity(Context context){
        // No FLAG_ACTIVITY_NEW_TASK is added here, so callers pass an Activity context. Both enter
        // methods work this way.
        Intent intent = new Intent(context, ClassifyBrandActivity.class);
        context.startActivity(intent);
    }
    
    public void enterNewClassifyBrandActivity(Context context){
        Intent intent = new Intent(context, NewClassifyBrandActivity.class);
        context.startActivity(intent);
    }
}
