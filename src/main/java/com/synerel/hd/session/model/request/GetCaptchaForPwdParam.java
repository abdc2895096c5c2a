/*
 * Request parameters for fetching a password captcha, with no fields beyond its parent.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetCaptchaForPwdParam extends MiddleBaseParam {

}
