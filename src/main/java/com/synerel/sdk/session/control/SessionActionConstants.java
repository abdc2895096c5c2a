/*
 * Names the local broadcast actions that session screens and controllers send and listen for.
 */
package com.synerel.sdk.session.control;

/**
 * Local broadcast actions of the session.
 */
public class SessionActionConstants {

    /**
     * Prefixing with the fully qualified class name turns SESSION_LOGOUT into
     * "com.synerel.sdk.session.control.SessionActionConstants.SESSION_LOGOUT". Moving or renaming
     * the class changes every action string.
     */
    private static final String PREFIX = SessionActionConstants.class.getName() + ".";

    public static final String SESSION_LOGIN_SUCCESS = PREFIX + "SESSION_LOGIN_SUCCESS";
    public static final String SESSION_LOGIN_FAILURE = PREFIX + "SESSION_LOGIN_FAILURE";
    public static final String SESSION_REGISTER_SUCCESS = PREFIX + "SESSION_REGISTER_SUCCESS";
    public static final String SESSION_LOGOUT = PREFIX + "SESSION_LOGOUT";
    public static final String SESSION_LOGIN_THIRD_SUCCESS = PREFIX + "SESSION_LOGIN_THIRD_SUCCESS";
    public static final String SESSION_OTHER_LOGIN_SUCCESS = PREFIX + "SESSION_OTHER_LOGIN_SUCCESS";
    public static final String SESSION_WEIXIN_LOGIN_SUCCESS = PREFIX + "SESSION_WEIXIN_LOGIN_SUCCESS";
    public static final String SESSION_WEIBO_LOGIN_SUCCESS = PREFIX + "SESSION_WEIBO_LOGIN_SUCCESS";
}
