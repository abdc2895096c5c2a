/*
 * Supplies the push layer with app-specific values: arriving messages are shown through
 * PushMultiStyle, warehouse, channel and user id come from CommonController, and the mid comes
 * from Utils.
 */
package com.synerel.hd.push;

import android.content.Context;
import android.content.Intent;

import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.controller.CommonController;

public class PushCallbackImpl implements IPushCallback {

    @Override
    public void messageArrived(Context context, HttpPushMessage httpPushMessage) {
        PushMultiStyle pushMultiStyle = new PushMultiStyle(context);
        pushMultiStyle.showNotification(httpPushMessage);
    }

    @Override
    public String getWarehouse(Context context) {
        return CommonController.getInstance().getWarehouse();
    }

    @Override
    public String getMid(Context context) {
        return Utils.getMid();
    }

    @Override
    public String getAppName(Context context) {
        // A fixed name, whatever the context.
        return "shop_adpad";
    }

    @Override
    public String getChannelId(Context context) {
        return CommonController.getInstance().getChannel();
    }

    @Override
    public boolean acceptNotice(Context context) {
        // Returns false unconditionally.
        return false;
    }

    @Override
    public String getVipruid(Context context) {
        return CommonController.getInstance().getUser_id();
    }

    @Override
    public Intent getIntent(Context context, HttpPushMessage httpPushMessage) {
        // Always null; no custom intent is built for a message.
        return null;
    }
}
