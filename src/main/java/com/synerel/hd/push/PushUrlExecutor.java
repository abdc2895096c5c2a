/*
 * Resolves ids from a push into landing URLs by asynchronous HTTP GETs through AQuery on the
 * application context, one static method per endpoint. Each method builds query parameters with
 * AjaxParams, parses the JSON body into a PushEntity result, and reports once through Callback. ok
 * is true only when the result code is the endpoint's success value and the URL field is
 * non-empty.
 */
package com.synerel.hd.push;

import android.text.TextUtils;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.main.controller.CommonController;

public class PushUrlExecutor {

    /**
     * 特卖url地址
     */
    static final String SPECIAL_HOST = "http://topic.shop.example/cmstopic/api.php";
    /**
     * 活动url地址
     */
    static final String ACT_HOST = "http://act.shop.example/index.php";

    /**
     * 获取特卖跳转url的callback
     * @param sid
     * @param callback
     */
    public static void getSpecialUrl(String sid, final Callback callback) {
        // Besides the id, the request carries the current warehouse and user type from
        // CommonController, plus a fixed client name.
        AjaxParams params = new AjaxParams();
        params.put("service", "push");
        params.put("short", sid);
        params.put("warehouse", CommonController.getInstance().getWarehouse());
        params.put("client", "androidpad");
        params.put("customer", CommonController.getInstance().getUserType());

        String requestUrl = params.getReqUrl(SPECIAL_HOST);
        AQuery aq = new AQuery(VipHDApplication.getAppContext());
        aq.ajax(requestUrl, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);

                // A null body reports failure. If parsing throws, the error is logged and
                // failure is reported too.
                if (object != null) {
                    try {
                        PushEntity.SpecialUrlResult result = (PushEntity.SpecialUrlResult) JsonUtils.parseJson2Obj(object,
                                PushEntity.SpecialUrlResult.class);
                        // Success here means code 1 with a non-empty url; any other code reports
                        // failure with null data.
                        if (result.code == 1 && !TextUtils.isEmpty(result.url)) {
                            callback.call(true, result.url);
                        } else {
                            callback.call(false, null);
                        }
                    } catch (Exception e) {
                        MyLog.error(PushUrlExecutor.class, "error", e);
                        e.printStackTrace();
                        callback.call(false, null);
                    }

                } else {
                    callback.call(false, null);
                }
            }
        });
    }

    /**
     * 获取活动跳转url的callback
     * @param aid
     * @param callback
     */
    public static void getActUrl(String aid, final Callback callback) {
        AjaxParams params = new AjaxParams();
        params.put("ac", "activityurl_getUrl");
        params.put("aid", aid);

        String requestUrl = params.getReqUrl(ACT_HOST);
        AQuery aq = new AQuery(VipHDApplication.getAppContext());
        aq.ajax(requestUrl, String.class, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                // A null body or a parse failure reports failure with null data.
                if (object != null) {
                    try {
                        PushEntity.ActUrlResult result = (PushEntity.ActUrlResult) JsonUtils.parseJson2Obj(object,
                                PushEntity.ActUrlResult.class);

                        // Success means code 2000 with a non-empty data field. Otherwise the
                        // server's msg is passed as data with ok false, so on failure data may
                        // hold error text instead of null.
                        if (result.code == 2000 && !TextUtils.isEmpty(result.data)) {
                            callback.call(true, result.data);
                        } else {
                            callback.call(false, result.msg);
                        }
                    } catch (Exception e) {
                        MyLog.error(PushUrlExecutor.class, "error", e);
                        e.printStackTrace();
                        callback.call(false, null);
                    }
                } else {
                    callback.call(false, null);
                }
            }
        });
    }
    
    
    /**
     * When ok is true, data is a non-empty URL; when ok is false, data is null or, for getActUrl,
     * the server message.
     */
    public interface Callback{
        void call(boolean ok,String data);
    }
}
