/*
 * Response whose DataEntity gives an order status, four step times, and ret and errmsg. Each of
 * these values has a matching set boolean, declared next to it except for setOrderStatus, which is
 * declared apart from orderStatus.
 */
package com.synerel.hd.wallet.model;

public class GetWithDrawItemInfoResult {
    public int code;
    public String msg;
    public DataEntity data ;
    public static class DataEntity  {

        public String orderStatus;

        public String stepOneTime;
        public boolean setStepOneTime;

        public String stepTwoTime;
        public boolean setStepTwoTime;

        public String stepThreeTime;
        public boolean setStepThreeTime;

        public String stepFourTime;
        public boolean setStepFourTime;


        public boolean setOrderStatus;

        public int ret;
        public boolean setRet;

        public String errmsg;
        public boolean setErrmsg;
    }
}
