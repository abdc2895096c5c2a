package com.synerel.hd.session.model.response;

import com.synerel.hd.session.model.entity.NewUnionLoginEntity;

/**
 * Type: NewUnionLoginResult <br/>
 * Desc: 新接口-联合登录注册<br/>
 */
public class NewUnionLoginResult extends NewSessionBaseResult<NewUnionLoginEntity> {

}
