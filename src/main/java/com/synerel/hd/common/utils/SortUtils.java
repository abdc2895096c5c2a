/*
 * Sorts a list in place by the string that a named public no-argument method returns for each
 * element, calling that method by reflection on every comparison.
 */
package com.synerel.hd.common.utils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortUtils {

    /**
     * 按getter(如"getPinyin")返回的字符串升序排序, null排在最前
     */
    public static <T> void sortByString(List<T> list, final String getterName, Object arg0, Object arg1, Object arg2) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                String s1 = getValue(o1, getterName);
                String s2 = getValue(o2, getterName);
                // Null values, including those from a failed lookup, sort before all strings, and
                // two nulls compare as equal.
                if (s1 == null) {
                    return s2 == null ? 0 : -1;
                }
                // compareTo orders by UTF-16 code units, so uppercase comes before lowercase: "Z"
                // sorts before "a".
                return s2 == null ? 1 : s1.compareTo(s2);
            }
        });
    }

    /**
     * getMethod finds only public methods, inherited ones included; a missing getter or a call
     * that throws is logged and treated as null, and non-string results are compared by their
     * toString.
     */
    private static String getValue(Object obj, String getterName) {
        try {
            Method method = obj.getClass().getMethod(getterName);
            method.setAccessible(true);
            Object value = method.invoke(obj);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            MyLog.error(SortUtils.class, e);
            return null;
        }
    }
}
