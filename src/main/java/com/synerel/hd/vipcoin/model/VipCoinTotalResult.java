/*
 * Coin total response whose data is a CoinTotal of integer counts.
 */
package com.synerel.hd.vipcoin.model;

public class VipCoinTotalResult {
    public int code;

    public String msg;

    public CoinTotal data;

    public class CoinTotal {
        public int usable;          //可用智币
        public int used;            //已用智币
        public int total;           //剩余智币
        public int expire;          //即将失效
        public long user_id;        //用户id
        public int freeze;          // 冻结中智币
        public int the_total;


        @Override
        public String toString() {
            // Only usable and total appear in the string; the other counts are left out.
            return "usable: " + usable + ", total: " + total;
        }
    }
}
