/*
 * Receives the useTempSession outcome: login, temp or error, plus a user entity.
 */
package com.synerel.hd.session.controller;

import com.synerel.hd.session.model.entity.NewUserEntity;

public interface TempSessionCallback {
	public void callback(NewSessionController.TempConditionEnum statusCode, NewUserEntity userEntity);
}
