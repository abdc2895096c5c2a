/*
 * Singleton that sends the session requests: login, register, protected login, token exchange,
 * secure check and union login. Each one goes through post, which rewrites the base URL with the
 * request strategy and sends it with AQuery using body and header maps built by
 * NewSessionParametersUtils. postResult then unwraps the NewSessionBaseResult, so the caller gets
 * only data on success or an AjaxStatus carrying the server code and message on failure. The temp
 * user, user status and free register calls instead use ManagerUtil with host-router URLs and hand
 * the whole result object to their callbacks. A successful free register also stores the access
 * token, clears the temp token, refreshes the cart and starts a union login.
 */
package com.synerel.hd.session.manager;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.base.MiddleBaseParam;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.NewSessionParametersUtils;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.https.HttpsStrategyManager;
import com.synerel.hd.https.IRequestUrlStrategy;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUnionLoginEntity;
import com.synerel.hd.session.model.request.CheckExistParam;
import com.synerel.hd.session.model.request.ExchangeTokenParam;
import com.synerel.hd.session.model.request.ExchangeTokenResult;
import com.synerel.hd.session.model.request.FreeRegisterParam;
import com.synerel.hd.session.model.request.NewFDSParam;
import com.synerel.hd.session.model.request.NewLoginParam;
import com.synerel.hd.session.model.request.NewRegistParam;
import com.synerel.hd.session.model.request.NewUnionLoginParam;
import com.synerel.hd.session.model.response.CheckExistResult;
import com.synerel.hd.session.model.response.NewFDSResult;
import com.synerel.hd.session.model.response.NewSessionBaseResult;
import com.synerel.hd.session.model.response.NewSessionResult;
import com.synerel.hd.session.model.response.NewUnionLoginResult;
import com.synerel.hd.session.model.response.ProtectLoginResult;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAjaxCallback;

public class NewSessionManager {

    public static final String TAG = NewSessionManager.class.getSimpleName();
    /**
     * Created lazily by the synchronized getInstance and reused afterwards.
     */
    public static NewSessionManager instance;

    /**
     * Assigned an HttpsStrategyManager in the constructor; post passes every base URL through it
     * before sending.
     */
    public IRequestUrlStrategy requestUrlStrategy = null;

    public static final String SESSION_HTTPS_URL_PREFIX = "https://sapi.shop.example/shop-mobile/rest/user/";
    public static final String SESSION_HTTP_URL_PREFIX = "http://mapi.shop.example/shop-mobile/rest/user/";

    /**
     * The session endpoint constants are built on the HTTPS prefix.
     */
    public final static String POST_SESSION_LOGIN = SESSION_HTTPS_URL_PREFIX + "login";
    public final static String POST_SESSION_REGISTER = SESSION_HTTPS_URL_PREFIX + "register";
    public final static String POST_SESSION_UNION_LOGIN = SESSION_HTTPS_URL_PREFIX + "get_session";
    public final static String POST_SESSION_SECURE_CHECK = SESSION_HTTPS_URL_PREFIX + "create_session/v1";

    private NewSessionManager() {
        requestUrlStrategy = new HttpsStrategyManager();
    }

    public synchronized static NewSessionManager getInstance() {
        if (instance == null) {
            instance = new NewSessionManager();
        }

        return instance;
    }

    /**
     * The session calls share post and differ only in URL and in the result class used to parse
     * the response.
     */
    public void register(NewRegistParam param, VipAPICallback callBack) {
        post(POST_SESSION_REGISTER, param, NewSessionResult.class, callBack);
    }

    public void login(NewLoginParam param, VipAPICallback callBack) {
        post(POST_SESSION_LOGIN, param, NewSessionResult.class, callBack);
    }

    public static final String URL_PROTECT_LOGIN = SESSION_HTTPS_URL_PREFIX + "login/v2";

    public void protectLogin(NewLoginParam param,VipAPICallback callBack){
        post(URL_PROTECT_LOGIN, param, ProtectLoginResult.class, callBack);
    }

    public static final String URL_EXCHANGE_TOKEN = SESSION_HTTPS_URL_PREFIX + "login/exchange_token";

    public static final String USER_VALIDATE = SESSION_HTTPS_URL_PREFIX + "account/stolen";

    public void exchangeToken(ExchangeTokenParam param, VipAPICallback callback) {
        post(URL_EXCHANGE_TOKEN,param,ExchangeTokenResult.class,callback);
    }

    public void secureCheck(NewFDSParam param, VipAPICallback callBack) {
        post(POST_SESSION_SECURE_CHECK, param, NewFDSResult.class, callBack);
    }

    public void unionLogin(NewUnionLoginParam param, VipAPICallback callBack) {
        post(POST_SESSION_UNION_LOGIN, param, NewUnionLoginResult.class, callBack);
    }

