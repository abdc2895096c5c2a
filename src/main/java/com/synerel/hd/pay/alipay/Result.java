/*
 * Splits the raw text on semicolons and keeps what lies between "resultStatus={" and that part's
 * last brace; without such a part resultStatus stays null.
 */
package com.synerel.hd.pay.alipay;

/**
 * What the Alipay SDK returns: "resultStatus={9000};memo={...};result={...}". 9000 is paid.
 */
public class Result {
    public String resultStatus;

    public Result(String raw) {
        for (String part : raw.split(";")) {
            if (part.startsWith("resultStatus={")) {
                resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf('}'));
            }
        }
    }
}
