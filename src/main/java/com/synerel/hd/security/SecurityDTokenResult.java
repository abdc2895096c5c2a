package com.synerel.hd.security;

import com.synerel.hd.common.base.BaseResult;

/**
 * 设备唯一ID网络请求回参
 */

public class SecurityDTokenResult extends BaseResult<SecurityDToken> {
}
