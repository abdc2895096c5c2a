/*
 * Result that carries a single on/off flag, set through a chained switchOpen call that returns the
 * same instance.
 */
package com.synerel.hd.operation.web;

public class ObservingShakeResult implements UrlOverrideResult {
	
	private boolean open_switch;
	
	public ObservingShakeResult switchOpen(boolean b){
		open_switch = b;
		return this;
	}
	public boolean getOpenSwitch(){
		return open_switch;
	}

}
