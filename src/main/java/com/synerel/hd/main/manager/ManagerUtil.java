/*
 * Static helpers that send API requests and turn their outcomes into VipAPICallback calls. The
 * public get, post and postEncrypt methods hand off to AQuery-based methods. These check
 * connectivity first and build the URL, parameters and headers from a MiddleBaseParam through
 * MiddleParameter. They then rewrite the URL through the shared request-URL strategy and inspect
 * the raw body in preCheck before AQuery parses it. Parsed results go to postCommonResult, which
 * sends HTTP 200 to onSuccess and any other status to onFailed, with a message from the shared
 * ManagerConfig. The Volley-based variants map Volley error types to negative status codes
 * instead.
 */
package com.synerel.hd.main.manager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.base.UserTokenInvalidResult;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MiddleParameter;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.https.HttpsStrategyManager;
import com.synerel.hd.https.IRequestUrlStrategy;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.api.ManagerConfig;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAjaxCallback;
import com.synerel.vipbase.http.ErrorType;
import com.synerel.vipbase.http.HttpUtil;
import com.synerel.vipbase.http.VolleyStatus;
import com.synerel.vipbase.model.ResponseListener;

import java.lang.reflect.Field;
import java.util.Map;

public class ManagerUtil {
    public static final boolean USE_OK = false;
    private static final String TAG = ManagerUtil.class.getSimpleName();
    /**
     * One strategy instance rewrites the URL of every request method below, after the query string
     * has been built.
     */
    private static IRequestUrlStrategy requestUrlStrategy = new HttpsStrategyManager();
    /**
     * Decides which body codes count as success and what failure message is shown. setConfig can
     * replace it.
     */
    private static ManagerConfig sConfig = new ManagerConfig();

    private ManagerUtil() {

    }

    /**
     * A null config is ignored, so the previous configuration stays in effect.
     */
    public static void setConfig(ManagerConfig config) {
        if (config != null) {
            synchronized (ManagerUtil.class) {
                sConfig = config;
            }
        }
    }

    /**
     * Only HTTP 200 is examined further. A null body becomes code -103. A body code accepted by
     * sConfig yields result.data. Any other body code is copied into the status together with the
     * body's msg. An exception thrown by the callback is logged and rethrown wrapped in a
     * RuntimeException.
     */
    private static <T, R extends BaseResult<T>> void postResult(R result, AjaxStatus status,
            VipAPICallback callBack) {
        try {
            boolean isSuccess = false;
            T resultData = null;
            if (status.getCode() == 200) {
                if (result == null) {
                    status.code(-103);
                } else if (sConfig.isAPISuccessCode(result.code)) {
                    isSuccess = true;
                    resultData = result.data;
                } else {
                    status.code(result.code).message(result.msg);
                }
            }
            if (isSuccess) {
                callBack.onSuccess(resultData);
            } else {
                status.message(sConfig.getFailedMessage(status));
                callBack.onFailed(status);
            }
        } catch (Throwable e) {
            MyLog.error(ManagerUtil.class, "error", e);
            throw new RuntimeException("VipAPICallback 's methods invoke error", e);
        }
    }

    /**
     * GET always goes through AQuery; getByVolley is a separate entry point.
     */
    public static <T> void get(String baseUrl, Object param, final Class<T> clz, final VipAPICallback callBack) {
        getByAquery(baseUrl, param, clz, callBack);
    }

