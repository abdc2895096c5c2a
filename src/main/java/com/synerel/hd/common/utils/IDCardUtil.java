/*
 * validateCard normalizes the string, then checks length, digits and birth date, and for 18
 * characters also the final check character.
 */
package com.synerel.hd.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 身份证号校验(15位/18位)
 */
public class IDCardUtil {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean validateCard(String card) {
        if (card == null) {
            return false;
        }
        // Upper-casing accepts a lowercase x as the check character.
        card = card.trim().toUpperCase();
        if (card.matches("^\\d{15}$")) {
            // 15-digit numbers carry a two-digit year, read as 19xx, and no check character.
            return isDate("19" + card.substring(6, 12));
        }
        if (!card.matches("^\\d{17}[\\dX]$") || !isDate(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted digit sum modulo 11 picks the expected character; a sum of 22 gives index
        // 0, so '1'.
        return CHECK_CODES[sum % 11] == card.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects dates such as the 30th of February.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
