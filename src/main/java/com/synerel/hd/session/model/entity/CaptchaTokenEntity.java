/*
 * Serializable holder for a single captcha token string.
 */
package com.synerel.hd.session.model.entity;

import java.io.Serializable;

public class CaptchaTokenEntity implements Serializable {

    public String captchaToken;

}
