/*
 * Models a response made of an int code, a message and a list of entries. Each entry holds a code
 * string, a full logo address, two name strings and a public selected flag. Setters keep values by
 * reference and getters return them unchanged.
 */
package com.synerel.hd.product.model.response;

import java.util.ArrayList;

public class FavBrandStoresResult {

    // 接口请求结果
    private int code;

    private ArrayList<DataEntity> data;

    public void setData(ArrayList<DataEntity> data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    private String msg;

    public static class DataEntity {
        private String sn;
        private String logo_full;
        private String en_name;
        private String cn_name;

        /**
         * Public and outside the accessor pairs, so it is read and written by direct field access.
         * It starts false for every new entry, and nothing here resets it.
         */
        public boolean selected;

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setLogo_full(String logo_full) {
            this.logo_full = logo_full;
        }

        public void setEn_name(String en_name) {
            this.en_name = en_name;
        }

        public void setCn_name(String cn_name) {
            this.cn_name = cn_name;
        }

        public String getSn() {
            return sn;
        }

        public String getLogo_full() {
            return logo_full;
        }

        public String getEn_name() {
            return en_name;
        }

        public String getCn_name() {
            return cn_name;
        }
    }
}
