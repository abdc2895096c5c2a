/*
 * Shows the session register dialog for a Cordova request and, once the dialog reports back,
 * refreshes the page. The callback takes the last visible fragment of the BaseActivity; when that
 * is a SpecialFragment with a TopicView, it calls the view's loginAction.
 */
package com.synerel.hd.cordovaplugin.action.useraction;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.operation.ui.SpecialFragment;
import com.synerel.hd.operation.ui.TopicView;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

/**
 * @ClassName: RegisterUserAction
 * @Description: 注册
 */
public class RegisterUserAction extends BaseCordovaAction {

    /**
     * Set from the plugin on each execAction call.
     */
    CordovaWebView cordovaWebView;

    @Override
    public CordovaResult execAction(CordovaPlugin plugin, Context context, JSONArray args) {
        CordovaResult cordovaResult = new CordovaResult();
        try {
            this.cordovaWebView = plugin.webView;
            // isSuccess only means the dialog was shown. Registration finishes later, in the
            // callback.
            doRegisterUserAction(context, args);
            cordovaResult.isSuccess = true;
        } catch (Exception e) {
            // The exception is logged, and the result is returned without isSuccess set to true.
            MyLog.error(RegisterUserAction.class, e.getMessage());
        }
        return cordovaResult;
    }

    private void doRegisterUserAction(final Context context, JSONArray args) throws Exception {
        SessionDialog.createRegisterDialog(context, new NewSessionCallback() {

            @Override
            public void callback(int requestCode, boolean isLogin, NewUserEntity userInfo) {
                TopicView topicView = null;
                Fragment homeFragment = null;
                // The cast requires the context to be a BaseActivity.
                List<Fragment> fragmentList = ((BaseActivity) context).getSupportFragmentManager().getFragments();
                // Later visible fragments overwrite earlier ones, so the last visible fragment in
                // list order is used.
                for (Fragment fragment : fragmentList) {
                    if (fragment != null && fragment.isVisible()) {
                        homeFragment = fragment;
                    }
                }
                // A null or non-SpecialFragment result leaves topicView null, and nothing is
                // refreshed.
                if (homeFragment instanceof SpecialFragment) {
                    topicView = ((SpecialFragment) homeFragment).getTopicView();
                }
                if (topicView != null) {
                    topicView.loginAction();
                }
            }
        }).show();
    }
}
