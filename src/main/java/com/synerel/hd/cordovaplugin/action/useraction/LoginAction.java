/*
 * Handles a login request from a Cordova web page. execAction keeps the plugin's web view, and
 * doLoginAction either posts the host's own loginAction to that view when the context implements
 * CordovaActions.ILogin, or falls back to doTopicView. doTopicView shows the session login dialog
 * only when no user is logged in. On success, the dialog callback finds the last visible fragment
 * of the BaseActivity and, if it is a SpecialFragment with a TopicView, calls that view's
 * loginAction; on failure it shows a toast.
 */
package com.synerel.hd.cordovaplugin.action.useraction;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.cordovaplugin.CordovaActions;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.operation.ui.SpecialFragment;
import com.synerel.hd.operation.ui.TopicView;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;

/**
 * @ClassName: LoginAction
 * @Description: 登陆
 */
public class LoginAction extends BaseCordovaAction {


    public interface ILoginAction {
        void loginAction();
    }

    private int autoReload = 0;
    private CordovaWebView cordovaWebView;
    private final int REQUEST_CODE = 1;

    @Override
    public CordovaResult execAction(CordovaPlugin plugin, Context context, JSONArray args) {
        CordovaResult cordovaResult = new CordovaResult();
        try {
            // The web view must be stored before doLoginAction, because the ILogin branch posts to
            // it.
            cordovaWebView = plugin.webView;
            doLoginAction(context, args);
            // isSuccess only means the request was dispatched; the login outcome arrives later
            // through the callback.
            cordovaResult.isSuccess = true;
        } catch (Exception e) {
            // The exception is logged, and the result is returned without isSuccess being set to
            // true.
            MyLog.error(LoginAction.class, e.getMessage());
        }
        return cordovaResult;
    }

    private void doLoginAction(final Context context, JSONArray args) throws Exception {

        if (context instanceof CordovaActions.ILogin) {
            // View.post queues the call so loginAction runs on the UI thread.
            cordovaWebView.post(new Runnable() {
                @Override
                public void run() {
                    ((CordovaActions.ILogin) context).loginAction();
                }
            });
        } else {
            doTopicView(context, args);
        }

    }


    private void doTopicView(final Context context, JSONArray args) throws Exception {

        // When a user is already logged in, nothing is shown and nothing is refreshed.
        if (!NewSessionController.getInstance().isLogin()) {

            SessionDialog.createLoginDialog(context, new NewSessionCallback() {

                @Override
                public void callback(int requestCode, boolean isLogin, NewUserEntity user) {

                    if (isLogin) {

                        TopicView topicView = null;

                        Fragment homeFragment = null;
                        // The cast requires the context to be a BaseActivity.
                        List<Fragment> fragmentList = ((BaseActivity) context).getSupportFragmentManager().getFragments();
                        // Each visible match overwrites the last, so the last visible fragment in
                        // list order wins: for [A visible, B hidden, C visible], C is chosen.
                        for (Fragment fragment : fragmentList) {
                            if (fragment != null && fragment.isVisible()) {
                                homeFragment = fragment;
                            }
                        }

                        // instanceof is false for null, so with no visible fragment nothing is
                        // refreshed.
                        if (homeFragment instanceof SpecialFragment) {
                            topicView = ((SpecialFragment) homeFragment).getTopicView();
                        }

                        if (topicView != null) {
                            topicView.loginAction();
                        }
                    }else {
                        ToastUtil.show("出现异常，请稍后再试");
                    }
                }
            }).show();
        }
    }
}
