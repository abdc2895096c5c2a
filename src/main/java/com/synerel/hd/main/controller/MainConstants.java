/*
 * Shared constants: an intent action string and two fragment page type codes, 0 for main and 1 for
 * child.
 */
package com.synerel.hd.main.controller;

public class MainConstants {
    public static final String ACTION_GOTO_UCENTER = "com.synerel.hd.gotoucenter.from.payresult";
    public static final int FRAGMENT_PAGE_TYPE_MAIN = 0;
    public static final int FRAGMENT_PAGE_TYPE_CHILD = 1;
}
