/*
 * A single shared entry point for coupon features. Each request method fills one request parameter
 * object and hands it to CouponManager together with the caller's callback, so the results arrive
 * there. Many requests tag a page_id made of a fixed prefix plus the application's current time,
 * and some add the user name from the stored access token. The jump methods open the coupon,
 * hitao-coupon and bonus screens.
 */
package com.synerel.hd.mycoupon.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.mycoupon.manager.CouponManager;
import com.synerel.hd.mycoupon.model.request.AddCardParam;
import com.synerel.hd.mycoupon.model.request.AddTicketParam;
import com.synerel.hd.mycoupon.model.request.BindCouponParam;
import com.synerel.hd.mycoupon.model.request.CashCouponParam;
import com.synerel.hd.mycoupon.model.request.CouponBindParam;
import com.synerel.hd.mycoupon.model.request.CouponCountParam;
import com.synerel.hd.mycoupon.model.request.CouponIntegrateParam;
import com.synerel.hd.mycoupon.model.request.GetCartCouponV1Param;
import com.synerel.hd.mycoupon.model.request.GetUsableCouponParam;
import com.synerel.hd.mycoupon.model.request.HiTaoCouponParam;
import com.synerel.hd.mycoupon.ui.CartBonusActivity;
import com.synerel.hd.mycoupon.ui.CouponSelectActivity;
import com.synerel.hd.mycoupon.ui.HiTaoCouponActivity;
import com.synerel.sdk.api.VipAPICallback;

public class CouponController {
    private static CouponController instance = null;

    private CouponController() {

    }

    /**
     * Creates the instance lazily on the first call, then returns that same object on every later
     * call.
     */
    public static CouponController getInstance() {
        if (instance == null) {
            instance = new CouponController();
        }
        return instance;
    }

    /**
     * 跳转到优惠券选择页面
     * @param context context实例
     * @param isVip 是否是唯品会
     * @param money 总金额
     */
    public void jumpToCouponSelectActivity(Activity context,boolean isVip,String money) {

        // The result comes back through the calling activity's onActivityResult with request code
        // 0. The extra keys "isVip" and "monet" must match the keys CouponSelectActivity reads.
        Intent intent = new Intent(context, CouponSelectActivity.class);
        intent.putExtra("isVip", isVip);
        intent.putExtra("monet", money);
        context.startActivityForResult(intent, 0);
    }

    /**
     * 跳转到hitao优惠券选择页面
     * @param context context实例
     * @param area_id 地区id
     * @param size_id 尺寸id
     * @param size_num 尺码
     */
    public void jumpToHitaoCouponSelActivity(Activity context, String area_id, String size_id, String size_num) {

        // Also uses request code 0. The three size and area values are passed under keys named
        // after their parameters.
        Intent intent = new Intent(context, HiTaoCouponActivity.class);
        intent.putExtra("area_id", area_id);
        intent.putExtra("size_id", size_id);
        intent.putExtra("size_num", size_num);
        context.startActivityForResult(intent, 0);
    }

    public void getCouponCount(VipAPICallback callback) {
        CouponCountParam param = new CouponCountParam();
        // Reads the user name from the stored access token at call time, so it reflects whichever
        // login is current.
        param.login_id = NewUserEntityKeeper.readAccessToken().userName;
        // The page id joins a fixed prefix with the current time, so a time value of 12345 gives
        // "page_te_user_coupon_12345".
        param.page_id = "page_te_user_coupon_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        CouponManager.getInstance().getCouponCount(param, callback);
    }

    public void addNewCouponTicket(String code, VipAPICallback callback) {
        AddTicketParam param = new AddTicketParam();
        param.coupon_code = code;
        param.page_id = "page_te_active_coupon_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        param.login_id = NewUserEntityKeeper.readAccessToken().userName;
        // Sends a fixed version string of "2.0" with each coupon activation.
        param.ver = "2.0";
        CouponManager.getInstance().addNewCouponTicket(param, callback);
    }

