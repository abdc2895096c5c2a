/*
 * Serializable holder of one third-party login outcome's tokens and user identity, carried as the
 * payload of ThirdLoginResult.
 */
package com.synerel.hd.thirdlogin.model.entity;

import java.io.Serializable;

public class ThirdLoginBean implements Serializable {
	public String loginType;
	public String bindToken;
	public String tokenId;
	public String tokenSecret;
	public String userId;
	public String username;
	public String isFirst;
	public String ssid;
}
