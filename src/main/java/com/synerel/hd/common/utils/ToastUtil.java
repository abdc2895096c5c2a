/*
 * Shows short centered messages in a custom layout from any thread. Both show overloads end in
 * createToast, which inflates a new view for each message but reuses one shared Toast. Calls from
 * the main thread show at once. Calls from other threads are posted to the main looper, because
 * the view work is done there.
 */
package com.synerel.hd.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.sdk.base.utils.AndroidUtils;

public class ToastUtil {

    /**
     * The one Toast reused by every call. It is created on first use and gets a new view each
     * time, so each message is shown through this same object.
     */
    private static Toast sToast = null;

    /**
     * 展示toast
     */
    public static void show(final String content) {
        // Empty or missing text shows nothing.
        if(Utils.isNull(content)){
            return;
        }
        if(AndroidUtils.isMainThread()) {
            Toast toast = createToast(content);
            toast.show();
        }else{
            try {
                // A Handler on the main looper runs the toast work on the UI thread whatever
                // thread called this method.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        Toast toast = createToast(content);
                        toast.show();
                    }
                });
            } catch (Exception exception) {
                MyLog.error(ToastUtil.class, exception);
                exception.printStackTrace();
            }
        }
    }

    /**
     * 展示toast
     * @param resId
     */
    public static void show(int resId) {
        // A lookup failure is logged and leaves the text empty, so the empty check below returns
        // without showing anything.
        String text = "";
        try {
            text = VipHDApplication.getInstance().getString(resId);
        } catch (Exception exception) {
            MyLog.error(ToastUtil.class, exception);
        }
        final String content = text;
        if(Utils.isNull(content)) {
            return;
        }
        if(AndroidUtils.isMainThread()) {
            Toast toast = createToast(content);
            toast.show();
        }else{
            try {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    public void run() {
                        Toast toast = createToast(content);
                        toast.show();
                    }
                });
            } catch (Exception exception) {
                MyLog.error(ToastUtil.class, exception);
                exception.printStackTrace();
            }
        }
    }


    /**
     * 处理toast
     * @param content 内容
     */
    private static Toast createToast(String content){
        // The layout is inflated without a parent, and a new view is made for every message.
        View mView = LayoutInflater.from(VipHDApplication.getInstance()).inflate(R.layout.toast_util_layout, null);
        TextView content_txt = (TextView) mView.findViewById(R.id.content_txt);
        content_txt.setText(content);

        // Lazy creation means every later call reconfigures the first Toast instead of building a
        // new one.
        if (sToast == null) {
            sToast = new Toast(VipHDApplication.getInstance());
        }

        sToast.setView(mView);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        sToast.setDuration(Toast.LENGTH_SHORT);
        return sToast;
    }

    public static void log(String log) {
    }
}
