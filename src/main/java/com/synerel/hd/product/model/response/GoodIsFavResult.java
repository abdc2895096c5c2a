/*
 * Models the favourite check for goods: a string code, a message and one DataEntity per sku that
 * pairs its sku_id with a status.
 */
package com.synerel.hd.product.model.response;

import java.util.ArrayList;

/**
 * code "1" is success; each entry's status "1" means the sku is in the favourites.
 */
public class GoodIsFavResult {
    private String code;
    private String msg;
    private ArrayList<DataEntity> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String sku_id;
        /**
         * Kept as a string, so the favourite check is a text comparison with "1".
         */
        private String status;

        public String getSku_id() {
            return sku_id;
        }

        public String getStatus() {
            return status;
        }
    }
}
