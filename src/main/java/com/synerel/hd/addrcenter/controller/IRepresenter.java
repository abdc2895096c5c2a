/*
 * Contract for a component that can be shown and dismissed.
 */
package com.synerel.hd.addrcenter.controller;

public interface IRepresenter {
	
    void show();  
    void dismiss();
}
