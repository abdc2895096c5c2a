/*
 * Response to an order cancellation: a String code and a message.
 */
package com.synerel.hd.order.model.response;

public class CancelOrderResult {

    public String code;
    public String msg;

}
