package com.synerel.hd.session.model.response;

import com.synerel.hd.session.model.entity.NewFDSEntity;

/**
 * type: NewFDSResult <br/>
 * desc: 新 FDS 验证码获取 结果 <br/>
 *
 */
public class NewFDSResult  extends NewSessionBaseResult<NewFDSEntity>{

}
