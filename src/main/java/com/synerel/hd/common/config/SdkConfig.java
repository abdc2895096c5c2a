/*
 * Eagerly created singleton; the two flags start true and have setters only, and the server time
 * offset is read from the application instance.
 */
package com.synerel.hd.common.config;

import com.synerel.hd.app.VipHDApplication;

public class SdkConfig {

    private static final SdkConfig instance = new SdkConfig();

    private boolean usedCache = true;
    private boolean autoUseGift = true;

    public static SdkConfig self() {
        return instance;
    }

    /**
     * 服务器与本机的时间差(毫秒)
     */
    public long getServer_time() {
        // Read on each call, so it follows later updates.
        return VipHDApplication.getInstance().SERVIER_TIME;
    }

    public void setUsedCache(boolean usedCache) {
        this.usedCache = usedCache;
    }

    public void setAutoUseGift(boolean autoUseGift) {
        this.autoUseGift = autoUseGift;
    }
}
