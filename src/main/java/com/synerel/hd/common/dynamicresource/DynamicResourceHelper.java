/*
 * Requests dynamic-resource entries for a single code and saves each returned entry as JSON in
 * preferences, keyed by its own code. getDynamicResource later reads only that saved entry, never
 * the network, and returns its content or the caller's default.
 */
package com.synerel.hd.common.dynamicresource;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.sdk.api.VipAPICallback;

import java.util.List;

public class DynamicResourceHelper {
    private static DynamicResourceHelper instance = null;

    private DynamicResourceHelper() {

    }

    public static DynamicResourceHelper getInstance() {
        if (instance == null) {
            instance = new DynamicResourceHelper();
        }
        return instance;
    }

    public static final String H5_MIGRATE_GLOBAL = "h5_migrate_global";
    public static String H5_MIGRATE_GLOBAL_DefaultResources = "http://m.store.example/classify-app-0-0-0.html";

    public void initDynamicResource() {
        CommonController.getInstance().getDynamicResource(getCodes(), new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                DynamicResourceResult obj = (DynamicResourceResult) data;
                List<DynamicResourceResult.DataEntity> list = obj.data;
                // A missing or empty list returns early, leaving any previously saved entries in
                // place.
                if (list == null || list.isEmpty()) {
                    return;
                }

                Gson gson = new Gson();
                for (DynamicResourceResult.DataEntity bean : list) {
                    // The whole entry is stored, not just its content. For example, an entry with
                    // code h5_migrate_global overwrites the value saved under that key.
                    PreferencesUtils.saveString(bean.code, gson.toJson(bean));
                }
            }
        });
    }

    private static String getCodes() {
        return H5_MIGRATE_GLOBAL;
    }

    public String getDynamicResource(String code, String defaultVal) {
        String value = "";
        try {
            String spValue = PreferencesUtils.getStringByKey(code);
            Gson gson = new Gson();
            // Any failure to read or parse, including a null bean that throws on the next line, is
            // caught and returns the default.
            DynamicResourceResult.DataEntity bean = gson.fromJson(spValue, DynamicResourceResult.DataEntity.class);
            value = bean.content;
        } catch (Exception e) {
            return dealWithDefaultResource("", defaultVal);
        }
        return dealWithDefaultResource(value, defaultVal);
    }

    private String dealWithDefaultResource(String resource, String defaultVal) {
        // Null or empty content counts as missing, so content "" gives defaultVal.
        if (!TextUtils.isEmpty(resource)) {
            return resource;
        }
        return defaultVal;
    }
}
