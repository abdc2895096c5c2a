/*
 * Request-parameter builder from the SDK's ParametersUtils, plus static setters that write the
 * shared BaseConfig API key and secret fields. A new value is therefore seen by any code that
 * reads those fields afterwards.
 */
package com.synerel.hd.common.utils;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.base.utils.BaseConfig;

/**
 * 会员接口的请求参数与签名头, 使用应用设置的API key/secret
 */
public class NewSessionParametersUtils extends ParametersUtils {

    public NewSessionParametersUtils(BaseParam param) {
        super(param);
    }

    public static void setAPIKey(String apiKey) {
        BaseConfig.API_KEY = apiKey;
    }

    public static void setAPISecret(String apiSecret) {
        BaseConfig.API_SECRET = apiSecret;
    }
}
