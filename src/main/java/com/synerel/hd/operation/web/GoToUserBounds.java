/*
 * Empty UrlOverrideResult marker type with no fields or methods.
 */
package com.synerel.hd.operation.web;

public class GoToUserBounds implements UrlOverrideResult {

}
