/*
 * Sends HTTP requests through AQuery and turns each reply into calls on a VipAPICallback. get and
 * post expect a BaseResult wrapper and check its code against the shared ManagerConfig in
 * processDataResult. commonGet and commonPost pass any parsed object through processCommonResult
 * instead, and loadImage fetches bitmaps with file caching. Request parameters and headers come
 * from a ParametersUtils built from the BaseParam. Any exception thrown while the callback runs is
 * rethrown wrapped in a RuntimeException.
 */
package com.synerel.sdk.api;

import android.graphics.Bitmap;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.synerel.sdk.base.BaseApplication;

import java.io.File;

/**
 * androidQuery请求数据和json转化的管理类，职责是向服务器发送请求
 */
public class AQueryCallbackUtil {
    /**
     * Every result handler reads this config; by default a BaseResult code of 200 counts as
     * success, and the status message is used unchanged.
     */
    private static ManagerConfig sConfig = new ManagerConfig();

    private AQueryCallbackUtil() {
    }

    /**
     * 设置 {@code ManagerConfig}
     */
    public static void setConfig(ManagerConfig config) {
        // A null config is ignored, so sConfig is never null.
        if (config != null) {
            synchronized (AQueryCallbackUtil.class) {
                sConfig = config;
            }
        }
    }

