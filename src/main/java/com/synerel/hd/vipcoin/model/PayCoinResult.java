/*
 * Payment coin summary response; VipCoinManager treats code 1 with non-null data as usable and
 * caches that data.
 */
package com.synerel.hd.vipcoin.model;

public class PayCoinResult {

    public int code;

    public String msg;

    public String bizcode;

    public CoinData data;

    /**
     * Raw fields arrive as strings; the three private numbers stay 0 until VipCoinManager parses
     * max_usable_amount, password_limit_amount and max_usable_point into them.
     */
    public class CoinData {
        public String rate;

        public String max_usable_point;

        public String max_usable_amount;

        public String user_today_used_point;

        public String max_user_usable_point;

        public String max_usable_pay_rate;

        public String total_usable_point;

        public String password_limit_amount;// 密码限制金额

        /**
         * Starts at 0, which is also what VipCoinManager's getters report when no summary is
         * cached.
         */
        private long maxPoint = 0;// 最大智币数

        private double maxAmount = 0;// 最大智币额

        private long psdLimitAmount = 0;// 密码限制金额

        public long getMaxPoint() {
            return maxPoint;
        }

        public void setMaxPoint(long maxPoint) {
            this.maxPoint = maxPoint;
        }

        public double getMaxAmount() {
            return maxAmount;
        }

        public void setMaxAmount(double maxAmount) {
            this.maxAmount = maxAmount;
        }

        public void setPsdLimitAmount(long psdLimitAmount) {
            this.psdLimitAmount = psdLimitAmount;
        }

        public long getPsdLimitAmount() {
            return psdLimitAmount;
        }
    }
}
