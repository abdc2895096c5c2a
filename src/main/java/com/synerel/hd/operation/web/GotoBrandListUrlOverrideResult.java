package com.synerel.hd.operation.web;

/**
 * Result naming a special's brand list by special id, with its title.
 */
public class GotoBrandListUrlOverrideResult implements UrlOverrideResult {
	private int specialId;
	private String title;

	public GotoBrandListUrlOverrideResult(int specialId, String title) {
		this.specialId = specialId;
		this.title = title;
	}

	public int getSpecialId() {
		return specialId;
	}

	public String getTitle() {
		return title;
	}
}
