package com.synerel.hd.session.model.response;

import com.synerel.hd.session.model.entity.NewUserEntity;

/**
 * type: NewSessionResult <br/>
 *
 */
public class NewSessionResult extends NewSessionBaseResult<NewUserEntity>{

}
