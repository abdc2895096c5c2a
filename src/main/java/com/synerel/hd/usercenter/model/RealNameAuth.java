package com.synerel.hd.usercenter.model;

/**
 * Real-name record returned after verify-and-save; same fields as the query reply.
 */
public class RealNameAuth extends IsRealNameAuth {
}
