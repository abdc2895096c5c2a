/*
 * Persists the account session in SharedPreferences: the main login (user name, token, secret,
 * save time, third-party flag, password flag) in one file, a temporary token in a second, and
 * union-login cookie values with their expiry in a third. Two static caches mirror the stored
 * entities. mNewUserEntity is rebuilt on every readAccessToken, while mTempUserEntity is loaded
 * once by readTempToken and kept until writeTempToken or clearTempToken replaces it.
 * readAccessToken pulls in the union-login data, so a caller gets the whole session in one object,
 * and checkTempUserToken clears the temporary token 8 hours after it was saved.
 */
package com.synerel.hd.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.session.model.entity.NewUnionLoginEntity;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.sdk.base.BaseApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 用户帐号保存
 */
public class NewUserEntityKeeper
{
    /**
     * Distinct file names, so clear, clearTempToken and clearUnionLogin each wipe only their own
     * file.
     */
    private static final String PREFERENCES_NAME = "com_synerel_new_session";

    private static final String PREFERENCES_TEMP_NAME = "com_synerel_new_temp_session";

    private static final String PREFERENCES_UNIONLOGIN_NAME = "com_synerel_new_union_login_session";

    private static final String PREFERENCES_UNIONLOGIN_COOKIE_NAME = "com_synerel_new_union_login_cookie_session";

    private static final String KEY_ID = "uid";

    private static final String KEY_NAME = "uname";

    private static final String KEY_USER_TOKEN = "token";

    private static final String KEY_USER_SECRET = "secret";

    private static final String KEY_SAVE_TIME = "save_time";

    private static final String KEY_IS_THIRD = "is_third";

    private static final String KEY_TEMP_USER_TOKEN = "temp_token";

    private static final String KEY_TEMP_USER_SECRET = "temp_secret";

    private static final String KEY_TEMP_ID = "temp_uid";

    private static final String KEY_TEMP_SAVE_TIME = "temp_save_time";

    // 需要设置的登陆密码
    private static final String NEED_SET_PASSWORD = "need_set_password";

    /**
     * Last entity written or read; readAccessToken replaces it on every call and clear sets it to
     * null.
     */
    private static NewUserEntity mNewUserEntity;

    /**
     * Cache for readTempToken: once set, later reads return this object without touching
     * preferences.
     */
    private static NewUserEntity mTempUserEntity;

    private static final String KEY_UNIONLOGIN_VALUES = "unionlogin_values";

    private static final String KEY_UNIONLOGIN_EXPIREIN = "unionlogin_expire_in";

    private static final String KEY_UNIONLOGIN_EXPIRETIME = "unionlogin_expire_time";

    private static final String COOKIE_USERTOKEN = "cookie_usertoken";

    private static final String COOKIE_VALUE = "cookie_value";

    private static final String COOKIE_EXPIREIN = "cookie_expireIn";

    private static final String COOKIE_TIME = "cookie_time";

    /**
     * 保存用户帐号
     * 
     * @param newUserEntity 用户帐号
     */
    public static void writeAccessToken(NewUserEntity newUserEntity)
    {
        if (null == newUserEntity)
        {
            return;
        }

        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_NAME, newUserEntity.userName);
        editor.putString(KEY_USER_TOKEN, newUserEntity.tokenId);
        editor.putString(KEY_USER_SECRET, newUserEntity.tokenSecret);
        editor.putLong(KEY_SAVE_TIME, newUserEntity.saveTime);
        editor.putString(KEY_ID, newUserEntity.userId);
        // Saving a login always resets the set-password flag, so setNeedUserPassword(true) must
        // come after this call to stick.
        editor.putBoolean(NEED_SET_PASSWORD, false);
        editor.commit();

