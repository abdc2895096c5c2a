package com.synerel.sdk.session.model.entity;

import java.io.Serializable;

/**
 * Token to send with the SMS code when the password is reset.
 */
public class GetPWResetVerifyCodeEntity implements Serializable {

    public String resetPasswordToken;
}
