/*
 * Gathers device facts through stateless static lookups: telephony and SIM identifiers, Wi-Fi MAC,
 * network type, screen size, CPU frequency and core count, memory, model, sensor descriptions,
 * build and kernel strings, Android ID and SDK level. Lookups through system services or files
 * catch exceptions and fall back to null or 0. The other getters read Build, System, Runtime or
 * settings values directly.
 */
package com.synerel.hd.security;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Device facts for the device-token report. A fact that cannot be read (missing permission or
 * hardware) comes back as null or 0, never as an exception.
 */
public class SecurityUtils {

    /**
     * If the context offers no such service, the cast yields null and the callers' catch turns the
     * failure into null.
     */
    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getImei(Context context) {
        try {
            // Without the phone-state permission this throws SecurityException, which the catch
            // turns into null.
            return telephony(context).getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getCcid(Context context) {
        try {
            return telephony(context).getSimSerialNumber();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getWifiMac(Context context) {
        try {
            // Goes through the application context to obtain the Wi-Fi service.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // With no active network this gives null instead of a type name such as "WIFI" or
            // "MOBILE".
            return info == null ? null : info.getTypeName();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getScreenWidthHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Joined with '*', so a 1080 by 1920 display gives "1080*1920". The order follows the
        // current orientation.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** Max frequency of cpu0 in kHz, 0 when unreadable. */
    public static int getCpuFrequence() {
        BufferedReader reader = null;
        try {
            // The file holds one number in kHz, so 1800000 means 1.8 GHz. A missing file, an empty
            // first line or non-numeric text ends in the catch.
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            return Integer.parseInt(reader.readLine().trim());
        } catch (Exception e) {
            return 0;
        } finally {
            // A failure to close is ignored because the result, or 0, is already decided.
            try {
                if (reader != null) reader.close();
            } catch (Exception e) {
            }
        }
    }

    public static int getCpuCoreNum() {
        // Counts the processors available to the VM at this moment; the value can change while the
        // app runs.
        return Runtime.getRuntime().availableProcessors();
    }

    /** Total memory in bytes. */
    public static long getMemorySize(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            // Fills info in place; totalMem is then the system's total RAM in bytes.
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getGyroscopeInfo(Context context) {
        return getSensorInfo(context, Sensor.TYPE_GYROSCOPE);
    }

    public static String getGravityInfo(Context context) {
        // Reports the accelerometer as the gravity sensor.
        return getSensorInfo(context, Sensor.TYPE_ACCELEROMETER);
    }

    private static String getSensorInfo(Context context, int type) {
        try {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = sm.getDefaultSensor(type);
            // Joins four properties with commas, as name,vendor,maxRange,resolution. A device
            // without that sensor gives null, and the floats print in Java's float form, such as
            // 19.6133.
            return sensor == null ? null : sensor.getName() + "," + sensor.getVendor() + "," + sensor.getMaximumRange()
                    + "," + sensor.getResolution();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    /** Kernel version. */
    public static String getCoreVersion() {
        // Reads the os.version system property, which on Android holds the kernel release string.
        return System.getProperty("os.version");
    }

    /** Baseband version. */
    public static String getBandVersion() {
        // Can be null when the radio version is not known.
        return Build.getRadioVersion();
    }

    public static String getAndroidID(Context context) {
        // Reads the ANDROID_ID secure setting through the content resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSdkVersion() {
        // Turns the int API level into text, so 23 becomes "23".
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
