/*
 * Holds the result of a count query: code, msg and a map from String keys to Integer values. It
 * has only getters, so nothing in this class fills the fields, and getData returns null until they
 * are written from outside.
 */
package com.synerel.hd.product.model.response;

import android.support.v4.util.ArrayMap;

public class BrandLikeCountResult {

    private ArrayMap<String,Integer> data;
    private int code;
    private String msg;

    public ArrayMap<String, Integer> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
