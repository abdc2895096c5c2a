/*
 * Holds a public code and message plus a FitOrderBean payload. The payload's total, icon map and
 * FitOrderProduct list are reached through getters and setters that store values by reference.
 */
package com.synerel.hd.product.model.response;

import com.synerel.hd.product.model.entity.FitOrderProduct;

import java.util.ArrayList;
import java.util.HashMap;

public class FitOrderResult {
    public int code;
    public String msg;

    /**
     * A non-static inner class, so code that creates one needs an enclosing FitOrderResult
     * instance.
     */
    public class FitOrderBean {
        /**
         * Stored apart from products; nothing makes it equal products.size().
         */
        private int total;
        private HashMap<String, String> icon_url_mapping;

        private ArrayList<FitOrderProduct> products;

        public ArrayList<FitOrderProduct> getProducts() {
            return products;
        }

        public void setProducts(ArrayList<FitOrderProduct> products) {
            this.products = products;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public HashMap<String, String> getIcon_url_mapping() {
            return icon_url_mapping;
        }

        public void setIcon_url_mapping(HashMap<String, String> icon_url_mapping) {
            this.icon_url_mapping = icon_url_mapping;
        }
    }

    public FitOrderBean data;
}
