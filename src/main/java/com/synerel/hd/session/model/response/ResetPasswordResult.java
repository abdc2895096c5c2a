package com.synerel.hd.session.model.response;

import com.synerel.hd.common.base.BaseResult;

/**
 * Type: ResetPasswordResult <br/>
 * Desc: 修改密码结果实体类<br/>
 */
public class ResetPasswordResult extends BaseResult<Object> {

}
