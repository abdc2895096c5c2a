/*
 * Field-less target type for the special-customer response parse.
 */
package com.synerel.hd.selfhelp.model;

public class SpecialCustomResult {
}
