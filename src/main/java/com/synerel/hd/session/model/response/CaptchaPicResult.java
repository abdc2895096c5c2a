package com.synerel.hd.session.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.session.model.entity.CaptchaPicEntity;

/**
 * Type: CaptchaPicResult <br/>
 * Desc: 获取华丽验证码图片结果实体类<br/>
 */
public class CaptchaPicResult extends BaseResult<CaptchaPicEntity> {

}
