/*
 * Stores and reads typed values in the app's private SharedPreferences file, which is named after
 * the package name. Methods that take a Context open the file from that Context, and the rest open
 * it through the application singleton, so that instance must exist before they run. Every method
 * reassigns the shared static handle before using it, so no method depends on what another call
 * left there. Writes go through commit(), which writes synchronously and reports success. The gift
 * selection is stored as one comma-joined id string plus an int type, and it is split back into a
 * list when read.
 */
package com.synerel.hd.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.mycoupon.ui.CouponSelectActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferencesUtils {
    private static final String TAG = PreferencesUtils.class.getSimpleName();

    /**
     * Shared by all methods and overwritten at the start of each call, so it only holds the most
     * recently fetched handle and carries no state between calls.
     */
    private static SharedPreferences mShareConfig;

    /**
     * 是否是临时用户(注册会员为FALSE，游客为TRUE)
     *
     * @return true：游客，false：会员
     */

    public static boolean isTempUser(Context mContext) {
        // A missing key reads as false, so a device with no stored flag is treated as a registered
        // member.
        mShareConfig = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        if (com.synerel.sdk.statistics.util.Utils.notNull(mShareConfig)) {
            return mShareConfig.getBoolean("is_temp_user", false);
        }
        return false;
    }

    /**
     * 用户是否需要设置密码
     */
    public static boolean isNeedUserSetPassword(Context context) {
        mShareConfig = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Calls isTempUser, which reopens the same file. A temporary user always gets false,
        // whatever the password flag holds.
        if (com.synerel.sdk.statistics.util.Utils.notNull(mShareConfig) && !isTempUser(context)) {
            return mShareConfig.getBoolean("is_user_need_setpassword", false);
        }
        return false;
    }

    public static void addConfigInfo(Context mContext, String key, String value) {
        // The write is skipped when the value fails the isNull check. Key and value are both
        // trimmed, so a key of " a " is stored as "a", and readers must look it up under the
        // trimmed form.
        if (!com.synerel.sdk.statistics.util.Utils.isNull(value)) {
            mShareConfig = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor conEdit = mShareConfig.edit();
            conEdit.putString(key.trim(), value.trim());
            conEdit.commit();
        }
    }

    public static void addConfigInfo(Context mContext, String key, Long value) {
        if (com.synerel.sdk.statistics.util.Utils.notNull(value)) {
            mShareConfig = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor conEdit = mShareConfig.edit();
            // Unlike the String overload, the key is stored exactly as given, without trimming.
            conEdit.putLong(key, value);
            conEdit.commit();
        }
    }

    public static String getStringByKey(Context mContext, String cKey) {
        String value = null;
        // The file is opened through the application singleton, not through the Context argument.
        // A missing key returns "".
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        if (mShareConfig != null) {
            value = mShareConfig.getString(cKey, "");
        }
        return value;
    }

    public static String getStringByKey(String cKey) {
        String value = null;
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        if (mShareConfig != null) {
            value = mShareConfig.getString(cKey, "");
        }
        return value;
    }

    public static String getStringByKey(String cKey, String defaultvalue) {
        String value = null;
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        if (mShareConfig != null) {
            // A missing key returns the caller's defaultvalue. null comes back only when the
            // handle itself is null.
            value = mShareConfig.getString(cKey, defaultvalue);
        }
        return value;
    }

    public static void saveString(String cKey, String value) {
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        // There is no null check on the handle here, unlike the getters.
        SharedPreferences.Editor conEdit = mShareConfig.edit();
        conEdit.putString(cKey, value);
        conEdit.commit();
    }

    public static long getLongByKey(String cKey) {
        long value = 0l;
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        if (mShareConfig != null) {
            // A missing key reads as 0.
            value = mShareConfig.getLong(cKey, 0l);
        }
        return value;
    }

    public static void saveLong(String cKey, Long value) {
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        SharedPreferences.Editor conEdit = mShareConfig.edit();
        conEdit.putLong(cKey, value);
        conEdit.commit();
    }

    public static void saveBoolean(String cKey, boolean value) {
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        SharedPreferences.Editor conEdit = mShareConfig.edit();
        conEdit.putBoolean(cKey, value);
        conEdit.commit();
    }

    public static boolean remove(String cKey) {
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);

        // Returns the result of commit(), which is true when the removal was written to storage.
        return mShareConfig.edit().remove(cKey).commit();
    }


    public static int getIntByKey(String cKey) {
        int value = -1;
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        if (mShareConfig != null) {
            // A missing key reads as -1, so a caller cannot tell an absent key from a stored -1.
            value = mShareConfig.getInt(cKey, -1);
        }
        return value;
    }

    public static boolean getBooleanByKey(String cKey) {
        boolean value = false;
        // The key is checked before the file is opened. The method returns false when the key
        // fails the check or is absent.
        if (com.synerel.sdk.statistics.util.Utils.notNull(cKey)) {
            mShareConfig =
                    VipHDApplication
                            .getInstance()
                            .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                    Context.MODE_PRIVATE);
            if (mShareConfig != null) {
                value = mShareConfig.getBoolean(cKey, false);
            }
        }
        return value;
    }

    public static void saveProvinceId(Context mContext, String proviceId) {
        mShareConfig = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        if (com.synerel.sdk.statistics.util.Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor edit = mShareConfig.edit();
            // The province id is kept under a fixed key and read back by getProvinceId.
            edit.putString("vipshop_province_id", proviceId);
            edit.commit();
        }
    }

    public static String getProvinceId(Context mContext) {
        mShareConfig = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        // Returns "" both when the key is absent and when the handle check fails.
        return com.synerel.sdk.statistics.util.Utils.notNull(mShareConfig) ? mShareConfig.getString("vipshop_province_id", "")
                : "";
    }

    public static void updateGifts(CouponSelectActivity.GiftBean giftBean) {
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        if (com.synerel.sdk.statistics.util.Utils.notNull(mShareConfig)) {
            SharedPreferences.Editor edit = mShareConfig.edit();
            List<String> arrays = giftBean.ids;
            StringBuilder ids = new StringBuilder();
            // Joins the ids with commas and no trailing separator: ["a","b","c"] becomes "a,b,c".
            // A null or empty list stores "", which getGifts reads back as no ids.
            if (arrays != null && arrays.size() > 0) {
                for (int i = 0; i < arrays.size(); i++) {
                    ids.append(arrays.get(i));
                    if (i != arrays.size() - 1) {
                        ids.append(",");
                    }
                }
            }
            edit.putString("cart_gifts_id", ids.toString());
            // The id string and the type are written in one commit, so both are saved together.
            edit.putInt("cart_gifts_type", giftBean.type);
            edit.commit();

            Logs.d(TAG, giftBean.toString());
        }
    }

    public static CouponSelectActivity.GiftBean getGifts() {
        CouponSelectActivity.GiftBean giftBean = null;
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);

        if (com.synerel.sdk.statistics.util.Utils.notNull(mShareConfig)) {
            giftBean = new CouponSelectActivity.GiftBean();
            String ids = mShareConfig.getString("cart_gifts_id", "");
            // An empty stored string leaves ids at whatever GiftBean starts with. "a,b,c" splits
            // into three entries. An id that itself contained a comma would come back as several
            // entries.
            if (com.synerel.sdk.statistics.util.Utils.notNull(ids)) {
                // The split array is copied into a new ArrayList so callers get a list they can
                // resize.
                giftBean.ids = new ArrayList<String>(Arrays.asList(ids.split(",")));
            }

            // A type that was never stored reads as -1.
            giftBean.type = mShareConfig.getInt("cart_gifts_type", -1);
        }
        Logs.d(TAG, giftBean.toString());
        return giftBean;
    }

    // 提现相关Key

    public static boolean isFirstWithDraw() {
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        if (com.synerel.sdk.statistics.util.Utils.notNull(mShareConfig)) {
            // Defaults to true until setFirstWithDraw stores false. False is also returned when
            // the handle check fails.
            return mShareConfig.getBoolean("is_first_withdraw", true);
        }
        return false;
    }

    public static void setFirstWithDraw() {
        // Once this is written, isFirstWithDraw returns false until the key is removed.
        saveBoolean("is_first_withdraw", false);
    }

    // 判断是否是第一次第三方登入
    public static boolean isFirstThridLoginTip() {
        mShareConfig =
                VipHDApplication
                        .getInstance()
                        .getSharedPreferences(VipHDApplication.getInstance().getPackageName(),
                                Context.MODE_PRIVATE);
        if (com.synerel.sdk.statistics.util.Utils.notNull(mShareConfig)) {
            // Defaults to true until setFirstThridLoginTip stores false under this key.
            return mShareConfig.getBoolean("is_first_thrid_login", true);
        }
        return false;
    }

    // 设置是第三方登入
    public static void setFirstThridLoginTip() {
        saveBoolean("is_first_thrid_login", false);
    }
}
