/*
 * Navigation and data-loading helpers for the user center. Jump methods start UserCenterActivity,
 * MainActivity or WebViewActivity with an explicit Intent. Its "index_key" extra picks the section
 * to show, and for some jumps a second extra picks a sub-tab. Data methods build a parameter
 * object and tag most of them with a page_id made of a fixed prefix plus the app's current time.
 * They hand that object, with the caller's callback, to UserCenterManager, which sends the
 * request. The controller keeps no state beyond its lazily created singleton.
 */
package com.synerel.hd.usercenter.controller;

import android.content.Context;
import android.content.Intent;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.ui.WebViewActivity;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.usercenter.manager.UserCenterManager;
import com.synerel.hd.usercenter.model.UcenterMenuParam;
import com.synerel.hd.usercenter.model.UserCenterParam;
import com.synerel.hd.usercenter.model.UserInfoGetParam;
import com.synerel.hd.usercenter.model.isBindPhoneParam;
import com.synerel.hd.usercenter.ui.UserCenterActivity;
import com.synerel.sdk.api.VipAPICallback;

public class UserCenterController {
    /**
     * Values for jumpToUserCenter's from argument, which travels to UserCenterActivity as the
     * "fromPage" extra.
     */
    public static final int FROM_SILD_MENU = 16;
    public static final int FROM_TOP_BANNER = 17;

    private static UserCenterController instance = null;

    public static UserCenterController getInstance(){
        if(instance == null){
            instance = new UserCenterController();
        }
        return instance;
    }

    private UserCenterController(){

    }

    /**
     * Opens the order section by passing INDEX_ORDER_MANAGE under "index_key", the key the section
     * jumps in this class share.
     */
    public void jumpToOrderCenter(Context context){
        Intent i = new Intent();
        i.setClass(context, UserCenterActivity.class);
        i.putExtra("index_key", UserCenterActivity.INDEX_ORDER_MANAGE);
        context.startActivity(i);
    }

    /**
     * Same section as jumpToOrderCenter, plus "index_sub_key" set to INDEX_ORDER_UNPAY to pick the
     * unpaid list within it.
     */
    public void jumpToUnpayOrderCenter(Context context){
        Intent i = new Intent();
        i.setClass(context,UserCenterActivity.class);
        i.putExtra("index_key", UserCenterActivity.INDEX_ORDER_MANAGE);
        i.putExtra("index_sub_key",UserCenterActivity.INDEX_ORDER_UNPAY);
        context.startActivity(i);
    }

    /**
     * Targets MainActivity rather than UserCenterActivity and tags the Intent with a custom action
     * alongside the order index, so MainActivity receives both to act on.
     */
    public void Jump2OrderCenterFromPayResult(Context context){
        Intent i = new Intent();
        i.setClass(context, MainActivity.class);
        i.setAction("com.synerel.hd.gotoucenter.from.payresult");
        i.putExtra("index_key", UserCenterActivity.INDEX_ORDER_MANAGE);
        context.startActivity(i);
    }

    /**
     * Opens the wallet section; jump2WalletCion builds the identical Intent.
     */
    public void Jump2Coin(Context context){
        Intent i = new Intent();
        i.setClass(context, UserCenterActivity.class);
        i.putExtra("index_key", UserCenterActivity.INDEX_WALLET);
        context.startActivity(i);
    }

    public void Jump2Coupon(Context context){
        Intent i = new Intent();
        i.setClass(context, UserCenterActivity.class);
        i.putExtra("index_key", UserCenterActivity.INDEX_COUPON);
        context.startActivity(i);
    }

    /**
     * The caller names the sub-key extra, so indexSubKey and favIndex are passed through as given;
     * jumpToMyFav is the variant without a sub-key.
     */
    public void Jump2MyFav(Context context, String indexSubKey, int favIndex){
        Intent i = new Intent();
        i.setClass(context, UserCenterActivity.class);
        i.putExtra("index_key", UserCenterActivity.INDEX_COLLECT);
        i.putExtra(indexSubKey, favIndex);
        context.startActivity(i);
    }

    public void jumpToMyFav(Context context){
        Intent intent = new Intent();
        intent.setClass(context,UserCenterActivity.class);
        intent.putExtra("index_key",UserCenterActivity.INDEX_COLLECT);
        context.startActivity(intent);
    }

    public void jump2WalletCion(Context context){
        Intent i = new Intent();
        i.setClass(context, UserCenterActivity.class);
        i.putExtra("index_key", UserCenterActivity.INDEX_WALLET);
        context.startActivity(i);
    }

    /**
     * Sets only "fromPage" and no "index_key", unlike the section jumps above.
     */
    public void jumpToUserCenter(Context context, int from){
        Intent intent = new Intent();
        intent.putExtra("fromPage",from);
        intent.setClass(context,UserCenterActivity.class);
        context.startActivity(intent);
    }

    //跳转网页
    public void jumpToWebViewActivity(Context context,String url,String title,String activityFrom){
        // Passes the url, title and source page as extras keyed by WebViewActivity's own
        // constants.
        Intent intent = new Intent(context,WebViewActivity.class);
        intent.putExtra(WebViewActivity.URL,url);
        intent.putExtra(WebViewActivity.TITLE,title);
        intent.putExtra(WebViewActivity.ACTIVITY_FROM,activityFrom);
        context.startActivity(intent);
    }

    /**
     * Defaults the source page to WebViewActivity.FROM_NORMAL.
     */
    public void jumpToWebViewActivity(Context context,String url,String title){
        jumpToWebViewActivity(context,url,title, WebViewActivity.FROM_NORMAL);
    }
    
    /**
     * page_id joins a fixed prefix and the current time; if getExactlyCurrentTime gave 12345, it
     * would read "page_user_center_12345".
     */
    public void getUserCenterMenu(VipAPICallback callback){
        UcenterMenuParam param = new UcenterMenuParam();
        param.page_id = "page_user_center_"+VipHDApplication.getInstance().getExactlyCurrentTime();
        UserCenterManager.getInstance().getUserCenterMenu(param,callback);
    }
    
    /**
     * Same page_id pattern with the "page_channel_" prefix; UserCenterManager caches the account
     * on success.
     */
    public void getUserAccountInfo(VipAPICallback callback){
    	UserCenterParam param = new UserCenterParam();
    	param.page_id = "page_channel_"+VipHDApplication.getInstance().getExactlyCurrentTime();
    	UserCenterManager.getInstance().getUserAccountInfo(param, callback);
    }
    
    /**
     * Uses the "page_te_active_coupon_" prefix; a successful reply also updates
     * UserCenterManager's bindPhone value.
     */
    public void isBindPhone(VipAPICallback callback){
    	isBindPhoneParam param = new isBindPhoneParam();
    	param.page_id = "page_te_active_coupon_"+VipHDApplication.getInstance().getExactlyCurrentTime();
    	UserCenterManager.getInstance().isBindPhone(param,callback);
    }
    
    /**
     * Unlike the three methods above, sets no page_id before delegating.
     */
    public void getUserResult(VipAPICallback callback){
        UserInfoGetParam param = new UserInfoGetParam();
        UserCenterManager.getInstance().getUserResult(param,callback);
    }
}
