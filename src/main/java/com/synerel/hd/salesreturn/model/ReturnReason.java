/*
 * Pairs a return reason's id with its display text. Both are read-only, and the class is
 * Serializable with a fixed version.
 */
package com.synerel.hd.salesreturn.model;

import java.io.Serializable;

/**
 * 退货原因
 */
public class ReturnReason implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }
}
