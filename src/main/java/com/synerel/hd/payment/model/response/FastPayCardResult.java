/*
 * Holds the fast-pay bank card reply: status code, msg and bizcode plus a list of card entries.
 * Each entry can be turned into a PayChannelResult, the type the bank list adapters render. The
 * nested types are Serializable along with the outer class, so a parsed reply can be put into a
 * Bundle or Intent.
 */
package com.synerel.hd.payment.model.response;

import java.io.Serializable;
import java.util.List;

public class FastPayCardResult implements Serializable {

    public int code;
    public String msg;
    public String bizcode="";

    public DataEntity data;

    public static class DataEntity implements Serializable {
        public List<BankListEntity> bankList;
    }

    public static class BankListEntity implements Serializable{
        /**
         * cardId : **** 绑定id
         * payId : **** 支持的支付方式id
         */
        public boolean hasBind = false;
        public String cardId;
        public String userId;
        public String payId;
        public String bankId;
        public String bankName;
        public String cardType;
        public String backgroupURL;
        public String logoURL;
        public String bindTime;
        public String card;
        public String payType;
        public String payTip;


        //转换成 PayChannelResult 实体
        public PayChannelResult covertToPayChannelResult(){
            // Names, ids, card number, bind time, pay id and pay type are copied one to one; only
            // cardType needs translating.
            PayChannelResult result = new PayChannelResult();
            result.setBank_name(this.bankName);
            result.setBank_id(this.bankId);
            result.setCardId(this.cardId);
            result.setUserId(this.userId);
            result.setCard(this.card);
            result.setBindTime(this.bindTime);
            result.setPmsPayId(this.payId);
            result.setPay_type(this.payType);
            // Only a cardType of "2", ignoring surrounding spaces, maps to credit: " 2 " gives
            // credit, while "1", any other value or null gives debit.
            if (this.cardType != null && "2".equals(cardType.trim())) {
                result.setCard_type("credit");
            } else {
                result.setCard_type("debit");
            }
            // The copy is always flagged as bound, whatever this entry's hasBind field holds.
            result.setHasBind(true);
            return result;
        }
    }
}
