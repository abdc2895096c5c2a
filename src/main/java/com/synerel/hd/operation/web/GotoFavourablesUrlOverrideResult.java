/*
 * Stateless result type. Any two instances are equal, and every instance hashes to 8.
 */
package com.synerel.hd.operation.web;

public class GotoFavourablesUrlOverrideResult implements UrlOverrideResult {

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GotoFavourablesUrlOverrideResult))
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		return 8;
	}
}
