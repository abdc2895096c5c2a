/*
 * Declares the response whose data payload is a RegisterCodeEntity, reusing NewSessionBaseResult's
 * code, data and msg fields.
 */
package com.synerel.hd.session.model.response;

import com.synerel.hd.session.model.entity.RegisterCodeEntity;

public class RegisterCodeResult extends NewSessionBaseResult<RegisterCodeEntity> {

}
