/*
 * Base for requests whose userSecret is signed but never sent.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.VipAPISecret;

public class VipBaseSecretParam extends BaseParam {

    /** 只参与签名, 不发送 */
    @VipAPISecret
    public String userSecret;
}
