/*
 * Text helpers for display and input checks. They cover strike-through spans over a whole string,
 * phone-number masking, regex checks for phones, passwords and Chinese names, order-free
 * comparison of id lists, and reading a stream fully as UTF-8.
 */
package com.synerel.hd.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class StringHelper {

    /**
     * 整段加删除线, 如划线价
     */
    public static CharSequence strikeThrough(String text) {
        SpannableString ss = new SpannableString(text);
        // The span covers index 0 to the full length, and SPAN_EXCLUSIVE_EXCLUSIVE leaves text
        // inserted at either edge unstruck.
        ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    public static CharSequence strikeThrough(String prefix, String price) {
        return strikeThrough(prefix + price);
    }

    public static boolean isCellphone(String str) {
        // Requires exactly 11 digits starting with 1, for example "13800000000"; spaces or a
        // country prefix make it fail.
        return str != null && str.matches("^1\\d{10}$");
    }

    /**
     * 手机号中间四位显示为*
     */
    public static String hideMobilePhoneNum(String phone) {
        // Null input or input shorter than 11 characters is returned unchanged.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        // Keeps the first three characters and everything from index 7 on, so "13812345678"
        // becomes "138****5678"; longer input keeps its extra tail.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static String replacePhoneStr(String phone) {
        return hideMobilePhoneNum(phone);
    }

    /**
     * 6-20位, 只含数字和字母且两者都有
     */
    public static boolean checkPassword(String pwd) {
        // The lookaheads require at least one digit and one ASCII letter, and the class then
        // allows only those, 6 to 20 in all: "abc123" passes and "abcdef" fails.
        return pwd != null && pwd.matches("^(?=.*\\d)(?=.*[A-Za-z])[0-9A-Za-z]{6,20}$");
    }

    /**
     * 6-20位, 含数字和字母, 可带符号
     */
    public static boolean isNumLetterAndSpecail(String pwd) {
        // The range \x21-\x7e is printable ASCII without the space, so symbols are allowed but
        // spaces and non-ASCII characters are not.
        return pwd != null && pwd.matches("^(?=.*\\d)(?=.*[A-Za-z])[\\x21-\\x7e]{6,20}$");
    }

    /**
     * 只含中文和·
     */
    public static boolean isChineseAndPoint(String str) {
        // Besides the CJK range, the class accepts the middle dot, the bullet and the ASCII
        // period; empty input fails because of the +.
        return str != null && str.matches("^[\\u4e00-\\u9fa5·•.]+$");
    }

    public static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /**
     * 两组id是否相同(不计顺序)
     */
    public static boolean compare(List<String> a, List<String> b) {
        if (a == null || b == null) {
            // Two nulls count as equal, and a single null does not.
            return a == b;
        }
        // The size check plus containsAll in both directions ignores order, so ["a","b"] equals
        // ["b","a"].
        return a.size() == b.size() && a.containsAll(b) && b.containsAll(a);
    }

    public static String inputStream2String(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int len;
        // Reads in 4 KB chunks until end of stream; the stream is not closed here, so the caller
        // still owns it.
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        // Bytes are decoded only once, at the end, so a multi-byte UTF-8 character split across
        // two chunks still decodes correctly.
        return out.toString("UTF-8");
    }
}
