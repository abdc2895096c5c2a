/*
 * Holds one bank or quick-pay card channel as plain serializable fields that are filled through
 * setters and read through getters. isCredit and isDebit classify the card from the card_type
 * string.
 */
package com.synerel.hd.payment.model.response;

import java.io.Serializable;

/**
 * A bank or quick-pay card channel. card_type is "credit" or "debit".
 */
public class PayChannelResult implements Serializable {
    private String bank_id;
    private String bank_name;
    private String pay_type;
    private String pmsPayId;
    private String card;
    private String cardId;
    /**
     * Matched case-sensitively against the exact texts "credit" and "debit". Any other value, such
     * as "Credit" or null, makes both isCredit and isDebit return false.
     */
    private String card_type;
    private String userId;
    private String bindTime;
    private boolean hasBind;
    private String payTip;

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPmsPayId() {
        return pmsPayId;
    }

    public void setPmsPayId(String pmsPayId) {
        this.pmsPayId = pmsPayId;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBindTime(String bindTime) {
        this.bindTime = bindTime;
    }

    public void setHasBind(boolean hasBind) {
        this.hasBind = hasBind;
    }

    public String getPayTip() {
        return payTip;
    }

    /**
     * Calling equals on the literal means a null card_type gives false instead of throwing a
     * NullPointerException.
     */
    public boolean isCredit() {
        return "credit".equals(card_type);
    }

    public boolean isDebit() {
        return "debit".equals(card_type);
    }
}
