/*
 * Fetches remote configuration for a fixed, comma-joined list of codes and stores each entry's
 * config value by code in a shared map. After storing, it has HttpsConfigHelper reinitialise.
 * Readers such as getH5MigrateGlobal look up a code and parse its stored value from JSON into the
 * requested type, falling back to a default when the value is absent or cannot be parsed. Until a
 * response with entries arrives, the map stays null and every lookup yields null or the default.
 */
package com.synerel.hd.common.dynamicresource;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.https.HttpsConfigHelper;
import com.synerel.sdk.api.VipAPICallback;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicConfigPresenter {

    private static final String TAG = DynamicConfigPresenter.class.getSimpleName();

    private static DynamicConfigPresenter instance = null;

    /**
     * Map from code to config. It is created on the first received entry, so it stays null when
     * the response has no data array or the array is empty.
     */
    protected ConcurrentHashMap<String, Object> observers = null;

    private DynamicConfigPresenter() {

    }

    public static DynamicConfigPresenter getInstance() {
        if (instance == null) {
            instance = new DynamicConfigPresenter();
        }
        return instance;
    }

    //******************** H5 ********************
    public static final String H5_MIGRATE_GLOBAL = "h5_migrate_global";
    public static String H5_MIGRATE_GLOBAL_DefaultResources = "http://m.store.example/classify-app-0-0-0.html";
    //******************** H5 ********************

    //******************** https ********************
    /** https支持的域名 */
    public static final String HTTPS_H5_DOMAIN = "https_h5_domain";

    /** 图片服务器ip */
    public static final String IMG_CONNECT_IP_LIST = "img_connect_ip_list";

    /** https支持的api列表 */
    public static final String HTTPS_API_LIST = "https_api_list";
    //******************** https ********************


    /*************************初始化动态配置**************************/

    public void initDynamicConfig(){
        // For example, getCodes gives
        // "h5_migrate_global,https_h5_domain,img_connect_ip_list,https_api_list" as the requested
        // codes.
        CommonController.getInstance().getDynamicConfig(getCodes(),new VipAPICallback(){
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                try {
                    String result = (String)data;
                    JSONObject dataJson = new JSONObject(result);
                    // Expects a JSON object whose data array holds objects with code and config
                    // fields. A missing array stores nothing, but the HttpsConfigHelper calls
                    // below still run.
                    JSONArray array = dataJson.optJSONArray("data");
                    Logs.d(TAG, "initDynamicConfig: "+array);
                    if(array != null){
                        for(int i = 0;i<array.length();i++){
                            if(observers == null){
                                observers = new ConcurrentHashMap<String, Object>();
                            }
                            JSONObject obj = array.getJSONObject(i);
                            String key = obj.optString("code");
                            Object value = obj.opt("config");
                            // A later entry with the same code replaces an earlier one, and a
                            // missing code is stored under "". An entry without config gives null
                            // from opt; ConcurrentHashMap rejects null, and the catch then ends
                            // processing.
                            observers.put(key, value);
                        }
                    }
                    // Reached only if parsing got this far. Any exception above, including a
                    // response that is not JSON, skips both calls and is swallowed.
                    HttpsConfigHelper.getInstance().initConfig();
                    HttpsConfigHelper.getInstance().initStaticsHttps();
                } catch (Exception e) {
                }
            }
        });
    }

    public String getH5MigrateGlobal(){
        try {
            Map<String, String> config = getConfig(H5_MIGRATE_GLOBAL);
            if(config != null){
                // Returns the map's "value" entry, which is null when the key is absent. Only a
                // missing or unparsable config falls back to the default address.
                return config.get("value");
            }
        } catch (Exception e) {
        }
        return  H5_MIGRATE_GLOBAL_DefaultResources;
    }



    /**
     * 当json是一个map的时候传入
     */
    private Map<String, String> getConfig(String code) {
        Map<String, String> obj = null;
        try {
            // The anonymous TypeToken subclass keeps the Map<String,String> type at runtime for
            // the parser. Parse errors are logged and give null.
            obj = getConfigObj(code, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            MyLog.error(getClass(), "parse Map error", e);
        }
        return obj;
    }

    /**
     * 不要直接调用此方法
     *
     * @param type
     *            (new TypeToken<Map<String,String>>() {}.getType() or new
     *            TypeToken<List<String>>() {}.getType() )
     */
    @SuppressWarnings("unchecked")
    public <T> T getConfigObj(String code, Type type) throws Exception {
        T obj = null;
        if (observers != null) {
            if (observers.containsKey(code)) {
                Object x = observers.get(code);
                if (x != null) {
                    // A stored JSONObject or JSONArray turns back into JSON text through toString.
                    // The cast to T is unchecked, so a mismatched type fails only where the caller
                    // uses the result.
                    String json = x.toString();
                    if (!TextUtils.isEmpty(json)) {
                        obj = (T) JsonUtils.parseJson2Obj(json, type);
                    }
                }
            }
        }
        return obj;
    }

    /**
     * Joins the four codes with commas and no trailing comma; a new config code must be added here
     * for it to be requested.
     */
    private static String getCodes() {
        StringBuilder codes = new StringBuilder();
        codes.append(H5_MIGRATE_GLOBAL).append(",");
        codes.append(HTTPS_H5_DOMAIN).append(",");
        codes.append(IMG_CONNECT_IP_LIST).append(",");
        codes.append(HTTPS_API_LIST);

        return codes.toString();
    }
}
