/*
 * Parameter object with three flags, for degree, username and avatar, all defaulting to true.
 */
package com.synerel.hd.usercenter.model;

import com.synerel.hd.common.base.MiddleBaseParam;

public class UserInfoGetParam extends MiddleBaseParam{
    public boolean hasDegree = true;
    public boolean hasUsername = true;
    public boolean hasAvatar = true; //是否获取头像
}
