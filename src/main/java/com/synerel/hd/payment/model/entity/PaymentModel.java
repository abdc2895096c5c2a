/*
 * Wraps one payment-method choice as a mutable Serializable bean combining the server's
 * PayListResult.PayItem with an optional PayChannelResult, display text and UI flags for
 * visibility, selectability and grouping. Its type predicates all test payItem's pay id and return
 * false while payItem is null. toString builds a label from the same two objects, adding the
 * channel only for bank-type items.
 */
package com.synerel.hd.payment.model.entity;

import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.payment.model.response.PayListResult;

import java.io.Serializable;

public class PaymentModel implements Serializable{
    
    public static final int PAYMENT_TYPE_HISTORY = 1;//历史支付
    public static final int PAYMENT_TYPE_RECOMMAND = 2;//推荐支付方式
    public static final int PAYMENT_TYPE_NORMAL = 3;//非置顶支付方式
    private PayListResult.PayItem payItem;
    private PayChannelResult payChannelResult;
    private String payRemark;
    private boolean isVisibleItem = true;
    private String paySecondName;
    private boolean isCanSelect = true;//标示当前的支付是否可以选择
    /**
     * New instances count as PAYMENT_TYPE_NORMAL until setPayCpType moves them into the history or
     * recommended group.
     */
    private int payCpType = PAYMENT_TYPE_NORMAL;

    @Override
    public String toString() {
        // String concatenation turns a null item or channel into the text null rather than
        // failing; for example, a bank-type item printing as X with no channel set gives X(null).
        String temp = "";
        temp += getPayItem();
        // The channel is appended in parentheses only when the pay id is -2 or -5; every other
        // item is labelled by its own string form alone.
        if (payItem != null && isBankType()) {
            temp += "(" + getPayChannelResult() + ")";
        }
        return temp;
    }

    public PayListResult.PayItem getPayItem() {
        return payItem;
    }

    public void setPayItem(PayListResult.PayItem payItem) {
        this.payItem = payItem;
    }
    
    public PayChannelResult getPayChannelResult() {
        
        return payChannelResult;
    }

    public void setPayChannelResult(PayChannelResult payChannelResult) {
        
        this.payChannelResult = payChannelResult;
    }
    
    public boolean isBankType() {
        return payItem != null && (payItem.getPayId() == -2 || payItem.getPayId() == -5);
    }
    
    public boolean isCOD() {
        // Unlike the negative ids tested by the other predicates, this one matches the positive
        // pay id 8.
        return payItem!=null && payItem.getPayId() == 8;
    }
    
    public boolean isWalletType(){
        return payItem!=null && payItem.getPayId() == -1;
    }
    
    public boolean isCoinType(){
        return payItem!=null && payItem.getPayId() == -6;
    }

    public String getPayRemark() {
        return payRemark;
    }

    public void setPayRemark(String payRemark) {
        this.payRemark = payRemark;
    }

    public boolean isVisibleItem() {
        return isVisibleItem;
    }

    public void setVisibleItem(boolean isVisibleItem) {
        this.isVisibleItem = isVisibleItem;
    }
    
    public String getPaySecondName(){
        return  paySecondName;
    }
    
    public void setPaySecondName(String paySecondName){
        this.paySecondName = paySecondName;
    }

    public boolean isCanSelect() {
        return isCanSelect;
    }

    public void setCanSelect(boolean isCanSelect) {
        this.isCanSelect = isCanSelect;
    }

    public int getPayCpType() {
        return payCpType;
    }

    public void setPayCpType(int payCpType) {
        this.payCpType = payCpType;
    }
}
