/*
 * Static, process-wide holder of the did string; null until setDid is called.
 */
package com.synerel.hd.common.config;

/**
 * 设备安全token(did)
 */
public class APIConfig {

    private static String did;

    public static String getDid() {
        return did;
    }

    public static void setDid(String did) {
        APIConfig.did = did;
    }
}
