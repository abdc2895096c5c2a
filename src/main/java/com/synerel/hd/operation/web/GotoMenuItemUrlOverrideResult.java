/*
 * Pairs a typeID with a typeValue. Equality compares both null-safely, so two nulls match.
 */
package com.synerel.hd.operation.web;

public class GotoMenuItemUrlOverrideResult implements UrlOverrideResult {
	private String typeID;
	private String typeValue;

	public GotoMenuItemUrlOverrideResult(String typeID, String typeValue) {
		this.typeID = typeID;
		this.typeValue = typeValue;
	}

	public String getTypeID() {
		return typeID;
	}

	public void setTypeID(String typeID) {
		this.typeID = typeID;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GotoMenuItemUrlOverrideResult))
			return false;

		GotoMenuItemUrlOverrideResult that = (GotoMenuItemUrlOverrideResult) o;

		if (typeID != null ? !typeID.equals(that.typeID) : that.typeID != null)
			return false;
		if (typeValue != null ? !typeValue.equals(that.typeValue) : that.typeValue != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Example: a null typeID with typeValue "a" hashes to 97, while typeID "a" with a null
		// typeValue hashes to 97 * 31 = 3007. Order therefore matters.
		int result = typeID != null ? typeID.hashCode() : 0;
		result = 31 * result + (typeValue != null ? typeValue.hashCode() : 0);
		return result;
	}
}
