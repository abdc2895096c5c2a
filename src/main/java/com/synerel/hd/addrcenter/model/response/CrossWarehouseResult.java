/*
 * Response for the cross-warehouse check: a status code and message, plus data whose flag and
 * province list arrive as strings.
 */
package com.synerel.hd.addrcenter.model.response;

import java.io.Serializable;

public class CrossWarehouseResult implements Serializable {
    public static class CheckCrossWarehouse implements Serializable {
        public String is_cross_warehouse;
        public String supportted_provinces;
        public String warehouse;
    }

    public int code;
    public String msg;
    public CheckCrossWarehouse data;
}
