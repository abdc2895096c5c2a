/*
 * Sorts the device's active connection into the codes NETWORK_NONE, NETWORK_2G, NETWORK_3G and
 * NETWORK_WIFI, and maps the decimal text of those codes to display names. It also finds a
 * non-loopback IPv4 address of the device. convertNetworkType expects String.valueOf of a
 * getNetWork result, as Utils.getNetWorkType passes it.
 */
package com.synerel.hd.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkHelper {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_WIFI = 4;

    /**
     * 当前网络: 0无网络, 2=2G, 3=3G, 4=WIFI, 移动网络3G及以上记为3
     */
    public static int getNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A missing active network, or one that exists but is not connected, both count as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than mobile, not only Wi-Fi (Ethernet, for example), is
        // reported as NETWORK_WIFI.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NETWORK_WIFI;
        }
        // Only the listed older subtypes count as 2G; every other mobile subtype, including
        // unknown and 4G ones, falls through to NETWORK_3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            default:
                return NETWORK_3G;
        }
    }

    /**
     * getNetWork的值转为名称
     */
    public static String convertNetworkType(String type) {
        if ("2".equals(type)) {
            return "2G";
        } else if ("3".equals(type)) {
            return "3G";
        } else if ("4".equals(type)) {
            return "WIFI";
        }
        // Any other text, including "0" for no network and null, gives an empty string.
        return "";
    }

    /**
     * 本机IPv4地址, 没有时返回""
     */
    public static String getIpAddress() {
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order and skips
            // IPv6 addresses.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while enumerating is logged, and the method falls through to return
            // the empty string.
            MyLog.error(NetworkHelper.class, e);
        }
        return "";
    }
}
