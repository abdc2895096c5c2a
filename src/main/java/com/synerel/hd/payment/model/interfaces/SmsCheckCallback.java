/*
 * Notifies a caller through one method that carries no result or error.
 */
package com.synerel.hd.payment.model.interfaces;

public interface SmsCheckCallback {
    void onCallback();
}
