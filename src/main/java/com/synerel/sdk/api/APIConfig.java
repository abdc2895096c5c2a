/*
 * Process-wide debug switch held in a mutable static; false by default.
 */
package com.synerel.sdk.api;

public class APIConfig {

    public static boolean isDebug = false;
}
