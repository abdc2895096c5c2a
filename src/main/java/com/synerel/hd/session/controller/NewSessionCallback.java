/*
 * Receives the useSession outcome: source flag, login state and user entity.
 */
package com.synerel.hd.session.controller;

import com.synerel.hd.session.model.entity.NewUserEntity;

public interface NewSessionCallback {
	public void callback(int from, boolean isLogin, NewUserEntity userEntity);
}
