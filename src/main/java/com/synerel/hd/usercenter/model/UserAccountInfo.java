/*
 * Account info bean filled by Gson through the serialized names. It exposes read-only getters, and
 * each field defaults to an empty string.
 */
package com.synerel.hd.usercenter.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserAccountInfo {
   
	@SerializedName("user_name")
	private String userName = "";
    
    @SerializedName("valid_mark")
    private String validMark = "";
    
    @SerializedName("id")
    private String userId = "";
    
    @SerializedName("degree_desc")
    private String degreeDesc = "";

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getDegreeDesc() {
		return degreeDesc;
	}

	/**
	 * An empty or null mark yields "0", so this getter never hands callers an empty point value.
	 */
	public String getValidMark() {
		if(TextUtils.isEmpty(validMark)){
			return "0";
		}
		return validMark;
	}
}
