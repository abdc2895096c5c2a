/*
 * Holds whether a payment password is set (payPasswdSet, an int flag) and payMoneyLimit as a
 * double, beside code and msg.
 */
package com.synerel.hd.payment.model.response;

public class PasswordSetResult {

    /**
     * code : 0
     * msg :
     * data : {"payPasswdSet":1,"payMoneyLimit":"0.1"}
     */

    public int code;
    public String msg;
    /**
     * payPasswdSet : 1
     * payMoneyLimit : 0.1
     */

    public DataEntity data;

    public static class DataEntity {
        public int payPasswdSet;
        public double payMoneyLimit;
    }
}
