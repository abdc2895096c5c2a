package com.synerel.hd.main.model.response;

import com.synerel.hd.channel.model.entity.BrandEntity;
import com.synerel.hd.common.base.BaseResponse;

import java.util.ArrayList;

public class PreHeatBrandResult extends BaseResponse {

    /**
     * Java serialization checks this id against stored instances, so keep it unchanged.
     */
    private static final long serialVersionUID = -1383490091569972701L;

    public ArrayList<PreBrandDateItemResult> data;

    /**
     * @return the data
     */
    public ArrayList<PreBrandDateItemResult> getData() {
        // Returns the held list itself, not a copy, so changes by the caller show up in this
        // object.
        return data;
    }

    /**
     * @param data the data to set
     */
    public void setData(ArrayList<PreBrandDateItemResult> data) {
        this.data = data;
    }

    /**
     * Static nested class, so items can be created without an enclosing PreHeatBrandResult.
     */
    public static class PreBrandDateItemResult {

        public String title;
        public ArrayList<BrandEntity> brands;
        /**
         * Defaults to 0 and has no accessors. It is read and written only through the field.
         */
        public int nightFlag = 0;

        /**
         * @return the title
         */
        public String getTitle() {
            return title;
        }

        /**
         * @param title the title to set
         */
        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * @return the brands
         */
        public ArrayList<BrandEntity> getBrands() {
            // Returns the held list itself, not a copy.
            return brands;
        }

        /**
         * @param brands the brands to set
         */
        public void setBrands(ArrayList<BrandEntity> brands) {
            this.brands = brands;
        }

    }

}
