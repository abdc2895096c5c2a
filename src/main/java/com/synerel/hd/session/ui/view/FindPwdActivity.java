/*
 * Hosts the find-password flow: onCreate opens FindPwdInputFragment as a dialog, and the activity
 * serves as the flow's IFlowOverCallback and IAssistLoginCallback. Both callbacks first empty the
 * fragment manager's back stack through reflection, then either finish or switch to the login
 * dialog. After a login dialog closes, the user is sent to the user center only if the session
 * controller reports a login; the activity finishes in every case. findPwd is the static entry
 * point that starts it.
 */
package com.synerel.hd.session.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.session.controller.IAssistLoginCallback;
import com.synerel.hd.session.controller.IFlowOverCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.session.ui.view.dialog.fragment.FindPwdInputFragment;
import com.synerel.hd.usercenter.controller.UserCenterController;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Type: FindPwdActivity <br/>
 * Desc: 找回密码<br/>
 */
public class FindPwdActivity extends FragmentActivity
        implements IFlowOverCallback, IAssistLoginCallback {

    /**
     * No layout is set; the activity only hosts the dialog fragment shown here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FindPwdInputFragment fragment = FindPwdInputFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragment.show(fragmentManager, null);
    }

    @Override
    public void onFlowOver() {
        // Emptying the back stack first keeps finish from having to unwind earlier flow steps.
        resetBackStack();
        finish();
    }

    @Override
    public void onAssistLogin() {
        // Earlier find-password steps are dropped so that the login dialog starts from an empty
        // back stack.
        resetBackStack();
        showLoginDialog();
    }

    void showLoginDialog() {
        // The callback is null, so the result is read from NewSessionController once the dialog is
        // dismissed.
        SessionDialog dialog = SessionDialog.createLoginDialog(this, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (NewSessionController.getInstance().isLogin()) {
                    UserCenterController.getInstance().jumpToUserCenter(FindPwdActivity.this, 17);
                }
                // Runs whether or not the login succeeded, so closing the dialog always ends this
                // activity.
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 清空stack数据
     *
     */
    public void resetBackStack() {
        // Reads the manager's private mBackStack field, clears that list by calling
        // ArrayList.clear reflectively, and then sets the field to null. getDeclaredField searches
        // only the manager's runtime class, not its superclasses. Each of the four checked
        // reflection failures is logged and printed, and the manager is left unchanged. A null
        // field is left alone.
        FragmentManager manager = getSupportFragmentManager();
        String fieldName = "mBackStack";
        try {
            Field field = manager.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            Object fieldValue = field.get(manager);
            if (fieldValue != null) {
                Method method = ArrayList.class.getDeclaredMethod("clear");
                method.invoke(fieldValue);
                field.set(manager, null);
            }
        } catch (NoSuchFieldException e) {
            MyLog.error(FindPwdActivity.class, "error", e);
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            MyLog.error(FindPwdActivity.class, "error", e);
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            MyLog.error(FindPwdActivity.class, "error", e);
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            MyLog.error(FindPwdActivity.class, "error", e);
            e.printStackTrace();
        }
    }

    /**
     * The given context launches the activity directly, and no extras are passed.
     */
    public static void findPwd(Context context) {
        Intent intent = new Intent(context, FindPwdActivity.class);
        context.startActivity(intent);
    }

}
