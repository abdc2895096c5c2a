package com.synerel.hd.session.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.session.model.entity.CaptchaEntity;

/**
 * Type: GetCaptchaForPwdResult <br/>
 * Desc: 获取找回密码验证码结果实体类<br/>
 */
public class GetCaptchaForPwdResult extends BaseResult<CaptchaEntity> {

}
