/*
 * Compares the device's screen diagonal with 7 inches and shows a ScreenCheckLayout banner when
 * the resulting category differs from the one the caller expects. Each such check replaces the
 * banner's download listener. A click passes one of two fixed strings, picked by the device
 * category, to the caller's ScreenCheckCallback and then hides the banner. One shared instance is
 * created lazily by getInstance.
 */
package com.synerel.hd.main.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.synerel.hd.common.utils.MyLog;

public class ScreenCheckRemind {

    private static ScreenCheckRemind screenCheckRemind = null;

    private static final int STANDARD_SIZE = 7; // 7寸

    public static ScreenCheckRemind getInstance(){
        if(screenCheckRemind == null){
            screenCheckRemind = new ScreenCheckRemind();
        }

        return screenCheckRemind;
    }

    /**
     * 检测并提示下载
     * @param context 上下文
     * @param screenCheckLayout 提示布局
     * @param screenType 目标尺寸类型，设备尺寸类型不同时显示提示
     * @param callback 下载回调，为null时不做检测
     */
    public void checkRemind(Context context, ScreenCheckLayout screenCheckLayout,SizeEnum screenType, ScreenCheckCallback callback){
        // A null callback skips both the size check and the banner.
        if(callback == null) return;
        SizeEnum sizeType = checkScreen(context);
        if(sizeType != screenType){
            showRemind(screenCheckLayout,sizeType,callback);
        }

    }

    private void showRemind(final ScreenCheckLayout screenCheckLayout, final SizeEnum sizeType, final ScreenCheckCallback callback){
        screenCheckLayout.setDownLoadListener(new ScreenCheckLayout.DownLoadListener() {
            @Override
            public void onDownLoad() {
                // The string follows the measured device category, not the expected screenType.
                if(sizeType == SizeEnum.EQUAL_MORE){ //提示pad端地址
                    callback.callback("pad的地址");
                }else{                               //提示手机端地址
                    callback.callback("手机端的地址");
                }
                //关闭提示
                screenCheckLayout.dismissLayout();
            }
        });
        screenCheckLayout.showLayout();
    }

    public enum SizeEnum{
        EQUAL_MORE,//等于或大于7寸的
        LESS//小于7寸的
    }

    /**
     * 检查设备尺寸
     * @param context
     * @return
     */
    private SizeEnum checkScreen(Context context){
        // A diagonal of exactly 7 inches counts as EQUAL_MORE.
        return getScreenSize(context)>=STANDARD_SIZE?SizeEnum.EQUAL_MORE:SizeEnum.LESS;
    }

    /**
     * @param context 当前的上下文
     * @return 该设备的屏幕对角线尺寸（英寸）
     */
    @SuppressLint("NewApi")
    private double getScreenSize(Context context) {
        Point realSize = new Point();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int sdkVer = getAndroidSDKVersion();

        // From API 17, getRealSize includes the system bars; the older getSize gives the usable
        // area, which can be smaller.
        if (sdkVer >= 17) {
            //android4.2以上
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(realSize);
        } else {
            //小于4.2
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(realSize);
        }

        // Pixels divided by dots per inch give each side in inches, and the diagonal follows by
        // Pythagoras. For example, 1080 x 1920 at 420 dpi gives 2.57 and 4.57 inches and a
        // diagonal of about 5.24, so the device counts as LESS.
        double x = Math.pow(realSize.x / dm.xdpi, 2);
        double y = Math.pow(realSize.y / dm.ydpi, 2);

        return Math.sqrt(x + y);
    }

    /**
     * @return 返回当前的android SDK int值（比如返回17表示android 4.2）
     */
    private int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            MyLog.error(ScreenCheckRemind.class,"error",e);
            e.printStackTrace();
        }
        return version;
    }

    public interface ScreenCheckCallback {

        void callback(String downloadUrl);
    }


}
