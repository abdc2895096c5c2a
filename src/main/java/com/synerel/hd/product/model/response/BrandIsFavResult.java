package com.synerel.hd.product.model.response;

import java.util.ArrayList;

/**
 * code 1 is success; the first entry's status "1" means the brand is in the favourites.
 */
public class BrandIsFavResult {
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
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
