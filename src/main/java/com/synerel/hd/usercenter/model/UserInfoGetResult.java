/*
 * Typed reply of the user info call whose data holds the level text, user name and nick name;
 * getData returns the data field of the BaseResult envelope.
 */
package com.synerel.hd.usercenter.model;

import com.synerel.hd.common.base.BaseResult;

/**
 * Reply of /user/info/get: level, user name and nick name.
 */
public class UserInfoGetResult extends BaseResult<UserInfoGetResult.DataEntity> {

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        public String degree_desc;
        public String username;
        public String nick_name;

        public String getDegree_desc() {
            return degree_desc;
        }

        public String getNick_name() {
            return nick_name;
        }
    }
}
