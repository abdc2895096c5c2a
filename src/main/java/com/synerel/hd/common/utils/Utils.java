/*
 * Static helpers used across the app for several jobs. They cover device and process facts,
 * network state built on NetworkHelper, screen size and dp conversion, and money, time and string
 * formatting. They also handle input checks, a system download of an apk, and Chinese-to-pinyin
 * transliteration. Many methods only forward to NetworkHelper, StringHelper, UrlUtils or SDK
 * utilities. The only shared state is a lazily created Transliterator that every toPinyin call
 * reuses.
 */
package com.synerel.hd.common.utils;

import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.icu.text.Transliterator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.synerel.hd.BuildConfig;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.salesreturn.model.ReturnVisitTimeResult;
import com.synerel.hd.session.model.entity.NewUserEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 通用工具
 */
public class Utils {

    /**
     * Created on the first toPinyin call and reused by later calls.
     */
    private static Transliterator pinyinTransliterator;

    /** null或空白字符串 */
    public static boolean isNull(Object obj) {
        return com.synerel.sdk.base.utils.Utils.isNull(obj);
    }

    public static boolean notNull(Object obj) {
        return !isNull(obj);
    }

    /** 设备id */
    public static String getMid() {
        return com.synerel.sdk.statistics.util.Utils.getMid();
    }

