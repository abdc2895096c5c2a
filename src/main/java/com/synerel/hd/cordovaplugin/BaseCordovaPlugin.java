/*
 * Base class for the module plugins. Subclasses fill actionMap in initialize after calling super.
 * execute looks up the action name and runs the matching action with this plugin, the activity
 * context and the raw args, then turns the CordovaResult into a reply. The latest CallbackContext
 * is kept in a field, so an action can fetch it through getCallbackContext. The boolean that
 * execute returns is the result's isSuccess flag.
 */
package com.synerel.hd.cordovaplugin;

import android.content.Context;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseCordovaPlugin extends CordovaPlugin {

    /**
     * Maps each action name to its handler. A repeated put for one name keeps only the last
     * handler.
     */
    protected Map<String, BaseCordovaAction> actionMap = new HashMap<String, BaseCordovaAction>();
    protected CordovaResult cordovaResult;
    protected CallbackContext callbackContext;

    protected boolean isResult = false;
    protected Context mContext;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Actions receive this activity as their Context, so initialize must run before execute.
        mContext = this.cordova.getActivity();
    }

    @Override
    public boolean execute(final String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        // cordovaResult and isResult are fields. They are cleared on every call, so a name not in
        // actionMap replies ERROR and returns false.
        cordovaResult = null;
        isResult = false;
        if (actionMap.get(action) != null) {
            MyLog.info("Plugin", " action = " + action + " execute ");
            // The plugin passes itself, letting the action reach getCallbackContext and the other
            // fields.
            cordovaResult = actionMap.get(action).execAction(BaseCordovaPlugin.this, mContext, args);
            if (Utils.notNull(cordovaResult)) {
                isResult = cordovaResult.isSuccess;
            }
        }
        sendPluginResult(cordovaResult, action, callbackContext);
        return isResult;
    }

    /**
     * Picks the reply. Success with jsonData sends that object with status OK, and success without
     * it sends OK with {"code":1,"data":""}. Failure or a null result sends ERROR with
     * {"code":0,"data":""}.
     */
    public void sendPluginResult(CordovaResult cordovaResult, String action, CallbackContext callbackContext) {
        if (Utils.notNull(cordovaResult)) {
            JSONObject jsonObject;
            if (cordovaResult.isSuccess) {
                //成功
                if (Utils.notNull(cordovaResult.jsonData)) {
                    jsonObject = cordovaResult.jsonData;
                } else {
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", 1);
                        jsonObject.put("data", "");
                    } catch (Exception e) {
                        MyLog.error(BaseCordovaPlugin.class, e.getMessage());
                    }
                }
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, jsonObject));
                MyLog.info("Plugin", " action = " + action + " success ");
            } else {
                //失败
                jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", 0);
                    jsonObject.put("data", "");
                } catch (Exception e) {
                    MyLog.error(BaseCordovaPlugin.class, e.getMessage());
                }
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jsonObject));
                MyLog.info("Plugin", " action = " + action + " error ");
            }
        } else {
            //非成功、失败
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("code", 0);
                jsonObject.put("data", "");
            } catch (Exception e) {
                MyLog.error(BaseCordovaPlugin.class, e.getMessage());
            }
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, jsonObject));
            MyLog.info("Plugin", " action = " + action + " error ");
        }
    }

    /**
     * Returns the context of the most recent execute call, or null before the first one.
     */
    public CallbackContext getCallbackContext() {
        return callbackContext;
    }
}
