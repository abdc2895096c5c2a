package com.synerel.hd.session.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.session.model.entity.VerifiedMobileEntity;

/**
 * Type: GetVerifiedMobileResult <br/>
 * Desc: 根据手机号或者邮箱获取token结果实体类<br/>
 */
public class GetVerifiedMobileResult extends BaseResult<VerifiedMobileEntity> {

}
