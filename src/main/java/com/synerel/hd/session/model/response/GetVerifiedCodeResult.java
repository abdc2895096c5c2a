package com.synerel.hd.session.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.session.model.entity.VerifiedCodeEntity;

/**
 * Type: GetVerifiedCodeResult <br/>
 * Desc: 根据token刷新验证码结果实体类<br/>
 */
public class GetVerifiedCodeResult extends BaseResult<VerifiedCodeEntity> {

}
