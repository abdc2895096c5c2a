/*
 * Holds a URL, title and special flag. Equality and hashing cover all three fields and treat null
 * strings as equal to each other.
 */
package com.synerel.hd.operation.web;

public class GotoNewSpecialActivityUrlOverrideResult implements UrlOverrideResult {
	private String url;
	private String title;
	private boolean isSpecial;

	public GotoNewSpecialActivityUrlOverrideResult(String url, String title, boolean isSpecial) {
		this.url = url;
		this.title = title;
		this.isSpecial = isSpecial;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSpecial() {
		return isSpecial;
	}

	public void setSpecial(boolean isSpecial) {
		this.isSpecial = isSpecial;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GotoNewSpecialActivityUrlOverrideResult))
			return false;

		GotoNewSpecialActivityUrlOverrideResult that = (GotoNewSpecialActivityUrlOverrideResult) o;

		// The boolean is compared first, before the string comparisons.
		if (isSpecial != that.isSpecial)
			return false;
		if (title != null ? !title.equals(that.title) : that.title != null)
			return false;
		if (url != null ? !url.equals(that.url) : that.url != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Folds url, then title, then the flag as 1 or 0. For example, url "a", a null title and
		// false give 97 * 31 * 31 = 93217.
		int result = url != null ? url.hashCode() : 0;
		result = 31 * result + (title != null ? title.hashCode() : 0);
		result = 31 * result + (isSpecial ? 1 : 0);
		return result;
	}
}
