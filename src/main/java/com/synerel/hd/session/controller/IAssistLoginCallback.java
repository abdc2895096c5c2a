/*
 * Single-method listener: onAssistLogin takes no arguments and returns nothing.
 */
package com.synerel.hd.session.controller;

public interface IAssistLoginCallback {
    void onAssistLogin();
}
