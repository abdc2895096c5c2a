package com.synerel.hd.session.model.response;

import com.synerel.hd.session.model.entity.ProtectLoginEntity;

/**
 * type: ProtectLoginResult <br/>
 * desc: 网络延时数据保护性登录结果<br/>
 *
 */
public class ProtectLoginResult extends NewSessionBaseResult<ProtectLoginEntity> {
}
