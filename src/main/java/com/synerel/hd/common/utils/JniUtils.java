/*
 * Declares an empty public class with no fields or methods.
 */
package com.synerel.hd.common.utils;

public class JniUtils {
}
