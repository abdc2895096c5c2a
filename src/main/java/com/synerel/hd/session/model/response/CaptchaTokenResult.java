package com.synerel.hd.session.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.session.model.entity.CaptchaTokenEntity;

/**
 * Type: CaptchaTokenResult <br/>
 * Desc: 请求华丽验证码结果实体类<br/>
 */
public class CaptchaTokenResult extends BaseResult<CaptchaTokenEntity>{

}