    /**
     * The bound on R ties the response class to T, the data type that postResult hands to
     * onSuccess.
     */
    private <T, R extends NewSessionBaseResult<T>> void post(String baseUrl, BaseParam param, final Class<R> clz,
            final VipAPICallback callBack) {
        // Wraps the request param once so that the same object supplies both the body map and the
        // header map below.
        final NewSessionParametersUtils params = new NewSessionParametersUtils(param);

        Logs.d(TAG, "Session POST aquery url -- before strategy: " + baseUrl);
        String requestUrl = requestUrlStrategy.getRequestUrl(baseUrl);
        Logs.i(TAG, "Session POST aquery url -- after  strategy: " + requestUrl);

        AQuery aq = new AQuery(VipHDApplication.getAppContext());
        // The header map goes into the callback's constructor, while the request map is the POST
        // body.
        aq.ajax(requestUrl, params.getReqMap(), clz, new VipAjaxCallback<R>(params.getHeaderMap()) {
            @Override
            public void callback(String url, R object, AjaxStatus status) {
                postResult(object, status, callBack);
            }
        });

    }

    private <T, R extends NewSessionBaseResult<T>> void postResult(R result, AjaxStatus status, VipAPICallback callBack) {
        boolean isSuccess = false;
        try {
            T o = null;
            // Any status other than HTTP 200 is left as it is and reported as a failure.
            if (status.getCode() == 200) {
                if (result == null) {
                    // An HTTP 200 reply without a parsed body is reported as a failure with status
                    // code -103.
                    status.code(-103);
                } else {
                    // Only code 1 is success, and then the caller receives result.data, not the
                    // wrapper.
                    if (result.code == 1) { // 接口请求成功
                        isSuccess = true;
                        o = result.data;
                    } else {
                        // The server's code and message replace the HTTP ones; a reply with code
                        // 13016 reaches onFailed with status code 13016 and the server's msg.
                        status.code(result.code).message(result.msg);
                    }
                }
            }

            if (isSuccess) {
                callBack.onSuccess(o);
            } else {
                status.message(status.getMessage());
                callBack.onFailed(status);
            }

        } catch (Throwable e) {
            // Any exception, including one thrown inside the caller's onSuccess or onFailed, or a
            // null callBack, is rethrown as a RuntimeException rather than swallowed.
            throw new RuntimeException("VipAPICallback 's methods invoke error", e);
        }
    }

    private static final String REQUEST_CREATE_TEMP_TOKEN = "/user/create_temp_token";
    private static final String REQUEST_FREE_REGISTOR_APP = "/user/free_registor_app";

    /**
     * The temp token is written only when the result code is 1, but callback.onSuccess receives
     * the result either way; callback must be non-null.
     */
    public void createTempUser(final VipAPICallback callback) {

        ManagerUtil.post(HostRouterManager.getInstance().getRestUrlHttpsPrefix(REQUEST_CREATE_TEMP_TOKEN),
                new MiddleBaseParam(), NewSessionResult.class, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        NewSessionResult result = (NewSessionResult) o;
                        if (result != null && result.code == 1) {
                            NewUserEntityKeeper.writeTempToken(result.data);
                        }
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onFailed(AjaxStatus ajaxStatus) {
                        super.onFailed(ajaxStatus);
                        callback.onFailed(ajaxStatus);
                    }
                });

    }

    /**
     * 请求用户状态
     */
    public void requestCheckExist(CheckExistParam checkExistParam,final VipAPICallback callback) {
        // The URL is derived from the param's service field and sent as a GET; both outcomes pass
        // straight through to callback.
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(checkExistParam.service),
                checkExistParam, CheckExistResult.class, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onFailed(AjaxStatus ajaxStatus) {
                        super.onFailed(ajaxStatus);
                        callback.onFailed(ajaxStatus);
                    }
                });
    }

    // 免密登录
    public void requestFreeRegister(final FreeRegisterParam param, final VipAPICallback callback) {
        ManagerUtil.post(HostRouterManager.getInstance().getRestUrlHttpsPrefix(REQUEST_FREE_REGISTOR_APP), param,
                NewSessionResult.class, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        NewSessionResult result = (NewSessionResult) o;
                        // A result without data still reaches callback.onSuccess, but nothing is
                        // saved.
                        if (result != null && result.data != null) {
                            // The save time and the mobile number are stamped onto the entity
                            // before writeAccessToken stores it.
                            result.data.saveTime = System.currentTimeMillis();
                            result.data.userName = param.mobile;
                            NewUserEntityKeeper.writeAccessToken(result.data);
                            NewUserEntityKeeper.setNeedUserPassword(true);
                            NewUserEntityKeeper.clearTempToken();

                            // 请求购物车
                            CartInfoControl.getInstance().requestGetCart(true);

                            // It runs after writeAccessToken, so readAccessToken returns the
                            // entity just saved and can be given the union login result; failures
                            // are ignored.
                            NewSessionController.getInstance().unionLogin(new VipAPICallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    NewUnionLoginEntity newUnionLoginEntity = (NewUnionLoginEntity) o;
                                    NewUserEntityKeeper.writeUnionLoginEntity(newUnionLoginEntity);
                                    NewUserEntityKeeper.readAccessToken().newUnionLoginEntity = newUnionLoginEntity;
                                }

                                @Override
                                public void onFailed(AjaxStatus ajaxStatus) {
                                }
                            });

                        }

                        // The caller is notified immediately, without waiting for the cart request
                        // or the union login.
                        callback.onSuccess(o);

                    }

                    @Override
                    public void onFailed(AjaxStatus ajaxStatus) {
                        super.onFailed(ajaxStatus);
                        callback.onFailed(ajaxStatus);

                    }
                });
    }

}
