/*
 * Request fields for fetching a captcha, naming its type, business type and flow name, with an
 * optional mobile, extend text and user token.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetCaptchParam extends MiddleBaseParam {
    /**
     * captchaType : user
     * mobile :
     * extend : uudi0.1763405...
     * bpName : resetPassword
     * bizType : Authentication_Account_Resetpwd
     */


    public String captchaType;

    /**
     * Not listed in the sample above, but kept alongside the type so a previous captcha result can
     * be sent.
     */
    public String captchaToken;


    public String mobile;

    public String extend;

    public String bpName;

    public String bizType;
    public String user_token;


}
