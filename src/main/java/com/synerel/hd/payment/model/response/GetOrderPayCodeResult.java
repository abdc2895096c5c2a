package com.synerel.hd.payment.model.response;

// 获取订单支付码 接口
public class GetOrderPayCodeResult {

    public int code;
    public String msg;

    public DataEntity data;
    public static class DataEntity{

        // 虚拟支付air id
        public String paySn;

        // 需要支付的金额 | 横线 | 剩余限额
        public String payMoney;

        // vip自生成支付token
        public String tradeToken;

        // 银行卡名称
        public String cardName;

        //  银行卡类型 1=借记卡 2=信用卡
        public String cardType;

        /**
         * Flags here stay the strings received; nothing converts them to booleans.
         */
        public String startSafePay;

        // 实名证件号
        public String idNo;

        // 0-身份证 1-军官证 2-护照 3-港澳居民来往内地通行证 4-台湾同胞往来大陆通行证 5-外国公民护照 6-临时身份证 7-户口簿 8-警官证 9-其他
        public String idType;

        // 绑定支付的手机号

        public String mobile;

        public String isNeedCvv2Input;
        // 订单创建时间
        public String date;

        /**
         * Typed as Object, so callers must check its runtime type before reading it.
         */
        public Object card;
    }
}
