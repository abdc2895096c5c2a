/*
 * Parses JSON into a given class with Gson, turning failures into a logged null.
 */
package com.synerel.sdk.base.utils;

import com.google.gson.Gson;

public class JsonUtils {

    /** 解析失败返回null */
    public static Object parseJson2Obj(String json, Class<?> clz) {
        try {
            return new Gson().fromJson(json, clz);
        } catch (Exception e) {
            // Any parse exception is logged and swallowed, so callers must check for null.
            VSLog.debug("parseJson2Obj error: " + e);
            return null;
        }
    }
}
