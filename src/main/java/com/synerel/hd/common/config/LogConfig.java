/*
 * Eagerly created singleton whose only job is writing the province id into the static
 * CpConfig.location.
 */
package com.synerel.hd.common.config;

import com.synerel.sdk.statistics.config.CpConfig;

public class LogConfig {

    private static final LogConfig instance = new LogConfig();

    public static LogConfig self() {
        return instance;
    }

    /**
     * 统计上报的省份id
     */
    public void setProvinceID(String provinceId) {
        CpConfig.location = provinceId;
    }
}
