/*
 * Models the reply to deleting brands: an int code, a message and one DataEntity per brand that
 * pairs its brand_sn with a status.
 */
package com.synerel.hd.product.model.response;

import java.util.ArrayList;

/**
 * code 1 is success; each entry's status 1 means that brand was deleted.
 */
public class BrandStoresDelResult {
    private int code;
    private String msg;
    private ArrayList<DataEntity> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String brand_sn;
        /**
         * An int compared with 1, whereas the favourite-check replies carry status as a string.
         */
        private int status;

        public String getBrand_sn() {
            return brand_sn;
        }

        public int getStatus() {
            return status;
        }
    }
}
