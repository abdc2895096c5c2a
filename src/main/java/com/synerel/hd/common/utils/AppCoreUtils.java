/*
 * Maps the device's reported ABIs to one of three codes. It checks armeabi-v7a first, then
 * armeabi, then x86, each on the primary ABI before the secondary one; anything else, including
 * two null values, yields ARM.
 */
package com.synerel.hd.common.utils;

import android.os.Build;

public class AppCoreUtils {

    public static final int ARM = 1;
    public static final int ARM_v7a = 2;
    public static final int X86 = 3;

    public static int getCpuArchitecture() {
        String cpu_abi = Build.CPU_ABI;
        String cpu_abi2 = Build.CPU_ABI2;
        // Order matters: a primary ABI of "x86" with a secondary of "armeabi-v7a" returns ARM_v7a,
        // because every v7a test runs before any x86 test.
        if (cpu_abi != null && Build.CPU_ABI.equalsIgnoreCase("armeabi-v7a")) {
            return ARM_v7a;
        } else if (cpu_abi2 != null && Build.CPU_ABI2.equalsIgnoreCase("armeabi-v7a")) {
            return ARM_v7a;
        } else if (cpu_abi != null && Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
            return ARM;
        } else if (cpu_abi2 != null && Build.CPU_ABI2.equalsIgnoreCase("armeabi")) {
            return ARM;
        } else if (cpu_abi != null && Build.CPU_ABI.equalsIgnoreCase("x86")) {
            return X86;
        } else if (cpu_abi2 != null && Build.CPU_ABI2.equalsIgnoreCase("x86")) {
            return X86;
        }
        return ARM;
    }
}
