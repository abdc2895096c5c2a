/*
 * Response holder: content carries the order fields and sign carries the server's signature, both
 * read through getters only.
 */
package com.synerel.hd.payment.model.response;

/**
 * Alipay order parameters signed by the server; they are joined into the SDK's order string.
 */
public class AlipayResult {
    private Content content;
    /**
     * Kept apart from content, so callers add it to the order string themselves.
     */
    private String sign;

    public Content getContent() {
        return content;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Each field keeps its order-parameter name and is held as a string, so values pass on
     * unchanged.
     */
    public static class Content {
        private String service;
        private String partner;
        private String seller;
        private String seller_id;
        private String _input_charset;
        private String notify_url;
        private String out_trade_no;
        private String subject;
        private String body;
        /**
         * Not parsed or reformatted here; the amount goes on as the server sent it.
         */
        private String total_fee;
        private String payment_type;
        private String rn_check;
        private String it_b_pay;
        private String show_url;
        /**
         * Sits inside content, next to the fields, while the signature itself is outside.
         */
        private String sign_type;

        public String getService() {
            return service;
        }

        public String getPartner() {
            return partner;
        }

        public String getSeller() {
            return seller;
        }

        public String getSeller_id() {
            return seller_id;
        }

        public String get_input_charset() {
            return _input_charset;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public String getRn_check() {
            return rn_check;
        }

        public String getIt_b_pay() {
            return it_b_pay;
        }

        public String getShow_url() {
            return show_url;
        }

        public String getSign_type() {
            return sign_type;
        }
    }
}
