package com.synerel.sdk.api;

import com.androidquery.callback.AjaxStatus;

/**
 * ManagerConfig is used to encapsule the web api response result and the error message.<br>
 * Sub-class should override any of the methods.
 */
public class ManagerConfig {

    /**
     * Determine the return code is success or failed.
     *
     * @param code
     * @return
     */
    public boolean isAPISuccessCode(int code) {
        // AQueryCallbackUtil compares this against the code inside the response body, not the HTTP
        // status.
        return 200 == code;
    }

    /**
     * Returns the message when a web request failed. It may be called on these conditions:<br>
     * 1. The return value of {@link #isAPISuccessCode(int)} is false.<br>
     * 2. http request is not 200.<br>
     * 3. http server error.<br>
     *
     * @param status
     * @return
     */
    public String getFailedMessage(AjaxStatus status) {
        // The default returns the message unchanged. After an API-level failure, that message is
        // the body's msg.
        return status.getMessage();
    }
}
