/*
 * Holds one entry of a payment-method list as a mutable Serializable bean. It pairs the server's
 * PayListResult.PayItem with an optional PayChannelResult, display text, and flags for visibility,
 * selectability and group (history, recommended or other). The type checks read only payItem's pay
 * id, so each returns false until setPayItem has stored a non-null item.
 */
package com.synerel.hd.payment.model.entity;

import com.synerel.hd.payment.model.response.PayChannelResult;
import com.synerel.hd.payment.model.response.PayListResult;

import java.io.Serializable;

public class NewPaymentModel implements Serializable{
    public static final int PAYMENT_TYPE_HISTORY = 1;//历史支付
    public static final int PAYMENT_TYPE_RECOMMAND = 2;//推荐支付方式
    public static final int PAYMENT_TYPE_OTHER = 3;//其它支付方式
    private PayListResult.PayItem payItem;
    private PayChannelResult payChannelResult;
    private String payRemark;
    /**
     * Items start visible and selectable; callers switch these off through the setters.
     */
    private boolean isVisibleItem = true;
    private String paySecondName;
    private boolean isCanSelect = true;//标示当前的支付是否可以选择
    /**
     * Defaults to PAYMENT_TYPE_OTHER, so an entry that is never classified lands in the third
     * group.
     */
    private int payCpType = PAYMENT_TYPE_OTHER;
    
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
        // Matches either of two pay ids, -2 or -5; the null check makes a model without an item
        // report false instead of throwing.
        return payItem != null && (payItem.getPayId() == -2 || payItem.getPayId() == -5);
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
