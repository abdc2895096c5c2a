/*
 * Activity base that lets Cordova plugins run inside it by supplying the CordovaInterface members.
 * It routes activity results either to the file chooser of the visible TopicView or to the plugin
 * that asked last, and lets that TopicView handle key presses first. Config.init runs before the
 * base onCreate. Only one plugin can wait for a result at a time, because each new request
 * replaces activityResultCallback.
 */
package com.synerel.hd.cordovaplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.synerel.hd.operation.ui.SpecialFragment;
import com.synerel.hd.operation.ui.TopicView;
import com.synerel.sdk.customui.activity.BaseActivity;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

import java.util.concurrent.ExecutorService;

/**
 * Screen template that also serves as the Cordova host of the H5 pages it shows.
 */
public abstract class BaseCordovaActivity extends BaseActivity implements CordovaInterface {

    /** Request code of the H5 file chooser opened by TopicView. */
    private static final int FILECHOOSER_REQUEST = 5173;

    /**
     * The plugin waiting for the pending result; it is cleared as soon as any result other than a
     * file-chooser one arrives.
     */
    protected CordovaPlugin activityResultCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the Cordova configuration is read before the base class
        // setup runs.
        Config.init(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        // Stores the plugin before launching so onActivityResult can route the reply; a second
        // request made before the first returns overwrites it.
        setActivityResultCallback(command);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // Plugin messages are not handled here and always get null.
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        // All Cordova background work shares CordovaUtils.CORDOVA_THREAD_POOL.
        return CordovaUtils.CORDOVA_THREAD_POOL;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // File-chooser results bypass the plugin path and leave activityResultCallback untouched;
        // if no TopicView is visible, the result is dropped.
        if (requestCode == FILECHOOSER_REQUEST) {
            TopicView topicView = getVisibleTopicView();
            if (topicView != null) {
                topicView.onUploadResult(intent, resultCode);
            }
            return;
        }
        // The field is cleared before the call, so a plugin that starts a new request inside its
        // handler keeps that new registration.
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TopicView topicView = getVisibleTopicView();
        // The visible TopicView sees the key first, and normal handling runs only when it returns
        // false.
        if (topicView != null && topicView.onKeyDown(keyCode, event, 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private TopicView getVisibleTopicView() {
        // Guards against a null fragment list; the first visible SpecialFragment wins.
        if (getSupportFragmentManager().getFragments() != null) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof SpecialFragment && fragment.isVisible()) {
                    return ((SpecialFragment) fragment).getTopicView();
                }
            }
        }
        return null;
    }
}
