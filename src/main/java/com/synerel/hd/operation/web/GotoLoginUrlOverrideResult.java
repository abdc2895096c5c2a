/*
 * Login result with an optional type string. setType returns this so it can be chained. Equality
 * and hashing ignore type, so all instances are equal and hash to 10.
 */
package com.synerel.hd.operation.web;

public class GotoLoginUrlOverrideResult implements UrlOverrideResult {
	private String type;

	public GotoLoginUrlOverrideResult setType(String type) {
		this.type = type;
		return this;
	}

	public String getType() {
		return type;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GotoLoginUrlOverrideResult))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return 10;
	}
}
