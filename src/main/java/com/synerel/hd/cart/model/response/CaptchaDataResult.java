package com.synerel.hd.cart.model.response;

import com.synerel.hd.cart.model.entity.CaptchaDataBean;

/**
 * @ClassName: CaptchaDataResult
 */
public class CaptchaDataResult extends CartBaseResult<Object, CaptchaDataBean> {
}
