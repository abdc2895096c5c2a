/*
 * Models the pay-way reply for an order: a code string and a PayListData. PayListData holds the
 * full list of PayItem entries, a default item and a recommended item, plus display texts. Almost
 * everything is read through getters; PayItem.setPayId is the only setter. All three types are
 * Serializable.
 */
package com.synerel.hd.payment.model.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pay ways of an order. code "1" is success.
 */
public class PayListResult implements Serializable {
    /**
     * Kept as a string, so a success check is a text comparison with "1", not a numeric one.
     */
    private String code;
    private PayListData data;

    public String getCode() {
        return code;
    }

    public PayListData getData() {
        return data;
    }

    public static class PayListData implements Serializable {
        /**
         * Starts as an empty list, so getPayments on a newly constructed PayListData returns an
         * empty list, not null.
         */
        private ArrayList<PayItem> payments = new ArrayList<PayItem>();
        /**
         * Held apart from payments; nothing in this class ties it, or recoPayment, to an entry of
         * that list.
         */
        private PayItem defaultPayment;
        private PayItem recoPayment;
        private String payAdvertise;
        private String useWalletTip;

        public ArrayList<PayItem> getPayments() {
            return payments;
        }

        public PayItem getDefaultPayment() {
            return defaultPayment;
        }

        public PayItem getRecoPayment() {
            return recoPayment;
        }

        public String getPayAdvertise() {
            return payAdvertise;
        }

        public String getUseWalletTip() {
            return useWalletTip;
        }
    }

    /**
     * One pay way. A default quick-pay way (payId -5) also names its bank card; cardType "2" is credit.
     */
    public static class PayItem implements Serializable {
        /**
         * A plain int that reads 0 when never set. The default quick-pay way uses -5.
         */
        private int payId;
        private String pmsPayId;
        private String payName;
        private int is_pos;
        private double min_money;
        private double max_money;
        private String paymentDescription;
        private String payTips;
        private String bankName;
        private String bankId;
        /**
         * This and the card fields after it are described as filled for the default quick-pay way.
         * Here cardType "2" marks credit, unlike the "credit" text that PayChannelResult uses.
         */
        private String afterFourCard;
        private String cardId;
        private String cardType;
        private String secondPayId;
        private String secondPayType;

        public int getPayId() {
            return payId;
        }

        /**
         * This is the only setter in PayItem, so payId is the one field callers can change after
         * creation.
         */
        public void setPayId(int payId) {
            this.payId = payId;
        }

        public String getPmsPayId() {
            return pmsPayId;
        }

        public String getPayName() {
            return payName;
        }

        public int getIs_pos() {
            return is_pos;
        }

        public double getMin_money() {
            return min_money;
        }

        public double getMax_money() {
            return max_money;
        }

        public String getPaymentDescription() {
            return paymentDescription;
        }

        public String getPayTips() {
            return payTips;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankId() {
            return bankId;
        }

        public String getAfterFourCard() {
            return afterFourCard;
        }

        public String getCardId() {
            return cardId;
        }

        public String getCardType() {
            return cardType;
        }

        public String getSecondPayId() {
            return secondPayId;
        }

        public String getSecondPayType() {
            return secondPayType;
        }

        @Override
        public String toString() {
            // Prints only the four identifying fields and leaves out the amounts, tips and card
            // details.
            return "PayItem{payId=" + payId + ", pmsPayId=" + pmsPayId + ", payName=" + payName + ", is_pos=" + is_pos + "}";
        }
    }
}
