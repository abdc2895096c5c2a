/*
 * Opens the user centre from a web page. If the hosting context implements IGotoMyCenter, that
 * context handles navigation itself. Otherwise a logged-in user jumps straight to the user centre.
 * A user who is not logged in sees a login dialog, and on success jumps there and notifies the
 * visible SpecialFragment's TopicView.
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
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * 个人中心入口
 * 
 */
public class GoToMyCenterAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin plugin, Context context, JSONArray params) {
        CordovaResult result = new CordovaResult();
        try {
            // The params are passed on but are not read by either branch below.
            doGoToMyCenterAction(context, params);
            result.isSuccess = true;

        } catch (Exception e) {
            MyLog.error(GoToMyCenterAction.class, e.getMessage());
        }
        return result;
    }

    /**
     * 个人中心分流
     * 
     * @param context
     * @param params
     */
    private void doGoToMyCenterAction(Context context, JSONArray params) throws Exception {
        // A hosting screen that knows how to reach the user centre takes priority over the session
        // check.
        if (context instanceof CordovaActions.IGotoMyCenter) {
            ((CordovaActions.IGotoMyCenter) context).goToMycenter();
        }else{
        	doTopicView(context, params);
		}
    }

    private void doTopicView(final Context context, JSONArray params) throws Exception {
        if (NewSessionController.getInstance().isLogin()) {
        	// The second argument is always 0 on this path and on the post-login path.
        	UserCenterController.getInstance().jumpToUserCenter(context, 0);
        } else {// 需要登录
            SessionDialog.createLoginDialog(context, new NewSessionCallback() {

                @Override
                public void callback(int requestCode, boolean isSuccess, NewUserEntity userEntity) {
                    if (isSuccess) {
                    	// The jump is issued before the topic view is notified, so both happen on
                    	// one successful login.
                    	UserCenterController.getInstance().jumpToUserCenter(context, 0);
                    	TopicView topicView = null;
    					List<Fragment> fragments = ((BaseActivity) context).getSupportFragmentManager().getFragments();
    					Fragment currentFragment = null;
    					// The last visible non-null fragment is the one whose topic view is
    					// notified; if none qualifies, only the jump happens.
    					for (Fragment fragment : fragments) {
    						if (fragment != null && fragment.isVisible()) {
    							currentFragment = fragment;
    						}
    					}
    					
    					if (currentFragment instanceof SpecialFragment) {
    						topicView = ((SpecialFragment)currentFragment).getTopicView();
    					}
    					if (topicView != null) {
    						topicView.loginAction();
    					}
					}else{
						// Shown when the login dialog reports failure; no navigation occurs.
						ToastUtil.show("出现异常，请稍后再试");
					}
                }
            }).show();
        }
    }
}
