/*
 * Request parameters for getting a verified mobile, carrying the captcha code and uuid, the
 * username and a notDelCaptcha flag as text.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetVerifiedMobileParam extends MiddleBaseParam {
    public String bizType;
    public String captchaCode;
    public String notDelCaptcha;
    public String username;
    public String uuid;
}
