/*
 * Action outcome: isSuccess, false by default, and the optional JSON sent on success.
 */
package com.synerel.hd.cordovaplugin;

import org.json.JSONObject;

public class CordovaResult {

    public boolean isSuccess = false;
    public JSONObject jsonData;

}
