/*
 * Request parameters for looking up an account by a mobile number.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class GetAccountByPhoneParam extends MiddleBaseParam {

  public   String mobile;
}
