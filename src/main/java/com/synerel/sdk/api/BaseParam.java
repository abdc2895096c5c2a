package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.BaseConfig;

/**
 * Request base: every non-null public field of the class chain is sent as a parameter.
 */
public class BaseParam {

    /** 代理模式参数 */
    public String apiKey = BaseConfig.API_KEY;
}
