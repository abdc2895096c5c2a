/*
 * Collects, in public mutable fields, the card, identity, SMS, password and order values of a
 * quick card payment so they can travel between screens as one Serializable object.
 */
package com.synerel.hd.payment.model.entity;

import java.io.Serializable;

public  class QuickPayModel implements Serializable{
    public double money;
    public String pmsPayId;
    public String tradeToken;
    public String cardNumber;
    public String cardName;
    public String cardNo;
    public String bankName;
    public String idType;
    public String idNo;
    public String validate;
    public String salt;
    public String mobileNo;
    public String smsCode;
    public String bankId;
    public String cvv2;
    public boolean isCreditType;
    public String order_code;
    public String startSafePay;
    public String payType;
    public String paySn;
    public String payPass;
    public String service_type;
    public String orders;
    public String cardId;//保存卡id
    public String mobileDisplay;
    public boolean isBindingBank;
    public boolean isUsePasswordSaft = false;//是否是免密支付
    public boolean isPasswordSetting = false;//密码设置
    public boolean isNeedCvv2Input = false;//是否需要弹cvv2
    /**
     * Only service_type gets a value here, "0"; every other String stays null and every other
     * boolean false until a caller assigns it.
     */
    public QuickPayModel(){
        service_type = "0";
    }
    
}