    /** 当前进程名, 取不到时为包名 */
    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the loop picks the entry whose pid is this
        // process's own.
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid && info.processName != null) {
                    return info.processName;
                }
            }
        }
        // Falls back to the package name, which is also the default main process name.
        return context.getPackageName();
    }

    public static boolean isApkDebugable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** 运营商名称 */
    public static String getProvidersName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperatorName();
    }

    public static String getImsi(Context context) {
        // Reading the subscriber id needs phone-state permission; a SecurityException or a null
        // manager is logged and returns an empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (Exception e) {
            MyLog.error(Utils.class, e);
            return "";
        }
    }

    /** 网络名称, 如WIFI/3G */
    public static String getNet(Context context) {
        return getNetWorkType(context);
    }

    public static String getNetWorkType(Context context) {
        // Turns the numeric code into text for convertNetworkType: 4 becomes "4" and then "WIFI",
        // while 0 ends up as "".
        return NetworkHelper.convertNetworkType(String.valueOf(getNetWork(context)));
    }

    /** 0无网络, 2=2G, 3=3G, 4=WIFI */
    public static int getNetWork(Context context) {
        return NetworkHelper.getNetWork(context);
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isNetworkAvailable() {
        // Uses the application instance as context, so callers without a Context can still check.
        return isNetworkAvailable(VipHDApplication.getInstance());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, and both callers check for that.
        return cm.getActiveNetworkInfo();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 3 dp at density 1.5 is
        // 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 特卖价字号(dip), 越长越小 */
    public static float computeSpecialPriceTextSize(int len) {
        // Lengths up to 4 get 18, lengths 5 to 6 get 16 and longer ones get 14, so "199.00" with 6
        // characters gets 16.
        if (len <= 4) {
            return 18;
        } else if (len <= 6) {
            return 16;
        }
        return 14;
    }

    public static String getPackChannel() {
        return BuildConfig.CHANNEL_ID;
    }

    public static String getPackChannelId() {
        return BuildConfig.CHANNEL_ID;
    }

    /** 已登录时给url加上用户名参数 */
    public static String dealUrlAddUserName(Context context, String url) {
        // An empty url, no stored user or a user without tokenId returns the url unchanged; only a
        // logged-in user gets the username query parameter.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        NewUserEntity user = NewUserEntityKeeper.readAccessToken();
        if (user == null || TextUtils.isEmpty(user.tokenId)) {
            return url;
        }
        return UrlUtils.addQueryParameter(url, "username", user.userName);
    }

    public static String getHost(String url) {
        return UrlUtils.getHost(url);
    }

    public static boolean isColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        // parseColor accepts forms such as #RRGGBB, #AARRGGBB and some color names; anything else
        // throws and gives false.
        try {
            Color.parseColor(color);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 秒数转为{天, 时, 分, 秒}, 不大于0时返回null */
    public static int[] getFormatTime(long seconds) {
        if (seconds <= 0) {
            return null;
        }
        // 90061 s is 86400 + 3600 + 60 + 1, so the result is {1, 1, 1, 1}.
        return new int[]{(int) (seconds / 86400), (int) (seconds % 86400 / 3600), (int) (seconds % 3600 / 60), (int) (seconds % 60)};
    }

    /** 订单30分钟支付剩余时间(毫秒) */
    public static long calculateOrderRestTime(long addTime) {
        // addTime must be in milliseconds on the same clock as getExactlyCurrentTime; 30*60*1000 =
        // 1800000 ms is the payment window, and a deadline already past clamps to 0.
        long rest = addTime + 30 * 60 * 1000 - VipHDApplication.getInstance().getExactlyCurrentTime();
        return rest > 0 ? rest : 0;
    }

    /** 金额显示, 如"-15"为"-¥15.00" */
    public static String formal_money(String money) {
        String sign = "";
        // A leading minus moves in front of the currency sign; null or unparsable text formats as
        // 0, so null gives "¥0.00".
        if (money != null && money.trim().startsWith("-")) {
            sign = "-";
            money = money.trim().substring(1);
        }
        // DecimalFormat rounds half-even, so "2.125" shows as ¥2.12.
        return sign + "\u00a5" + new DecimalFormat("0.00").format(NumberUtils.stringToDouble(money));
    }

    /** <tag>文字</tag> 转为指定颜色的font标签 */
    public static String formatColorString(String msg, String tag, String color) {
        if (msg == null) {
            return null;
        }
        // Uses plain text replace, not regex, on every occurrence: with tag "b" and color
        // "#ff0000", "<b>5</b>" becomes "<font color='#ff0000'>5</font>".
        return msg.replace("<" + tag + ">", "<font color='" + color + "'>").replace("</" + tag + ">", "</font>");
    }

    /** 去掉末尾逗号 */
    public static String subString(StringBuffer buffer) {
        if (buffer == null || buffer.length() == 0) {
            return "";
        }
        String str = buffer.toString();
        // Removes only one trailing comma, so "a,b,," becomes "a,b,".
        return str.endsWith(",") ? str.substring(0, str.length() - 1) : str;
    }

    /** n位随机字母数字 */
    public static String getCharAndNum(int n) {
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Each character is drawn independently from the 62 candidates, and an n of 0 or less
        // gives an empty string.
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** 卡号后四位 */
    public static String getFourEndNumber(String card) {
        // Null, or a card of 4 characters or fewer, is returned as given.
        if (card == null || card.length() <= 4) {
            return card;
        }
        return card.substring(card.length() - 4);
    }

    public static boolean isCellphone(String str) {
        return StringHelper.isCellphone(str);
    }

    public static boolean isBankCard(String card) {
        // Spaces are removed first, so "6222 0000 0000 0000" counts as 16 digits and passes; 12 to
        // 19 digits are accepted.
        return card != null && card.replace(" ", "").matches("^\\d{12,19}$");
    }

    public static boolean isNumOrLetter(String str) {
        return str != null && str.matches("^[0-9A-Za-z]+$");
    }

    /** 独立购买(立即购买)商品: 独立购买标记或海淘 */
    public static boolean isIndependentBuyProduct(int isIndependent, boolean isHaitao) {
        return isIndependent == 1 || isHaitao;
    }

    /** 本机从未登录过的用户 */
    public static boolean isNewCustom() {
        // A stored login-screen user name marks the device as having logged in before, and null or
        // empty means a new user.
        return TextUtils.isEmpty(NewUserEntityKeeper.readUserNameWithLoginShow());
    }

    public static boolean isValidVisitTime(String value, ArrayList<ReturnVisitTimeResult.VisitTime> visitTimes) {
        if (value == null || visitTimes == null) {
            return false;
        }
        for (ReturnVisitTimeResult.VisitTime time : visitTimes) {
            // Matches by exact string equality with each entry's value and skips null entries.
            if (time != null && value.equals(time.value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWXExist(Context context) {
        try {
            // Looks up the named package with no extra flags; NameNotFoundException means it is
            // not installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 本应用任务在最近任务中的位置, 0为前台; 没有时为-1 */
    public static int getAppRunningCode(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list runs most recent first, so index 0 means this app's task is on top; newer
        // Android versions return only the caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
        if (tasks != null) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).topActivity != null
                        && context.getPackageName().equals(tasks.get(i).topActivity.getPackageName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** 系统下载器下载apk */
    public static void startDownloadApk(Context context, String url, String title, String desc) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription(desc);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves under the public Downloads directory, named after the url's last path segment, and
        // the notification stays visible after completion.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    /** 汉字转拼音(小写, 无空格), 其余字符原样保留 */
    public static String toPinyin(Context context, String str) {
        if (str == null) {
            return "";
        }
        if (pinyinTransliterator == null) {
            // The compound rule turns Han into Latin, strips accents to ASCII and lowercases;
            // spaces are removed afterwards, so "北京" gives "beijing"; android.icu needs API level
            // 24.
            pinyinTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");
        }
        return pinyinTransliterator.transliterate(str).replace(" ", "");
    }

    /** 省份名转拼音 */
    public static String toPinyinForWareHouse(Context context, String province) {
        return toPinyin(context, province);
    }
}
