package com.synerel.hd.operation.web;

/**
 * Result asking to share the activity with the given id.
 */
public class GotoShareActivityUrlOverrideResult implements UrlOverrideResult {
	private int activityId;

	public GotoShareActivityUrlOverrideResult(int activityId) {
		this.activityId = activityId;
	}

	public int getActivityId() {
		return activityId;
	}
}
