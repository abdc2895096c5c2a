/*
 * Fetches server-side configuration entries by code, caches each entry's config value in a
 * concurrent map keyed by code, and serves typed lookups from that cache with a local fallback. A
 * successful callback from initDynamicConfig must land before lookups find anything; until then
 * getConfigObj returns null and getH5MigrateGlobal returns the default. Each lookup turns the
 * cached value back into JSON text and parses it into the requested type.
 */
package com.synerel.hd.common.dynamicresource;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.sdk.api.VipAPICallback;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取后台配置的动态配置
 */
public class DynamicConfigHelper {
    private static final String TAG = DynamicConfigHelper.class.getSimpleName();
    private static DynamicConfigHelper instance = null;
    /**
     * Created lazily on the first array element, so it stays null when the response has no "data"
     * array or an empty one.
     */
    protected ConcurrentHashMap<String, Object> observers = null;

    /**
     * 配置key
     */
    public static final String H5_MIGRATE_GLOBAL = "h5_migrate_global";

    /**
     * 未拉取到H5_MIGRATE_GLOBAL的配置时，本地默认值
     */
    public static String H5_MIGRATE_GLOBAL_DefaultResources = "http://m.store.example/classify-app-0-0-0.html";

    private DynamicConfigHelper() {
    }

    public static DynamicConfigHelper getInstance() {
        if (instance == null) {
            instance = new DynamicConfigHelper();
        }
        return instance;
    }

    /**
     * code值，英文逗号隔开
     */
    private static String getCodes() {
        return  H5_MIGRATE_GLOBAL;
    }


    public void initDynamicConfig() {
        CommonController.getInstance().getDynamicConfig(getCodes(), new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                try {
                    // A later fetch overwrites entries with the same code but never removes codes
                    // missing from the new response.
                    JSONObject obj = new JSONObject((String) response);
                    JSONArray jsonArray = obj.optJSONArray("data");
                    Logs.d(TAG, "initDynamicConfig: " + jsonArray);
                    if (jsonArray != null) {
                        for(int i = 0; i < jsonArray.length(); i++) {
                            if (observers == null) {
                                observers = new ConcurrentHashMap<>();
                            }
                            JSONObject ob = jsonArray.getJSONObject(i);
                            // A missing code is stored under "". A missing config gives null,
                            // which ConcurrentHashMap rejects with an exception, so the loop stops
                            // there and later elements are not stored.
                            String code = ob.optString("code");
                            Object value = ob.opt("config");
                            observers.put(code, value);
                        }
                    }
                } catch (Exception e) {
                    // 解析失败时保留已有配置
                }
            }
        });
    }

    public String getH5MigrateGlobal(){
        try{
            Map<String,String> maps = getConfig(H5_MIGRATE_GLOBAL);
            if(maps != null){
                // A map without "value" makes this return null rather than the default, e.g.
                // {"value":"x"} gives "x" but {} gives null.
                return maps.get("value");
            }
            return H5_MIGRATE_GLOBAL_DefaultResources;

        }catch (Exception e){
            return H5_MIGRATE_GLOBAL_DefaultResources;
        }

    }

    /**
     * 返回Map<String,String>的对象
     * @param code
     * @return
     */
    private Map<String,String> getConfig(String code){
        Map<String,String> configMap=null;
        try {
            // The anonymous subclass keeps the full generic type Map<String,String> for Gson.
            Type type=new TypeToken<Map<String,String>>(){}.getType();
            configMap=(Map<String,String>)getConfigObj(code,type);
        } catch (Exception e) {
            MyLog.error(getClass(), "parse Map error", e);
        }
        return  configMap;
    }

    public <T> T getConfigObj(String code,Type type) throws Exception{
        if(observers == null || !observers.containsKey(code)) {
            return null;
        }

        Object objs=observers.get(code);

        if (objs == null) {
            return null;
        }

        // A cached JSONObject yields its JSON text here, and a plain string config yields itself.
        String Json=objs.toString();

        if (TextUtils.isEmpty(Json)) {
            return null;
        }

        Object obj=JsonUtils.parseJson2Obj(Json,type);

        if(obj == null) {
            return  null;
        }

        // The cast is unchecked, so a type mismatch only shows up at the caller's assignment.
        return (T)obj;
    }
}