        // The caller's object is cached as is, so later changes to it show through mNewUserEntity.
        mNewUserEntity = newUserEntity;
    }

    /**
     * 获取用户帐号
     */
    public static synchronized NewUserEntity readAccessToken()
    {
        // A new entity on each call: missing strings default to "" and save time to 0, so a
        // logged-out state reads as an empty token and id rather than null.
        mNewUserEntity = new NewUserEntity();
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        mNewUserEntity.tokenId = pref.getString(KEY_USER_TOKEN, "");
        mNewUserEntity.tokenSecret = pref.getString(KEY_USER_SECRET, "");
        mNewUserEntity.saveTime = pref.getLong(KEY_SAVE_TIME, 0);
        mNewUserEntity.userId = pref.getString(KEY_ID, "");
        mNewUserEntity.userName = pref.getString(KEY_NAME, "");
        // An empty stored name falls back to the localized vip_member string, as in readUserName.
        if (TextUtils.isEmpty(mNewUserEntity.userName))
        {
            mNewUserEntity.userName = VipHDApplication.getInstance().getString(R.string.vip_member);
        }
        // Union-login data lives in its own file and is attached here so the returned entity
        // carries it.
        mNewUserEntity.newUnionLoginEntity = readUnionLoginEntity();
        return mNewUserEntity;
    }

    /**
     * 清空用户帐号
     */
    public static void clear()
    {
        mNewUserEntity = null;
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Name and third-party flag are read before commit wipes the file. Android applies an
        // editor's clear() before its puts, so a non-third-party user's name survives for the
        // login history while token, secret, id, flags and save time are removed.
        String name = pref.getString(KEY_NAME, "");
        boolean isThirdLogin = readIsThirdLogin();
        editor.clear();
        if (!isThirdLogin)
        {
            editor.putString(KEY_NAME, name);
        }
        editor.commit();
    }

    /**
     * 存放用户名（除了登陆历史）
     * 
     * @param userName
     */
    public static void writeUserName(String userName)
    {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_NAME, userName);
        editor.commit();
    }

    /**
     * 返回用户名（登陆历史用）
     * 
     * @return userName
     */
    public static String readUserNameWithLoginShow()
    {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        // Unlike readUserName, returns "" when nothing is stored, with no fallback.
        return pref.getString(KEY_NAME, "");
    }

    /**
     * 返回用户名
     * 
     * @return userName
     */
    public static String readUserName()
    {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        String userName = pref.getString(KEY_NAME, "");
        if (TextUtils.isEmpty(userName))
        {
            userName = VipHDApplication.getInstance().getString(R.string.vip_member);
        }
        return userName;
    }

    /**
     * 存放是否为第三方登陆
     * 
     * @param isThird
     */
    public static void writeIsThirdLogin(boolean isThird)
    {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KEY_IS_THIRD, isThird);
        editor.commit();
    }

    /**
     * 返回是否为第三方登录
     */
    public static boolean readIsThirdLogin()
    {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        return pref.getBoolean(KEY_IS_THIRD, false);
    }

    /**
     * 保存统一登录的cookie值
     * 
     * @param newUnionLoginEntity
     */
    public static void writeUnionLoginEntity(NewUnionLoginEntity newUnionLoginEntity)
    {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_UNIONLOGIN_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        StringBuilder values = new StringBuilder();
        // Entries are stored as "key=value" joined by ';' in the map's iteration order, e.g.
        // {a:"1", b:"x=y"} gives "a=1;b=x=y". For readUnionLoginEntity to split them back, keys
        // must not contain '=' and neither part may contain ';'.
        for (Iterator<Map.Entry<String, String>> iter = newUnionLoginEntity.values.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry<String, String> entry = iter.next();

            values.append(entry.getKey());
            values.append("=");
            values.append(entry.getValue());
            values.append(";");
        }
        // 去掉末尾的分隔符
        if (values.length() > 0)
        {
            values.deleteCharAt(values.length() - 1);
        }
        editor.putString(KEY_UNIONLOGIN_VALUES, values.toString());
        editor.putLong(KEY_UNIONLOGIN_EXPIREIN, newUnionLoginEntity.expireIn);
        editor.putLong(KEY_UNIONLOGIN_EXPIRETIME, newUnionLoginEntity.expireTime);

        editor.commit();
    }

    /**
     * 获取统一登录的cookie值
     */
    public static NewUnionLoginEntity readUnionLoginEntity()
    {
        NewUnionLoginEntity newUnionLoginEntity = new NewUnionLoginEntity();
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_UNIONLOGIN_NAME,
                Context.MODE_APPEND);

        // Missing expiry values read as 0.
        newUnionLoginEntity.expireIn = pref.getLong(KEY_UNIONLOGIN_EXPIREIN, 0);
        newUnionLoginEntity.expireTime = pref.getLong(KEY_UNIONLOGIN_EXPIRETIME, 0);
        String values = pref.getString(KEY_UNIONLOGIN_VALUES, "");
        HashMap<String, String> valuesMap = new HashMap<String, String>();
        if (!Utils.isNull(values))
        {
            // Example: "a=1;b=x=y;c" becomes {a:"1", b:"x=y", c:""}; a repeated key keeps its last
            // value.
            String[] valuesMapStr = values.split(";");
            for (int i = 0; i < valuesMapStr.length; i++)
            {
                // 只按第一个"="拆分，值里可能含有"="或为空
                String[] keyValue = valuesMapStr[i].split("=", 2);
                valuesMap.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        newUnionLoginEntity.values = valuesMap;

        return newUnionLoginEntity;
    }

    /**
     * 清除统一登录的cookie值
     */
    public static void clearUnionLogin()
    {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_UNIONLOGIN_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Removes the values and both expiry fields; the main session file is untouched.
        editor.clear();
        editor.commit();
    }

    /**
     * 保存临时token
     */
    public static void writeTempToken(NewUserEntity newTempUserEntity)
    {
        if (null == newTempUserEntity)
        {
            return;
        }

        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_TEMP_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();

        editor.putString(KEY_TEMP_USER_TOKEN, newTempUserEntity.tokenId);
        editor.putString(KEY_TEMP_USER_SECRET, newTempUserEntity.tokenSecret);
        editor.putString(KEY_TEMP_ID, newTempUserEntity.userId);
        // The caller's entity gets its saveTime overwritten with the current clock, which is what
        // checkTempUserToken later measures against.
        newTempUserEntity.saveTime = System.currentTimeMillis();
        editor.putLong(KEY_TEMP_SAVE_TIME, newTempUserEntity.saveTime);
        editor.commit();

        // Caching here means readTempToken returns this same object without rereading preferences.
        mTempUserEntity = newTempUserEntity;
    }

    /**
     * 获取临时token值
     */
    public static NewUserEntity readTempToken()
    {
        // Returns the cached object without rereading; within this class only writeTempToken and
        // clearTempToken change it afterwards. With nothing stored, the fields read as "" and
        // saveTime as 0.
        if (mTempUserEntity != null)
            return mTempUserEntity;
        mTempUserEntity = new NewUserEntity();
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_TEMP_NAME,
                Context.MODE_APPEND);

        mTempUserEntity.tokenId = pref.getString(KEY_TEMP_USER_TOKEN, "");
        mTempUserEntity.tokenSecret = pref.getString(KEY_TEMP_USER_SECRET, "");
        mTempUserEntity.userId = pref.getString(KEY_TEMP_ID, "");
        mTempUserEntity.saveTime = pref.getLong(KEY_TEMP_SAVE_TIME, 0);
        return mTempUserEntity;
    }

    /**
     * 清空临时token值
     */
    public static void clearTempToken()
    {
        // Nulling the cache makes the next readTempToken reload from the now-empty file, giving
        // empty strings and saveTime 0.
        mTempUserEntity = null;
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_TEMP_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 校验临时token是否过期，过期则销毁
     */
    public static void checkTempUserToken()
    {
        // The local name shadows the static cache but holds the same object readTempToken returns.
        NewUserEntity mTempUserEntity = NewUserEntityKeeper.readTempToken();
        long currentTime = System.currentTimeMillis();
        long preTime = mTempUserEntity.saveTime;

        // 8 * 60 * 60 * 1000 = 28,800,000 ms. A saveTime of 0 (nothing saved) is far older than
        // this and triggers a clear; a clock set back before saveTime gives a negative difference
        // and keeps the token.
        if ((currentTime - preTime) >= (8 * 60 * 60 * 1000))// 超过8小时
        {
            NewUserEntityKeeper.clearTempToken();
            return;
        }
    }

    /**
     * 设置用户需要补全登陆密码
     */
    public static void setNeedUserPassword(boolean isNeedSetPassword)
    {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Stored in the main session file, so clear() erases it and the next writeAccessToken
        // resets it to false.
        editor.putBoolean(NEED_SET_PASSWORD, isNeedSetPassword);
        editor.commit();
    }

    /**
     * 是否需要补全登录密码
     */
    public static boolean isNeedUserSetPassword()
    {
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        // Defaults to false when never set or after clear().
        return pref.getBoolean(NEED_SET_PASSWORD, false);
    }
}
