package com.synerel.hd.wallet.model;

import java.util.List;

public class GetWithDrawNameListResult {
    public int code;
    public String msg;

    /**
     * Names the user may withdraw to; null when data is absent.
     */
    public List<WithDrawName> data;

    public static class WithDrawName {
        public String user_name;

        public String getUser_name() {
            return user_name;
        }
    }
}
