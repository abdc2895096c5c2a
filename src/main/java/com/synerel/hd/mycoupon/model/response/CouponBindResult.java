/*
 * Bean for a coupon bind response, with a top-level code and message plus a data section that
 * nests a pms status, a pms message and the bound coupon's details. Every value, including times,
 * limits and flags, is kept as a String, so callers parse numbers themselves. Each field is
 * private with a plain setter and getter, which suits both JSON binding and manual construction.
 * Nothing is validated or defaulted, so any field missing from the response stays null.
 */
package com.synerel.hd.mycoupon.model.response;

public class CouponBindResult {

    /**
     * Kept as a String, unlike the int code of the other result types, so compare it with equals
     * rather than ==.
     */
    private String code;
    
    
    /**
     * Null when the response has no data object; check it before reading the pms fields.
     */
    private DataEntity data;
    
    private String msg;

    /**
     * Setters store the reference as given, with no copying or checks.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Getters return the stored value, which is null if nothing set it.
     */
    public DataEntity getData() {
        return data;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Inner data section with its own status and message strings beside the top-level code and
     * msg, plus the coupon details.
     */
    public static class DataEntity {

        private String pms_msg;

        /**
         * Null when the data section carries no coupon details.
         */
        private PmsDataEntity pms_data;

        private String pms_status;

        public void setPms_msg(String pms_msg) {
            this.pms_msg = pms_msg;
        }

        public void setPms_data(PmsDataEntity pms_data) {
            this.pms_data = pms_data;
        }

        public void setPms_status(String pms_status) {
            this.pms_status = pms_status;
        }

        public String getPms_msg() {
            return pms_msg;
        }

        public PmsDataEntity getPms_data() {
            return pms_data;
        }

        public String getPms_status() {
            return pms_status;
        }

        /**
         * Details of one coupon; all thirteen fields are Strings, so begin_time, end_time, limit
         * and rest arrive unparsed.
         */
        public static class PmsDataEntity {
            private String limit;
            private String coupon_source;
            private String platform;
            private String coupon_sn;
            private String begin_time;
            private String end_time;
            private String coupon_field;
            private String coupon_id;
            private String active;
            private String coupon_type;
            private String use_limit;
            private String coupon_name;
            private String rest;

            /**
             * Like the outer setters, these store values without conversion or validation.
             */
            public void setLimit(String limit) {
                this.limit = limit;
            }

            public void setCoupon_source(String coupon_source) {
                this.coupon_source = coupon_source;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            public void setCoupon_sn(String coupon_sn) {
                this.coupon_sn = coupon_sn;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setCoupon_field(String coupon_field) {
                this.coupon_field = coupon_field;
            }

            public void setCoupon_id(String coupon_id) {
                this.coupon_id = coupon_id;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public void setCoupon_type(String coupon_type) {
                this.coupon_type = coupon_type;
            }

            public void setUse_limit(String use_limit) {
                this.use_limit = use_limit;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public void setRest(String rest) {
                this.rest = rest;
            }

            /**
             * Getters hand back the raw strings; parsing to numbers or dates is left to the
             * caller.
             */
            public String getLimit() {
                return limit;
            }

            public String getCoupon_source() {
                return coupon_source;
            }

            public String getPlatform() {
                return platform;
            }

            public String getCoupon_sn() {
                return coupon_sn;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getCoupon_field() {
                return coupon_field;
            }

            public String getCoupon_id() {
                return coupon_id;
            }

            public String getActive() {
                return active;
            }

            public String getCoupon_type() {
                return coupon_type;
            }

            public String getUse_limit() {
                return use_limit;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public String getRest() {
                return rest;
            }

        }
    }

}
