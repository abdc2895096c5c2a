/*
 * Receives the string-map result of a login, registration or union-login request.
 */
package com.synerel.hd.web.module;

import java.util.Map;

public interface IUserCallback {

    public void callback(Map<String, String> result);
}