    /**
     * 网络请求数据的get方法
     *
     * @param baseUrl  接口请求地址
     * @param param    请求参数
     * @param clz      目标数据类型
     * @param callBack 请求回调对象
     */
    public static <T, R extends BaseResult<T>> void get(String baseUrl, BaseParam param, final Class<R> clz, final VipAPICallback callBack) {
        AQuery aq = new AQuery(BaseApplication.getAppContext());
        final ParametersUtils params = new ParametersUtils(param);

        // Parameters go into the URL and headers go to VipAjaxCallback; AQuery parses the body
        // into clz before callback runs.
        aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
            @Override
            public void callback(String url, R object, AjaxStatus status) {
                processDataResult(object, status, callBack);
            }
        });
    }

    /**
     * 网络请求数据的post方法
     *
     * @param baseUrl  接口请求地址
     * @param param    请求参数
     * @param clz      目标数据类型
     * @param callBack 请求回调对象
     */
    public static <T, R extends BaseResult<T>> void post(String baseUrl, BaseParam param, final Class<R> clz, final VipAPICallback callBack) {
        AQuery aq = new AQuery(BaseApplication.getAppContext());
        final ParametersUtils params = new ParametersUtils(param);
        // Unlike get, the parameters go in the request body as the map from getReqMap.
        aq.ajax(baseUrl, params.getReqMap(), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
            @Override
            public void callback(String url, R object, AjaxStatus status) {
                processDataResult(object, status, callBack);
            }
        });
    }

    /**
     * 解析并返回最终结果
     *
     * @param result   请求返回的对象
     * @param status   请求返回的状态信息
     * @param callBack 请求回调对象
     */
    private static <T, R extends BaseResult<T>> void processDataResult(R result, AjaxStatus status, VipAPICallback callBack) {
        boolean isSuccess = false;
        try {
            Object o = null;
            // Only HTTP 200 counts as reaching the server; any other status goes to
            // onNetWorkError, and its message is not rewritten.
            if (status.getCode() == 200) {
                if (result == null) {// 现象: 连接成功, 读取返回数据意外结束错误
                    status.code(AjaxStatus.TRANSFORM_ERROR);
                } else if (sConfig.isAPISuccessCode(result.code)) {
                    isSuccess = true;
                    o = result.data;
                } else {
                    status.code(result.code).message(result.msg);
                }

                if (isSuccess) {
                    callBack.onSuccess(o);
                } else {
                    // This runs for both the null-body case and the bad-code case, so a
                    // ManagerConfig subclass can reword the message.
                    status.message(sConfig.getFailedMessage(status));
                    callBack.onFailed(status);
                }

            } else {
                callBack.onNetWorkError(status);
            }
        } catch (Throwable e) {
            // Exceptions thrown by the callback itself also land here, wrapped with the original
            // exception as the cause.
            throw new RuntimeException("VipAPICallback 's methods invoke error", e);
        }
    }

    /**
     * Unlike get, clz is the final type, with no BaseResult wrapper and no code check.
     */
    public static <T> void commonGet(String baseUrl, BaseParam param, final Class<T> clz, final VipAPICallback callBack) {
        AQuery aq = new AQuery(BaseApplication.getAppContext());
        final ParametersUtils params = new ParametersUtils(param);

        aq.ajax(params.getReqURL(baseUrl), clz, new VipAjaxCallback<T>(params.getHeaderMap()) {
            @Override
            public void callback(String url, T object, AjaxStatus status) {
                processCommonResult(object, status, callBack);
            }
        });
    }

    public static <T> void commonPost(String baseUrl, BaseParam param, final Class<T> clz, final VipAPICallback callBack) {
        AQuery aq = new AQuery(BaseApplication.getAppContext());
        final ParametersUtils params = new ParametersUtils(param);
        aq.ajax(baseUrl, params.getReqMap(), clz, new VipAjaxCallback<T>(params.getHeaderMap()) {
            @Override
            public void callback(String url, T object, AjaxStatus status) {
                processCommonResult(object, status, callBack);
            }
        });
    }

    /**
     * 解析并返回最终结果
     *
     * @param result   请求返回的对象
     * @param status   请求返回的状态信息
     * @param callBack 请求回调对象
     */
    private static <T> void processCommonResult(T result, AjaxStatus status, VipAPICallback callBack) {
        try {
            // Any HTTP 200 reply counts as success even if result is null; a non-200 reply goes to
            // onFailed rather than onNetWorkError.
            if (status.getCode() == 200) {

                callBack.onSuccess(result);
            } else {
                status.message(sConfig.getFailedMessage(status));
                callBack.onFailed(status);
            }
        } catch (Throwable e) {
            throw new RuntimeException("VipAPICallback 's methods invoke error", e);
        }
    }

    /**
     * 图片加载请求
     * @param url 图片url
     * @param callBack 请求结果回调对象
     */
    public static void loadImage(String url, final VipAPICallback callBack) {
        AQuery query = new AQuery(BaseApplication.getAppContext());
        // fileCache(true) on the callback stores the image on disk, where getImagePath can later
        // find it by URL.
        query.ajax(url, Bitmap.class, new AjaxCallback<Bitmap>() {
            @Override
            public void callback(String url, Bitmap object, AjaxStatus status) {
                try {
                    if (status.getCode() == 200) {
                        boolean isSuccess = false;
                        if (object == null) {// 现象: 连接成功, 读取返回数据意外结束错误
                            status.code(AjaxStatus.TRANSFORM_ERROR);
                        } else {
                            isSuccess = true;
                        }

                        // Same rules as processDataResult without the code check: a null bitmap
                        // becomes TRANSFORM_ERROR and is reported as a failure.
                        if (isSuccess) {
                            callBack.onSuccess(object);
                        } else {
                            status.message(sConfig.getFailedMessage(status));
                            callBack.onFailed(status);
                        }
                    } else {
                        callBack.onNetWorkError(status);
                    }
                } catch (Throwable e) {
                    throw new RuntimeException("VipAPICallback 's methods invoke error", e);
                }
            }
        }.fileCache(true));
    }

    /**
     * 通过图片url获得本地缓存路径
     * @return 返回绝对路径
     */
    public static String getImagePath(String url){
        // Maps the URL to its file under AQuery's cache directory, and returns null if AQUtility
        // gives back no file.
        File file = AQUtility.getCacheFile(AQUtility.getCacheDir(BaseApplication.getAppContext()),url);
        if(file!=null){
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 设置图片的缓存目录
     * @param path 设置图片缓存目录，需要在图片请求前设置
     */
    public static void setImageCache(String path){
        AQUtility.setCacheDir(new File(path));
    }
}
