/*
 * Single-method listener: onFlowOver takes no arguments and returns nothing.
 */
package com.synerel.hd.session.controller;

public interface IFlowOverCallback {
    void onFlowOver();
}
