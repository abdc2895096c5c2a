/*
 * Stateless result type. Any two instances are equal, and every instance hashes to 9.
 */
package com.synerel.hd.operation.web;

public class GotoHomePageUrlOverrideResult implements UrlOverrideResult {

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GotoHomePageUrlOverrideResult))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return 9;
	}
}
