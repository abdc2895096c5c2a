/*
 * Declares an empty class with no fields or methods.
 */
package com.synerel.vipbase.utils;

public class ParamParser {

}
