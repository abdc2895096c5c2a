package com.synerel.hd.wallet.model;

public class PhoneNumIsBindedResult {
    public int code;
    public String msg;
    public DataEntity data;

    public static class DataEntity {
        /**
         * true when the number is not bound to another wallet, so it may be bound.
         */
        public boolean available;

        public boolean getAvailable() {
            return available;
        }
    }
}
