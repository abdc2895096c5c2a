/*
 * Opens the special-channel page for a URL through one shared instance: openUrl wraps the URL in a
 * ChannelMenu and starts SepcialChannelActivity with it, with pull-to-refresh turned off.
 */
package com.synerel.hd.web.controller;

import android.content.Context;
import android.content.Intent;

import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.ui.activity.SepcialChannelActivity;

/**
 * 专场业务&webView Controller
 * 
 */
public class WebController {

    private static WebController instance;

    private WebController() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static WebController getInstance() {
        if (null == instance) {
            instance = new WebController();
        }
        return instance;
    }

    /**
     * 压入新的专场活动页到堆栈顶部
     * 
     * @param context
     * @param url
     *            activity的url
     */
    public void openUrl(Context context, String url) {
        
        // The URL becomes the menu item; the empty string and 0 fill its other two constructor
        // arguments.
        ChannelMenu item = new ChannelMenu(url, "", 0);
        Intent intent = new Intent(context, SepcialChannelActivity.class);
        intent.putExtra("ChannelMenu", item);
        intent.putExtra("pull_refresh_enable", false);
        context.startActivity(intent);
    }
}
