/*
 * Opens the coupon screen for a Cordova request, asking for a login first when needed. A logged-in
 * user goes straight to UserCenterController.Jump2Coupon. Otherwise the login dialog is shown, and
 * its callback refreshes the visible SpecialFragment's TopicView and then opens the coupons on
 * success, or shows a toast on failure.
 */
package com.synerel.hd.cordovaplugin.action.useraction;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.operation.ui.SpecialFragment;
import com.synerel.hd.operation.ui.TopicView;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * @ClassName: ShowFavourableAction
 * @Description: 显示优惠券
 */
public class ShowFavourableAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin plugin, Context context, JSONArray args) {
        CordovaResult cordovaResult = new CordovaResult();
        try {
            doShowFavourableAction(context);
            // isSuccess means only that the jump or the dialog was started, not that the user
            // reached the coupons.
            cordovaResult.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(ShowFavourableAction.class, e.getMessage());
        }
        return cordovaResult;
    }

    private void doShowFavourableAction(Context context) throws Exception {

        // The session check decides between an immediate jump and the login dialog, so the coupon
        // screen opens only for a logged-in user.
        if (NewSessionController.getInstance().isLogin()) {
            UserCenterController.getInstance().Jump2Coupon(context);
        } else {
            startLogin(context);
        }


    }

    private void startLogin(final Context context) {

        SessionDialog.createLoginDialog(context, new NewSessionCallback() {
            @Override
            public void callback(int requestCode, boolean isLogin, NewUserEntity user) {

                if (isLogin) {
                    TopicView topicView = null;

                    Fragment homeFragment = null;
                    // The cast requires the context to be a BaseActivity.
                    List<Fragment> fragmentList = ((BaseActivity) context).getSupportFragmentManager().getFragments();
                    // The last visible fragment in list order is kept, as each visible match
                    // overwrites the previous one.
                    for (Fragment fragment : fragmentList) {
                        if (fragment != null && fragment.isVisible()) {
                            homeFragment = fragment;
                        }
                    }

                    if (homeFragment instanceof SpecialFragment) {
                        topicView = ((SpecialFragment) homeFragment).getTopicView();
                    }

                    // The refresh is skipped when no SpecialFragment with a TopicView is visible.
                    if (topicView != null) {
                        topicView.loginAction();
                    }

                    // The jump runs after the refresh and runs even when no TopicView was found.
                    UserCenterController.getInstance().Jump2Coupon(context);
                }else {
                    ToastUtil.show("出现异常，请稍后再试");
                }
            }
        }).show();
    }

}
