package com.synerel.sdk.session.otherplatform.weixin;

import java.io.Serializable;

/**
 * WeChat authorisation of the current login.
 */
public class WXAccessToken implements Serializable {
}
