/*
 * Names the session result type whose payload is a UserResult, for token exchange.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.session.model.response.NewSessionBaseResult;
import com.synerel.hd.session.model.response.UserResult;

public class ExchangeTokenResult extends NewSessionBaseResult<UserResult> {
}
