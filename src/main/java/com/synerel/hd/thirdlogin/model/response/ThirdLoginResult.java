/*
 * Typed third-party login response whose payload is a ThirdLoginBean.
 */
package com.synerel.hd.thirdlogin.model.response;

import com.synerel.hd.common.base.BaseResult;
import com.synerel.hd.thirdlogin.model.entity.ThirdLoginBean;

public class ThirdLoginResult extends BaseResult<ThirdLoginBean> {

}
