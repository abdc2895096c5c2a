/*
 * Static string checks that build on one another: isEmpty(target) delegates to the two-argument
 * form, and isEmptyOrZero builds on isEmpty.
 */
package com.synerel.sdk.base.utils;

public class StringUtils {
    private static final String NULL = "null";

    private StringUtils(){}

    /**
     * 判断String是否为空
     * @param ignoreNull true将“null”也当成空
     */
    public static boolean isEmpty(String target, boolean ignoreNull) {
        // Null is tested first, so the later calls never dereference null. For example, "NULL"
        // counts as empty only when ignoreNull is true.
        return target == null || target.length() == 0 || (ignoreNull && NULL.equalsIgnoreCase(target));
    }

    /**
     * 判断String是否为空
     * @see StringUtils#isEmpty(String, boolean)
     */
    public static boolean isEmpty(String target) {
        return isEmpty(target, false);
    }

    public static boolean isNull(String target){
        // Unlike isEmpty, "" returns false here.
        return (target == null || NULL.equalsIgnoreCase(target));
    }

    /**
     * 判断String是否为空、0、0.0、0.00
     * @param target
     */
    public static boolean isEmptyOrZero(String target) {
        // Only these exact texts count, so "0.000" and " 0" return false.
        return isEmpty(target) || target.equals("0") || target.equals("0.0") || target.equals("0.00");
    }
}
