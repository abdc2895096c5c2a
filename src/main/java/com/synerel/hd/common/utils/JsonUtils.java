/*
 * Wraps one shared Gson instance and org.json: parseJson2Obj logs failures and returns null,
 * parseJson2List throws JSONException instead, and toList flattens cordova arguments into key and
 * value pairs.
 */
package com.synerel.hd.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.synerel.hd.cordovaplugin.CordovaParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JsonUtils {

    private static final Gson gson = new Gson();

    /**
     * 解析失败或空串返回null
     */
    public static Object parseJson2Obj(String json, Class<?> clazz) {
        // The cast selects the Type overload, so both share one error path.
        return parseJson2Obj(json, (Type) clazz);
    }

    public static Object parseJson2Obj(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            MyLog.error(JsonUtils.class, "parseJson2Obj error", e);
            return null;
        }
    }

    public static <T> ArrayList<T> parseJson2List(String json, Class<T> clazz) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            throw new JSONException("empty json");
        }
        JSONArray array = new JSONArray(json);
        ArrayList<T> list = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            // Each element is printed back to JSON text and parsed alone by Gson; a Gson failure
            // here is not caught.
            list.add(gson.fromJson(array.get(i).toString(), clazz));
        }
        return list;
    }

    public static String parseObj2Json(Object obj) {
        return gson.toJson(obj);
    }

    /**
     * cordova参数: 第一个对象的每个key转为一个CordovaParam
     */
    public static List<CordovaParam> toList(JSONArray args) throws JSONException {
        List<CordovaParam> params = new ArrayList<CordovaParam>();
        // An empty array gives an empty list; a first element that is not an object throws
        // JSONException.
        if (args.length() != 0) {
            JSONObject object = args.getJSONObject(0);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                CordovaParam param = new CordovaParam();
                param.key = keys.next();
                // optString turns nested objects, arrays and numbers into text; the order follows
                // the keys iterator.
                param.value = object.optString(param.key);
                params.add(param);
            }
        }
        return params;
    }
}
