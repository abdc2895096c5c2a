/*
 * Holds the reply to an add action: an int data value, a String code and messages, an int limit
 * with its limit_msg text, a bind value, a pms status and message, and a FavPmsData object. Each
 * accessor stores or returns its field unchanged.
 */
package com.synerel.hd.product.model.response;

import com.synerel.hd.product.model.entity.FavPmsData;

public class GoodFavAddResult {

    /**
     * data : 0
     * code : 50218
     * pms_status : 1
     * msg : 收藏成功
     * limit : 1
     * pms_data : {}
     * bind : 0
     * limit_msg : 已超出限购数量
     * pms_msg :
     */
    // 接口请求结果
    private int data;

    /**
     * A String, unlike the int data field, so checks on code compare text with equals.
     */
    private String code;
    private String pms_status;
    private String msg;
    private int limit;
    /**
     * Null when never set; the sample above shows it as an empty object.
     */
    private FavPmsData pms_data;
    private int bind;
    private String limit_msg;
    private String pms_msg;
    /**
     * Public with no accessors and not part of the sample above, so it is set and read by direct
     * field access.
     */
    public String arg;

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setPms_msg(String pms_msg) {
        this.pms_msg = pms_msg;
    }

    public void setLimit_msg(String limit_msg) {
        this.limit_msg = limit_msg;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setPms_data(FavPmsData pms_data) {
        this.pms_data = pms_data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPms_status(String pms_status) {
        this.pms_status = pms_status;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLimit() {
        return limit;
    }

    public String getPms_msg() {
        return pms_msg;
    }

    public String getLimit_msg() {
        return limit_msg;
    }

    public int getData() {
        return data;
    }

    public FavPmsData getPms_data() {
        return pms_data;
    }

    public String getCode() {
        return code;
    }

    public String getPms_status() {
        return pms_status;
    }

    public int getBind() {
        return bind;
    }

    public String getMsg() {
        return msg;
    }
}
