/*
 * Parses trimmed text into a double, int or long and returns 0 for null, blank or malformed input;
 * it also subtracts doubles through their decimal string forms.
 */
package com.synerel.hd.common.utils;

import java.math.BigDecimal;

/**
 * 数字转换, 非法输入返回0
 */
public class NumberUtils {

    public static double stringToDouble(String str) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int stringToInteger(String str) {
        try {
            // A value outside int range, such as "3000000000", also throws and returns 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long stringToLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 精确减法 v1 - v2
     */
    public static double sub(double v1, double v2) {
        // Going through Double.toString keeps the short decimal form, so 0.3 - 0.1 gives 0.2
        // instead of the plain double result 0.19999999999999998.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