    /**
     * Only a MiddleBaseParam produces a request. For any other param nothing is sent and the
     * callback is never called.
     */
    public static <T> void getByVolley(String baseUrl, Object param, final Class<T> clz, final VipAPICallback callBack) {
        if (param instanceof MiddleBaseParam) {
            MiddleParameter parameter = new MiddleParameter(param);
            String url = parameter.getReqURL(baseUrl);
            Logs.d(TAG, "GET  volley url -- before strategy: " + url);
            url = requestUrlStrategy.getRequestUrl(url);
            Logs.i(TAG, "GET  volley url -- after  strategy: " + url);

            HttpUtil.getInstance(VipHDApplication.getInstance()).doGet(url, parameter.getHeaderMap(), clz, new ResponseListener<T>() {
               @Override
               public void onSuccess(String response, T data) {
                   Logs.i(TAG, "onSuccess:" + data);
                   // The raw body is checked for the token code before the caller sees the parsed
                   // data, so the session dialog can open first.
                   checkResult(response);
                   if (callBack != null)
                       callBack.onSuccess(data);
               }
               @Override
               public void onFailed(VolleyStatus error) {
                   Logs.e(TAG,"onFailed:"+error.toString());
                   if (callBack != null) {
                       AjaxStatus status = new AjaxStatus();
                       // Volley error types are mapped to codes: auth -102, network -101, parse
                       // -104, and no-connection, server and timeout all -103. Any other type
                       // leaves the AjaxStatus default code.
                       if (error.errorType == ErrorType.AuthFailError) {
                           status.code(-102);
                       } else if (error.errorType == ErrorType.NetworkError) {
                           status.code(-101);
                       } else if (error.errorType == ErrorType.NoConnectionError) {
                           status.code(-103);
                       }else if (error.errorType == ErrorType.ParseError) {
                           status.code(-104);
                       }else if (error.errorType == ErrorType.ServerError) {
                           status.code(-103);
                       }else if (error.errorType == ErrorType.TimeOutError) {
                           status.code(-103);
                       }
                       status.message(error.getMessage());
                       callBack.onFailed(status);
                   }
               }
           });
        }
    }

    /**
     * Unlike getByAquery, this wrapper itself drops a param that is not a MiddleBaseParam, without
     * calling back.
     */
    public static <T> void post(String baseUrl, Object param, final Class<T> clz, final VipAPICallback callBack) {
        if (param instanceof MiddleBaseParam) {
            postByAquery(baseUrl, param, clz, callBack);
        }
    }

    /**
     * Same as post, but MiddleParameter is built with its second argument set to true.
     */
    public static <T> void postEncrypt(String baseUrl, Object param, Class<T> clz, VipAPICallback callBack) {
        if (param instanceof MiddleBaseParam) {
            postEncryptByAquery(baseUrl, param, clz, callBack);
        }
    }

    /**
     * Takes ready-made body and header maps rather than a MiddleBaseParam. It skips the
     * connectivity check that the AQuery methods do.
     */
    public static <T> void postByVolley(String baseUrl, Map<String, String> reqMap,Map<String, String> headers,
            final Class<T> clz, final VipAPICallback callBack) {
        Logs.d(TAG, "POST volley url -- before strategy: " + baseUrl);
        baseUrl = requestUrlStrategy.getRequestUrl(baseUrl);
        Logs.i(TAG, "POST volley url -- after  strategy: " + baseUrl);
        HttpUtil.getInstance(VipHDApplication.getInstance()).doPost(baseUrl, reqMap, headers,clz, new ResponseListener<T>() {
            @Override
            public void onSuccess(String response, T data) {
                Logs.i(TAG, "onSuccess:" + data);
                checkResult(response);
                if (callBack != null)
                    callBack.onSuccess(data);
            }

            @Override
            public void onFailed(VolleyStatus error) {
                Logs.e(TAG, "onFailed");
                if (callBack != null) {
                    AjaxStatus status = new AjaxStatus();
                    if (error.errorType == ErrorType.AuthFailError) {
                        status.code(-102);
                    } else if (error.errorType == ErrorType.NetworkError) {
                        status.code(-101);
                    } else if (error.errorType == ErrorType.NoConnectionError) {
                        status.code(-103);
                    }else if (error.errorType == ErrorType.ParseError) {
                        status.code(-104);
                    }else if (error.errorType == ErrorType.ServerError) {
                        status.code(-103);
                    }else if (error.errorType == ErrorType.TimeOutError) {
                        status.code(-103);
                    }
                    // The code mapping is the same as in getByVolley.
                    status.message(error.getMessage());
                    callBack.onFailed(status);
                }
            }
        });
    }

    /**
     * Any status other than 200 fails, including a 203 already handed to the signature check in
     * preCheck. A callback exception is logged with the result's class name and rethrown wrapped.
     */
    private static <T> void postCommonResult(T result, AjaxStatus status, VipAPICallback callBack) {
        try {
            if (status.getCode() == 200) {
                callBack.onSuccess(result);
            } else {
                status.message(sConfig.getFailedMessage(status));
                callBack.onFailed(status);
            }
        } catch (Throwable e) {
            MyLog.error(ManagerUtil.class, "error", e);
            Logs.e("ManagerUtil", "catch exception: " + (result == null ? "null" : result.getClass().getName()));
            throw new RuntimeException("VipAPICallback 's methods invoke error", e);
        }
    }

