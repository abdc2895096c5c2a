/*
 * Picks the rewrite for a request URL. getRequestUrl walks a static, ordered list of strategies
 * and applies the first one whose isProcessApi accepts the URL. Image and H5 requests go straight
 * to their own strategy instances. The list is filled once in the static block, so its order sets
 * the priority.
 */
package com.synerel.hd.https;

import android.text.TextUtils;

import com.synerel.hd.common.utils.MyLog;

import java.util.ArrayList;

public class HttpsStrategyManager implements IRequestUrlStrategy {

    private static ArrayList<IHttpsApiStrategy> apiStrategies = new ArrayList<>();

    private static HttpsImgStrategy imgStrategy = new HttpsImgStrategy();

    private static HttpsH5Strategy h5Strategy = new HttpsH5Strategy();

    @Override
    public String getRequestUrl(String url) {

        // Any exception from a strategy is logged, and the URL is returned as it was before the
        // failing call.
        try {

            IHttpsApiStrategy resultApi = null;

            if (!TextUtils.isEmpty(url)) {

                for (int i = 0; i < apiStrategies.size(); i++) {
                    IHttpsApiStrategy api = apiStrategies.get(i);
                    if (api != null && api.isProcessApi(url)) {
                        resultApi = api;
                        break;
                    }
                }

            }

            // With no match or an empty url, the input comes back unchanged.
            if (resultApi != null) {
                url = resultApi.getRequestUrl(url);
            }
        } catch (Exception e) {
            MyLog.error(HttpsStrategyManager.class, e);
        }

        return url;
    }

    @Override
    public String getRequestImg(String url) {
        return imgStrategy.getRequestUrl(url);
    }

    @Override
    public String getRequestH5(String url) {
        return h5Strategy.getRequestUrl(url);
    }

    static {
        /***重要程度高的优先级*/
        apiStrategies.add(new HttpsSecurityApiStrategy());
        apiStrategies.add(new HttpsImportApiStrategy());
        apiStrategies.add(new HttpsScStrategy());
        apiStrategies.add(new HttpsOtherApiStrategy());
        // The image strategy comes last, so it only sees URLs the other-API strategy declined,
        // such as those with no service or arriving before the model loads.
        apiStrategies.add(imgStrategy);
    }


}