    public void addNewGiftCard(String code, VipAPICallback callback) {
        AddCardParam param = new AddCardParam();
        // The gift card code goes in favourable_code, while coupon tickets put their code in
        // coupon_code.
        param.favourable_code = code;
        param.login_id = NewUserEntityKeeper.readAccessToken().userName;
        param.page_id = "page_te_active_coupon_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        CouponManager.getInstance().addNewGiftCard(param, callback);
    }

    /**
     * 获取普惠代金券列表
     * @param callback callback
     */
    public void getCashCoupon(VipAPICallback callback) {
        CashCouponParam param = new CashCouponParam();
        // A comma-separated list of the response fields this request asks for.
        param.fields = "UNUSABLE,USABLE,favourable_id,getparm,lists,money,small_money,start_time,stop_time,type,usedState";
        param.login_id = NewUserEntityKeeper.readAccessToken().userName;
        param.page_id = "page_te_cart_usevoucher_" + VipHDApplication.getInstance().getExactlyCurrentTime();

        CouponManager.getInstance().getCashCoupon(param, callback);
    }

    /**
     * 获取可用的优惠券
     * @param callback callback
     */
    public void getUsableCoupon(String is_free_postage, VipAPICallback callback) {
        GetUsableCouponParam param = new GetUsableCouponParam();
        // Unlike the cash-coupon request, this one sets no login_id. Only is_free_postage comes
        // from the caller, and is_special is fixed at "0".
        param.page_id = "page_te_cart_usevoucher_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        param.is_free_postage = is_free_postage;
        param.is_special = "0";

        CouponManager.getInstance().getUsableCoupon(param, callback);
    }

    /**
     * @param coupon_sn 已填券
     * @param callback callback
     */
    public void getCartCouponV1(String coupon_sn, VipAPICallback callback) {
        GetCartCouponV1Param param = new GetCartCouponV1Param();
        // Only the coupon_sn already entered is sent, with no page id or login id.
        param.coupon_sn = coupon_sn;
        CouponManager.getInstance().getCartCouponV1(param, callback);
    }

    /**
     * 加载hitao优惠券列表
     * @param callback callback
     */
    public void getHiTaoCoupon(String area_id, String size_id, String size_num, VipAPICallback callback) {
        HiTaoCouponParam param = new HiTaoCouponParam();
        param.area_id = area_id;
        param.size_id = size_id;
        param.size_num = size_num;
        // The channel values "1" and "te" are fixed for every hitao request.
        param.channel = "1";
        param.vip_channel = "te";

        CouponManager.getInstance().getHiTaoCoupon(param, callback);
    }

    public void getIntegrateCoupon(VipAPICallback callback) {
        CouponIntegrateParam param = new CouponIntegrateParam();
        // Always asks for brand data by setting load_brand to "1".
        param.load_brand = "1";
        param.page_id = "page_te_cart_usevoucher_" + VipHDApplication.getInstance().getExactlyCurrentTime();

        CouponManager.getInstance().getIntegrateCoupon(param, callback);
    }

    /**
     * 收取该品牌下优惠券
     * @param brand_id brand_id
     * @param callback callback
     */
    public void claimCoupon(String brand_id, VipAPICallback callback) {
        CouponBindParam param = new CouponBindParam();
        param.brand_id = brand_id;
        CouponManager.getInstance().claimCoupon(param, callback);
    }

    /**
     * 商品使用优惠券绑定接口
     * @param ids 绑定信息
     */
    public void bindCoupon(String ids, VipAPICallback callback) {
        BindCouponParam param = new BindCouponParam();
        // Passes the caller's binding string through unchanged as c_bind_info. It is sent through
        // CouponManager's requestBindCoupon method.
        param.c_bind_info = ids;

        CouponManager.getInstance().requestBindCoupon(param, callback);
    }

    /**
     * 跳转到购物车使用红包页面
     * @param context context实例
     * @param isModBonus 是否是修改购物车红包
     */
    public void jumpBonusActivity(Context context,boolean isModBonus) {

        // Uses plain startActivity, so no result is returned. A non-Activity context needs the
        // new-task flag under Android's rules.
        Intent intent = new Intent(context, CartBonusActivity.class);
        intent.putExtra("is_mod_bonus", isModBonus);
        context.startActivity(intent);
    }
}
