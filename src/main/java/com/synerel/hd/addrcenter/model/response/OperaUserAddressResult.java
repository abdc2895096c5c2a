package com.synerel.hd.addrcenter.model.response;

import com.synerel.hd.common.base.BaseResult;

/**
 * Answer of the address update and delete calls; code 1 means done.
 */
public class OperaUserAddressResult extends BaseResult<Object> {

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
