/*
 * Result whose payload is the static nested class UserType, which holds one user_type string.
 */
package com.synerel.hd.main.model.response;

import com.synerel.hd.common.base.BaseResult;

public class UserTypeResult extends BaseResult<UserTypeResult.UserType> {

    public static class UserType {
        public String user_type; // 用户类型
    }
}
