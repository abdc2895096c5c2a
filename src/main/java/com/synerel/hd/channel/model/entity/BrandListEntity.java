/*
 * Models a paged brand list response: a status code and message wrap a DataEntity, which carries
 * paging counters, an update timestamp, a warehouse and a list of ListEntity items. Readers go
 * top-down, from getData to getList to each item's getters, and each step can yield null when a
 * value was never set. Every field here is either public or has a plain setter, so callers can
 * fill the tree in any order.
 */
package com.synerel.hd.channel.model.entity;

import java.util.List;

public class BrandListEntity {
    private int code;
    private String msg;
    /**
     * Stays null until setData is called, so callers of getData must check for null before reading
     * paging values or the list.
     */
    private DataEntity data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * One page of results: paging counters, the item list, and two public fields, updateTimeStmp
     * and wareHouse, that have no accessors and are read and written directly.
     */
    public static class DataEntity {
        public long updateTimeStmp;
        public String wareHouse;
        private int pageSize;
        private int totalCount;
        /**
         * Stored as an int flag rather than a boolean, so callers compare it against a number
         * instead of testing it directly.
         */
        private int isLastPage;
        private List<ListEntity> list;

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setIsLastPage(int isLastPage) {
            this.isLastPage = isLastPage;
        }

        /**
         * Keeps the caller's list reference without copying, so later changes to that list show
         * through getList.
         */
        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getIsLastPage() {
            return isLastPage;
        }

        /**
         * Returns null if setList was never called, and the list may also be empty, so check both
         * before indexing.
         */
        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One brand item in a page. Unlike BrandEntity it has a setter for every field, and it
         * adds realBrandId and actionType.
         */
        public static class ListEntity {
            private int position;
            private int brand_id;
            private String brand_name;
            private String sell_time_from;
            private String sell_time_to;
            private String agio;
            private String warehouse;
            private String brand_store_sn;
            private String banner_image_url;
            /**
             * Defaults to 0 when not set, the same value BrandEntity uses for SPECIAL_FIELD_BRAND.
             */
            private int special_field;
            private String special_field_value;
            private String mobile_image_one;
            private String mobile_image_two;
            private String pms_activetips;
            /**
             * A String here, whereas BrandEntity holds preHeat as an int.
             */
            private String preHeat;
            /**
             * Kept apart from brand_id; each has its own setter, so the two can hold different
             * values.
             */
            private int realBrandId;
            private int actionType;

            public int getPosition() {
                return position;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setBrand_id(int brand_id) {
                this.brand_id = brand_id;
            }

            public void setBrand_name(String brand_name) {
                this.brand_name = brand_name;
            }

            public void setSell_time_from(String sell_time_from) {
                this.sell_time_from = sell_time_from;
            }

            public void setSell_time_to(String sell_time_to) {
                this.sell_time_to = sell_time_to;
            }

            public void setAgio(String agio) {
                this.agio = agio;
            }

            public void setWarehouse(String warehouse) {
                this.warehouse = warehouse;
            }

            public void setBrand_store_sn(String brand_store_sn) {
                this.brand_store_sn = brand_store_sn;
            }

            public void setBanner_image_url(String banner_image_url) {
                this.banner_image_url = banner_image_url;
            }

            public void setSpecial_field(int special_field) {
                this.special_field = special_field;
            }

            public void setSpecial_field_value(String special_field_value) {
                this.special_field_value = special_field_value;
            }

            public void setMobile_image_one(String mobile_image_one) {
                this.mobile_image_one = mobile_image_one;
            }

            public void setMobile_image_two(String mobile_image_two) {
                this.mobile_image_two = mobile_image_two;
            }

            public void setPms_activetips(String pms_activetips) {
                this.pms_activetips = pms_activetips;
            }

            public void setPreHeat(String preHeat) {
                this.preHeat = preHeat;
            }

            public void setRealBrandId(int realBrandId) {
                this.realBrandId = realBrandId;
            }

            public void setActionType(int actionType) {
                this.actionType = actionType;
            }

            public int getBrand_id() {
                return brand_id;
            }

            public String getBrand_name() {
                return brand_name;
            }

            public String getSell_time_from() {
                return sell_time_from;
            }

            public String getSell_time_to() {
                return sell_time_to;
            }

            public String getAgio() {
                return agio;
            }

            public String getWarehouse() {
                return warehouse;
            }

            public String getBrand_store_sn() {
                return brand_store_sn;
            }

            public String getBanner_image_url() {
                return banner_image_url;
            }

            public int getSpecial_field() {
                return special_field;
            }

            public String getSpecial_field_value() {
                return special_field_value;
            }

            public String getMobile_image_one() {
                return mobile_image_one;
            }

            public String getMobile_image_two() {
                return mobile_image_two;
            }

            public String getPms_activetips() {
                return pms_activetips;
            }

            public String getPreHeat() {
                return preHeat;
            }

            public int getRealBrandId() {
                return realBrandId;
            }

            public int getActionType() {
                return actionType;
            }
        }
    }
}
