package com.synerel.hd.wallet.model;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * Request fields for binding a bank card; is_new is the only int.
 */
public class BindNewBankCardParam extends MiddleBaseParam{
/*    bank_code: 银行代码
    bank_name: 银行名称
    bank_sn: 银行代号
    card_num: 卡号
    city_code: 城市代码
    is_new: 是否绑定新银行卡
    province_code: 省份代码
    user_name: 用户名*/

    public String bank_code;
    public String bank_name;
    public String bank_sn;
    public String card_num;
    public String city_code;
    public int is_new;
    public String province_code;
    public String user_name;
}
