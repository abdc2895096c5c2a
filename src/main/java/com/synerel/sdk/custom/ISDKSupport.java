/*
 * Callback contract the SDK uses for host-side work: navigation, progress and message display,
 * payment results, and value getters. SDKSupport and SessionSupport each hold one implementation
 * and forward their static calls to it.
 */
package com.synerel.sdk.custom;

import android.content.Context;

public interface ISDKSupport {

    /**
     * The forwarding classes pass brandStoreSn through unchanged.
     */
    public void showProductDetail(Context context, String brandStoreSn);

    public void goHome(Context context);

    public void showProgress(Context context);

    public void hideProgress(Context context);

    public void showTip(Context context, String msg);

    public void showError(Context context, String msg);

    /**
     * 获取设备token
     */
    public String getDeviceToken();

    /**
     * 获取warehouse
     * @return
     */
    public String getWarehouse();

    /**
     * 获取vipchannel
     * @return
     */
    public String getVipChannel();

    /**
     * 获取source
     */
    public String getSource();
    
    /**
     * 支付成功
     */
    public void onPaySuccess(Context context);
    
    /**
     * 支付失败
     * @param context
     */
    public void onPayFailed(Context context);

    /**
     * 重新选择城市
     * @param context
     */
    public void goResetCity(Context context);

    /**
     * 返回个人中心
     * @param context
     */
    public void backPersonalCenter(Context context);

}
