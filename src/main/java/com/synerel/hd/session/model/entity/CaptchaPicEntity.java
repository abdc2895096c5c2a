package com.synerel.hd.session.model.entity;

import java.io.Serializable;

/**
 * Captcha picture reply: a token when no check is needed, else the uuid and the Base64 picture.
 */
public class CaptchaPicEntity implements Serializable {

    public String captchaToken;
    public String uuid;
    public String picString;
}
