/*
 * Lazily created singleton that wraps the codes string in a DynamicResourceParam and hands it,
 * with the caller's callback, to CommonManager.
 */
package com.synerel.hd.common.dynamicresource;

import com.synerel.sdk.api.VipAPICallback;

/**
 * 动态资源/动态配置入口, codes为逗号分隔的code
 */
public class CommonController {

    private static CommonController instance;

    private CommonController() {
    }

    public static CommonController getInstance() {
        if (instance == null) {
            instance = new CommonController();
        }
        return instance;
    }

    public void getDynamicResource(String codes, VipAPICallback callback) {
        DynamicResourceParam param = new DynamicResourceParam();
        // The codes string is passed through unchanged, without splitting or checks.
        param.code = codes;
        CommonManager.getInstance().getDynamicResource(param, callback);
    }

    public void getDynamicConfig(String codes, VipAPICallback callback) {
        DynamicResourceParam param = new DynamicResourceParam();
        param.code = codes;
        CommonManager.getInstance().getDynamicConfig(param, callback);
    }
}
