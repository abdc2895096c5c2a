/*
 * Declares user account actions: login, registration and union login report back through
 * IUserCallback, while logout and getUserInfo act directly.
 */
package com.synerel.hd.web.module;

import android.content.Context;

import java.util.Map;

public interface IUser {

    /** 登录 **/
    public void login(Context ctx,IUserCallback callback);

    /** 注册 **/
    public void register(Context ctx,IUserCallback callback);

    /** 联合登录 **/
    public void unionLogin(IUserCallback callback);

    /** 注销 **/
    public void logout();

    /** 获取客户端的用户信息 **/
    public Map<String, String> getUserInfo();
}
