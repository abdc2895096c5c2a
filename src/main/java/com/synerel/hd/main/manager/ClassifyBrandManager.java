/*
 * Issues GET requests for category and brand lists. Each method builds a full URL with
 * HostRouterManager.getRestUrlPrefix from its path constant, then passes the parameters, the
 * expected response class and a wrapping callback to ManagerUtil.get. The wrapper runs the base
 * VipAPICallback handling first, then forwards the same object or status to the caller's callback,
 * so callers receive ClassifyResult or BrandResult on success. HostRouterManager must be
 * initialized first, because getRestUrlPrefix throws when its REST prefix is empty.
 */
package com.synerel.hd.main.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.model.request.BrandParam;
import com.synerel.hd.main.model.request.ClassifyParam;
import com.synerel.hd.main.model.response.BrandResult;
import com.synerel.hd.main.model.response.ClassifyResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 * 分类与品牌管理
 *
 */
public class ClassifyBrandManager {
    /**
     * 分类请求地址
     */
    public static final String URL_CLASSIFY_CATEGORY = "/goods/selling_categorys/v1";
    /**
     * 品牌列表请求地址
     */
    public static final String URL_CLASSIFY_BRAND = "/brand/list/v1";
    
    /**
     * Path for second-level selling categories, requested by requestNewClassify.
     */
    public static final String URL_SELLING_CATEGORYS_SECOND = "/shop/goods/category/selling_categorys_second/v1";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ClassifyBrandManager manager;
    
    public static boolean wareHouseChange = false;
    /**
     * 分类管理
     */
    public static ClassifyBrandManager getInstance() {
        if (manager == null) {
            manager = new ClassifyBrandManager();
        }

        return manager;
    }

    /**
     * 请求分类
     * @param param
     */
    public void requestClassify(ClassifyParam param, final VipAPICallback callback) {
        // Without a route for this path, the URL is apiHost + restUrlPrefix +
        // "/goods/selling_categorys/v1"; the path also serves as the router lookup key.
        String classifyUrl = HostRouterManager.getInstance().getRestUrlPrefix(URL_CLASSIFY_CATEGORY);
        ManagerUtil.get(classifyUrl, param, ClassifyResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                // The caller's callback must be non-null, since both branches call it without a
                // check.
                callback.onSuccess(object);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     *  新分类
     * @param param
     * @param callback
     */
    public void requestNewClassify(ClassifyParam param, final VipAPICallback callback) {
        // Same flow as requestClassify with a different path; the response is still parsed as
        // ClassifyResult.
        String classifyUrl = HostRouterManager.getInstance().getRestUrlPrefix(URL_SELLING_CATEGORYS_SECOND);
        ManagerUtil.get(classifyUrl, param, ClassifyResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callback.onSuccess(object);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 品牌列表
     * @param param
     * @param callback
     */
    public void requestBrand(BrandParam param, final VipAPICallback callback) {
        // Same wrapping pattern, but the response is parsed as BrandResult.
        String classifyUrl = HostRouterManager.getInstance().getRestUrlPrefix(URL_CLASSIFY_BRAND);
        ManagerUtil.get(classifyUrl, param, BrandResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                callback.onSuccess(object);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }
}
