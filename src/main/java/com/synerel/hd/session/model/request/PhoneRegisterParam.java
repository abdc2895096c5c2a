/*
 * Request parameters for registering by phone number, with profile details, an ssid and a
 * verification code.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

/**
 * 手机号码注册
 */
public class PhoneRegisterParam extends MiddleBaseParam {

    /**
     * password :
     * username :
     * nickname :
     * gender :
     * birthday :
     * inviter :
     * ssid :
     * verify_code :
     * source :   android_pad
     */

    public String password;
    public String username;
    public String nickname;
    /**
     * gender defaults to the text 0 and source to android_pad, so a caller only has to fill the
     * remaining fields.
     */
    public String gender = "0";
    public String birthday;
    public String inviter;
    public String ssid;
    public String verify_code;
    public String source = "android_pad";

}
