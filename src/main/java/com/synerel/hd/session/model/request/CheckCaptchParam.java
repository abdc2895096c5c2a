package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * Every field starts null; the sample above shows bpName and bizType values for a password reset.
 */
public class CheckCaptchParam extends MiddleBaseParam {
    /**
     * uuid : fb7a8b020c0f311a80a70ba8b702642978c15e6e
     * captchaCode : 符号规则验证码
     * captchaToken: 验证结果串
     * captchaType: 验证类型
     * user_token :
     * mobile :
     * extend : uudi0.1763405...
     * bpName : resetPassword
     * bizType : Authentication_Account_Resetpwd
     */


    public String uuid;

    public String captchaCode;

    public String captchaType;

    public String captchaToken;


    public String mobile;

    public String extend;

    public String bpName;

    public String bizType;
    public String user_token;


}
