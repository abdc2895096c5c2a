/*
 * Models the reply that lists sub categories on sale: an int code and a DataEntity that wraps a
 * list of ClassifyCategorysBean.ClassifyChildModel entries.
 */
package com.synerel.hd.product.model.response;

import com.synerel.hd.main.model.entity.ClassifyCategorysBean;

import java.util.List;

/**
 * Sub categories on sale under one category; code 1 is success.
 */
public class SellSubCategorysResult {
    private int code;
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Has no initial value, so it stays null when the reply carries no categorys; check it
         * before iterating.
         */
        private List<ClassifyCategorysBean.ClassifyChildModel> categorys;

        public List<ClassifyCategorysBean.ClassifyChildModel> getCategorys() {
            return categorys;
        }
    }
}
