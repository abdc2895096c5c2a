/*
 * Request parameters for checking whether a mobile number is available.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.common.base.MiddleBaseParam;

public class MobileAvaiParam extends MiddleBaseParam {
    public String mobile;
}