    /**
     * Decodes the body with the response encoding. If decoding fails, response stays null and no
     * check runs.
     */
    private static void checkResult(byte[] data, String encoding) {
        String response = null;
        try {
            response = new String(data, encoding);
        } catch (Exception e) {
            MyLog.error(ManagerUtil.class, "error", e);
            e.printStackTrace();
        }
        if (!Utils.isNull(response)) {
            try {
                // The cheap contains("code") test avoids parsing bodies that cannot carry a code.
                // The code is trimmed before it is compared.
                if (response.contains("code")) {
                    UserTokenInvalidResult r = (UserTokenInvalidResult) JsonUtils.parseJson2Obj(response, UserTokenInvalidResult.class);
                    if (null != r && !Utils.isNull(r.getCode())) {
                        if ("11000".equals(r.getCode().trim())) {// Token 过期
                            // The session dialog opens only after the application reports appInit,
                            // so an expired token seen during startup opens no dialog.
                            if(VipHDApplication.getInstance().appInit)
                                NewSessionController.getInstance().enterSessionDialogActivity(
                                        VipHDApplication.getInstance());
                        } else if ("-1".equals(r.getCode().trim())) {// 未登陆，这个信息需要忍着，不做处理

                        }

                    }
                }
            } catch (Exception e) {
                MyLog.error(ManagerUtil.class, "error", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * The same token check as above, for a body Volley has already decoded to a String.
     */
    private static void checkResult(String response) {
        if (!Utils.isNull(response)) {
            try {
                if (response.contains("code")) {
                    UserTokenInvalidResult r = (UserTokenInvalidResult) JsonUtils.parseJson2Obj(response, UserTokenInvalidResult.class);
                    if (null != r && !Utils.isNull(r.getCode())) {
                        if ("11000".equals(r.getCode().trim())) {// Token 过期
                            if(VipHDApplication.getInstance().appInit)
                                NewSessionController.getInstance().enterSessionDialogActivity(
                                        VipHDApplication.getInstance());
                        } else if ("-1".equals(r.getCode().trim())) {// 未登陆，这个信息需要忍着，不做处理

                        }

                    }
                }
            } catch (Exception e) {
                MyLog.error(ManagerUtil.class, "error", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * On NoSuchFieldException it recurses into the superclass until cls becomes null, returning
     * null if no class declares the field. Other reflection errors are logged and also give null.
     */
    private static Object getField(Object obj, Class<?> cls, String name) {
        Object retValue = null;
        if (cls != null) {
            try {
                Field field = cls.getDeclaredField(name);
                field.setAccessible(true);
                retValue = field.get(obj);
            } catch (SecurityException e) {
                MyLog.error(ManagerUtil.class, "error", e);
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                MyLog.error(ManagerUtil.class, "error", e);
                retValue = getField(obj, cls.getSuperclass(), name);
            } catch (IllegalArgumentException e) {
                MyLog.error(ManagerUtil.class, "error", e);
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                MyLog.error(ManagerUtil.class, "error", e);
                e.printStackTrace();
            }
        }
        return retValue;
    }

    /**
     * When the network is unavailable, onNetWorkError is called at once with code -101 and no
     * request is sent. Here callBack must be non-null, unlike in the Volley variants.
     */
    public static <T> void getByAquery(String baseUrl, Object param, final Class<T> clz, final VipAPICallback callBack) {
        AQuery aq = new AQuery(VipHDApplication.getAppContext());
        if (!Utils.isNetworkAvailable()) {
            AjaxStatus status = new AjaxStatus(-101, "网络错误");
            callBack.onNetWorkError(status);
            return;
        }
        if (param instanceof MiddleBaseParam) {
            final MiddleParameter parameter = new MiddleParameter(param);
            // For GET, MiddleParameter folds the parameters into the URL before the strategy
            // rewrites it.
            String url = parameter.getReqURL(baseUrl);
            Logs.d(TAG, "GET  aquery url -- before strategy: " + url);
            url = requestUrlStrategy.getRequestUrl(url);
            Logs.i(TAG, "GET  aquery url -- after  strategy: " + url);
            aq.ajax(url, clz, new VipAjaxCallback<T>(parameter.getHeaderMap()) {
                @Override
                public void callback(String url, T object, AjaxStatus status) {
                    postCommonResult(object, status, callBack);
                }

                /**
                 * 在将数据返回给callback之间做检查
                 */
                @Override
                protected void preCheck(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
                    // Order matters: the token check, then the 203 signature check, both on the
                    // raw bytes. Only then does super.preCheck continue AQuery's normal handling.
                    checkResult(data, encoding);
                    checkApiSignatureInvalid(url, type, encoding, data, status);
                    super.preCheck(url, type, encoding, data, status);
                }
            });
        }
    }

    private static <T> void postByAquery(String baseUrl, Object param, final Class<T> clz, final VipAPICallback callBack) {
        AQuery aq = new AQuery(VipHDApplication.getAppContext());
        if (!Utils.isNetworkAvailable()) {
            AjaxStatus status = new AjaxStatus(-101, "网络错误");
            callBack.onNetWorkError(status);
            return;
        }
        if (param instanceof MiddleBaseParam) {
            final MiddleParameter parameter = new MiddleParameter(param);
            Logs.d(TAG, "POST aquery url -- before strategy: " + baseUrl);
            baseUrl = requestUrlStrategy.getRequestUrl(baseUrl);
            Logs.i(TAG, "POST aquery url -- after  strategy: " + baseUrl);
            // For POST, the parameters go in the request body as a map, and only the base URL is
            // rewritten.
            aq.ajax(baseUrl, parameter.getReqMap(), clz, new VipAjaxCallback<T>(parameter.getHeaderMap()) {
                @Override
                public void callback(String url, T object, AjaxStatus status) {
                    postCommonResult(object, status, callBack);
                }

                @Override
                protected void preCheck(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
                    checkResult(data, encoding);

                    checkApiSignatureInvalid(url, type, encoding, data, status);

                    super.preCheck(url, type, encoding, data, status);
                }
            });
        }
    }

    private static <T> void postEncryptByAquery(String baseUrl, Object param, final Class<T> clz, final VipAPICallback callBack) {
        AQuery aq = new AQuery(VipHDApplication.getAppContext());
        if (!Utils.isNetworkAvailable()) {
            AjaxStatus status = new AjaxStatus(-101, "网络错误");
            callBack.onNetWorkError(status);
            return;
        }
        if (param instanceof MiddleBaseParam) {
            // The true argument switches MiddleParameter to the encrypted form. Otherwise the flow
            // matches postByAquery.
            final MiddleParameter parameter = new MiddleParameter(param, true);
            Logs.d(TAG, "POST Encryp aquery url -- before strategy: " + baseUrl);
            baseUrl = requestUrlStrategy.getRequestUrl(baseUrl);
            Logs.i(TAG, "POST Encryp aquery url -- after  strategy: " + baseUrl);

            parameter.getReqMap();
            aq.ajax(baseUrl, parameter.getReqMap(), clz, new VipAjaxCallback<T>(parameter.getHeaderMap()) {
                @Override
                public void callback(String url, T object, AjaxStatus status) {
                    postCommonResult(object, status, callBack);
                }

                @Override
                protected void preCheck(String url, Class<T> type, String encoding, byte[] data, AjaxStatus status) {
                    checkResult(data, encoding);

                    checkApiSignatureInvalid(url, type, encoding, data, status);

                    super.preCheck(url, type, encoding, data, status);
                }
            });
        }
    }

    /**
     * Acts only on HTTP 203. The body is decoded and passed to ApiResponseInterceptor; if decoding
     * fails, null is passed instead of the text.
     */
    public static void checkApiSignatureInvalid(String url, Class type, String encoding, byte[] data, AjaxStatus status) {
        if (status != null && status.getCode() == 203) {
            String response = null;
            try {
                response = new String(data, encoding);
            } catch (Exception e) {
                MyLog.error(ManagerUtil.class, "error", e);
                e.printStackTrace();
            }
            new ApiResponseInterceptor().checkApiSignatureInvalid(VipHDApplication.getAppContext(), url, response, null);
        }
    }

}
