package com.synerel.hd.operation.web;

/**
 * Holds two cart counters, count and rescount, set by the constructor and changeable through
 * setters. Equality stays by object identity.
 */
public class GotoUpdateCartCount implements UrlOverrideResult {
	private int count;
	private int rescount;

	public GotoUpdateCartCount(int count, int rescount) {
		super();
		this.count = count;
		this.rescount = rescount;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getRescount() {
		return rescount;
	}

	public void setRescount(int rescount) {
		this.rescount = rescount;
	}

}
