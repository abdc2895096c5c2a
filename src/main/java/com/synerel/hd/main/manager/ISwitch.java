/*
 * Declares two boolean switch lookups, each keyed by a string code.
 */
package com.synerel.hd.main.manager;

public interface ISwitch {
	public boolean getMiddleSwitch(String code);
	
	public boolean getOperateSwitch(String code);
}
