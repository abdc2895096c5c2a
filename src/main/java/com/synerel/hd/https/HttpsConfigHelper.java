/*
 * Holds remotely delivered HTTPS settings in a lazily created singleton. initConfig pulls three
 * JSON entries from DynamicConfigPresenter and stores them in public fields that other classes
 * read directly. One of these, httpsApiHostModel, is what the security, important and other API
 * strategies consult. initConfig must therefore run before those strategies can match by service
 * name; until then the model is null and they decline every URL.
 */
package com.synerel.hd.https;

import com.google.gson.reflect.TypeToken;
import com.synerel.hd.common.dynamicresource.DynamicConfigPresenter;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.https.mode.AllHostMode;
import com.synerel.hd.https.mode.ApiHostModel;
import com.synerel.hd.https.mode.HttpsHostModel;
import com.synerel.hd.https.mode.PicRetryHostModel;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.sdk.statistics.config.Constants;

import java.util.ArrayList;

public class HttpsConfigHelper {

    private static final String TAG = HttpsConfigHelper.class.getSimpleName();

    /**
     * Created on the first getInstance call and held in this static field from then on.
     */
    private static HttpsConfigHelper instance = null;

    /***所有host*/
    public ArrayList<AllHostMode> allHosts = null;

    /***https 白名单*/
    public ArrayList<String> httpsDomainList = null;

    /***重试的推荐ip*/
    public ArrayList<String> picRetryRecommendList = null;

    /***重试的备用ip*/
    public ArrayList<String> picRetryBackupList = null;

    /***接口重要程度，是否需要https*/
    public ApiHostModel httpsApiHostModel = null;

    /***动态配置helper*/
    DynamicConfigPresenter configPresenter = null;

    private HttpsConfigHelper() {
        configPresenter = DynamicConfigPresenter.getInstance();
    }

    public static HttpsConfigHelper getInstance() {
        if (instance == null) {
            instance = new HttpsConfigHelper();
        }
        return instance;
    }

    /***初始化config*/
    public void initConfig() {

        /***https白名单*/
        try {
            // Each of the three reads sits in its own try block, so a parse failure on one key is
            // logged and the other keys still load.
            HttpsHostModel hostModel = (HttpsHostModel) configPresenter.getConfigObj("https_h5_domain", new TypeToken<HttpsHostModel>() {
            }.getType());
            // When the entry is absent or has no hosts, httpsDomainList keeps what it held before,
            // which is null on a fresh instance.
            if (hostModel != null && hostModel.hosts != null) {
                this.httpsDomainList = hostModel.hosts;
                MyLog.info(HttpsConfigHelper.class, "httpsDomainList = " + httpsDomainList.toString());
            }
        } catch (Exception e) {
            MyLog.error(getClass(), e);
        }

        /***图片重试的备用*/
        try {
            PicRetryHostModel hostModel = (PicRetryHostModel) configPresenter.getConfigObj("img_connect_ip_list", new TypeToken<PicRetryHostModel>() {
            }.getType());
            // The recommended and backup lists are taken independently, so either may stay null
            // while the other is set.
            if (hostModel != null && hostModel.first_ip != null) {
                this.picRetryRecommendList = hostModel.first_ip;

                MyLog.info(HttpsConfigHelper.class, "picRetryRecommendList = " + picRetryRecommendList.toString());
            }
            if (hostModel != null && hostModel.backup_ip != null) {
                this.picRetryBackupList = hostModel.backup_ip;

                MyLog.info(HttpsConfigHelper.class, "picRetryBackupList = " + picRetryBackupList.toString());
            }
        } catch (Exception e) {
            MyLog.error(getClass(), e);
        }

        /***接口重要程度，是否需要https*/
        try {
            // Unlike the two lists above, this field is assigned even when the lookup yields null,
            // which makes every service-based strategy decline.
            httpsApiHostModel = (ApiHostModel) configPresenter.getConfigObj("https_api_list", new TypeToken<ApiHostModel>() {
            }.getType());
            if (httpsApiHostModel != null) {
                MyLog.info(HttpsConfigHelper.class, "httpsApiHostModel = " + httpsApiHostModel.toString());
            }
        } catch (Exception e) {
            MyLog.error(getClass(), e);
        }
    }

    public ArrayList<String> getHttpsDomainList() {
        return httpsDomainList;
    }

    /***init统计使用的接口*/
    public void initStaticsHttps() {
        IRequestUrlStrategy strategy = new HttpsStrategyManager();
        // getService returns null for URLs starting with this prefix, so only the host-based sc
        // and image strategies can rewrite it; otherwise the prefix is stored unchanged.
        Constants.HTTP_LOG_DO_URL =  strategy.getRequestUrl(HostRouterManager.getInstance().getApiVipLogUrlPrefix());
    }


}
