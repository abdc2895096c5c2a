/*
 * Gives the cart screens one entry point: a singleton that passes data reads and server requests
 * to the CartInfoManager singleton and opens the cart, settlement and dialog activities. Request
 * methods turn their arguments into parameter objects, mostly through CartParamMaker, and hand
 * them with the caller's VipAPICallback to the manager, which holds the cart state read back here.
 * Adding to the cart and refreshing it first ask NewSessionController for a temporary session and
 * send the request only when that does not end in error. Opening the cart or the single-item
 * settlement page likewise waits for a session or a login. The public constants give list item
 * types, local broadcast actions, intent extra keys and page or event strings.
 */
package com.synerel.hd.cart.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.cart.manager.CartInfoManager;
import com.synerel.hd.cart.manager.CartParamMaker;
import com.synerel.hd.cart.model.entity.CartHistoryInfoBean;
import com.synerel.hd.cart.model.entity.NewCartBonusResult;
import com.synerel.hd.cart.model.entity.NewCartlist;
import com.synerel.hd.cart.model.entity.NewVipCartBean;
import com.synerel.hd.cart.model.request.AddCartParam;
import com.synerel.hd.cart.model.request.CartCaptchaParam;
import com.synerel.hd.cart.model.request.CleanCartParam;
import com.synerel.hd.cart.model.request.CrossWareHouseParam;
import com.synerel.hd.cart.model.request.DeleteHistoryProductParam;
import com.synerel.hd.cart.model.request.DeleteProductParam;
import com.synerel.hd.cart.model.request.ExtendCartTimeParam;
import com.synerel.hd.cart.model.request.FastCheckoutParam;
import com.synerel.hd.cart.model.request.FreeRegisterInfoParam;
import com.synerel.hd.cart.model.request.GetCartParam;
import com.synerel.hd.cart.model.request.IDCardParam;
import com.synerel.hd.cart.model.request.MergeCartParam;
import com.synerel.hd.cart.model.request.ModifyProductParam;
import com.synerel.hd.cart.model.request.MultiAddCartParam;
import com.synerel.hd.cart.model.request.NewAddCartParam;
import com.synerel.hd.cart.model.request.SettlementParam;
import com.synerel.hd.cart.model.request.VerifyParam;
import com.synerel.hd.cart.model.request.WeekendDeliveryTipsParam;
import com.synerel.hd.cart.ui.activity.CartDialogActivity;
import com.synerel.hd.cart.ui.activity.CartMainActivity;
import com.synerel.hd.cart.ui.activity.CartSettleAccountsActivity;
import com.synerel.hd.cart.ui.widght.VariableTextView;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.controller.TempSessionCallback;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车信息控制器
 */
public class CartInfoControl {
    public static final String CALLBACK_GO_TO_DIE = "callback_go_to_die";
    /**
     * Status code put into the AjaxStatus that the add-to-cart methods pass to onFailed when the
     * temporary session ends in error, so callers can tell this case from a server error.
     */
    public static final int TEMP_ERROR_CODE = -1314;
    /**
     * Intent extra key for CartSettleAccountsActivity: the plain overload of
     * enterCartSettleAccountsActivity puts 0, the overload with size_id and size_num puts 1.
     */
    public static final String SETTLE_FROM = "settle_from";
    /**
     * Created on the first getInstance call and reused after that; the class keeps no state of its
     * own, since every value it returns is read from CartInfoManager.
     */
    private static CartInfoControl cartInfoControl;

    /**
     * Result type of isHaveCart and isHaveCartHistory; the manager decides which value applies.
     */
    public enum ConditionEnum {
        YES, NO, CODE_ERROR, NOT_SURE
    }

    /**
     * 购物车
     */
    public static final int BUY_TYPE_NORMAL = 0;
    public static final int BUY_TYPE_INDEPENDENT_NEW = 1;
    public static final int BUY_TYPE_PRESALE_START = 2;
    public static final int BUY_TYPE_PRESALE_END = 3;
    /**
     * These four and the two below are non-final statics, so they start equal to 1, 2, 1, 2, 3 and
     * 4 but any code can reassign them, unlike the final BUY_TYPE values they copy.
     */
    public static int NET_DAI_TICKET = BUY_TYPE_INDEPENDENT_NEW;
    public static int NET_LI_TICKET = BUY_TYPE_PRESALE_START;
    public static int LOCAL_DAI_TICKET = BUY_TYPE_INDEPENDENT_NEW;
    public static int LOCAl_LI_TICKET = BUY_TYPE_PRESALE_START;
    public static int LOCAL_YOU_TICKET = 3;
    public static int LOCAl_NO_TICKET = 4;

    /**
     * 购物车类型
     */
    /** 标题 */
    public static final int LIST_ITEM_TYPE_TITLE = 0;
    /** 正常商品 */
    public static final int LIST_ITEM_TYPE_CART = 1;
    /** 专场活动（特卖会、促销活动）商品 */
    public static final int LIST_ITEM_TYPE_PRICE = 2;
    /** Header（购物车里有该类型item，购物车历史里无此item） */
    public static final int LIST_ITEM_TYPE_HEARD = 3;
    /** 购物车历史 商品 */
    public static final int LIST_ITEM_TYPE_HISTORY = 4;
    /** 购物车在为空的情况下 有购物车历史 商品 */
    public static final int LIST_ITEM_TYPE_CART_EMPTY = 5;
    /** 物车为空的情况下 无购物车历史 商品 */
    public static final int LIST_ITEM_TYPE_BROWSING_HISTORY = 6;
    /** 可用的优惠券 */
    public static final int LIST_ITEM_TYPE_BONUS = 7;

    /**
     * 购物车总的item的类型
     */

    public static final int COUNT_OF_TYPE = LIST_ITEM_TYPE_BONUS + 1;

    /**
     * 消息广播码
     */
    public static final String RECEIVER_GET_CART_SUCCESS = "receiver_get_cart_success";
    /**
     * Action strings for LocalBroadcasts; within this class only RECEIVER_GET_CART_FAILED is sent,
     * from the private requestGetCart when the temporary session fails.
     */
    public static final String RECEIVER_GET_CART_FAILED = "receiver_get_cart_failed";
    public static final String RECEIVER_GET_UPDATE_TIME = "receiver_get_update_time";
    public static final String RECEIVER_REMIND_CART = "receiver_remind_cart";
    public static final String RECEIVER_CLEAR_CART = "receiver_clear_cart";
    public static final String RECEIVER_GET_HISTORY_CART_SUCCESS = "receiver_get_history_cart_success";
    public static final String RECEIVER_GET_HISTORY_CART_FAILED = "receiver_get_history_cart_failed";
    public static final String RECEIVER_GET_HISTORY_CART_BO_DATA = "receiver_get_history_cart_no_data";
    public static final String RECEIVER_MERGE_CART_FAILED = "receiver_merge_cart_failed";
    public static final String RECEIVER_MERGE_CART_SUCCESS = "receiver_merge_cart_success";

    public static final String CART_MAIN_RED = "CART_MAIN_RED";
    public static final String CART_MAIN_ADD = "CART_MAIN_ADD";

    public static final String CPPAGE_CART_NO = "-99";

    /**
     * 我的购物车
     */
    public static final String CPPAGE_PAGE_CART = "page_cart";
    /**
     * 特卖证件提示弹框
     */

    public static final String CPEVENT_ACTIVE_TE_CERTID_CONFIRM = "active_te_certid_confirm";
    /**
     * 特卖证件提示弹框确认点击
     */

    public static final String CPEVENT_ACTIVE_TE_CERTID_CONFIRM_CLICK = "active_te_certid_confirm_click";
    /**
     * 提示是否需要发票
     */

    public static final String CPEVENT_ACTIVE_TE_NEED_INVOICE_CLICK = "active_te_need_invoice_click";
    /**
     * 付款  改地址
     */

    public static final String CPEVENT_ACTIVE_PAY_CHAGEADDRESS = "active_pay_chageaddress";
    /**
     * 付款  改发货地
     */

    public static final String CPEVENT_ACTIVE_PAY_CHANGEWEBSITE = "active_pay_changewebsite";
    /**
     * 购物车-去结算
     */
    public static final String CPEVENT_ACTIVE_CART_TOPAY = "active_cart_topay";

    /**
     * 结算页页面路径标识
     */
    public static final String CPPAGE_PAGE_SETTLEACCOUNTS = "page_settleaccounts";
    /**
     * PUSH标识
     */
    public static final String CPPAGE_CART_PUSH = "10";
    /**
     * 弹框标识
     */
    public static final String CPPAGE_CART_DIALOG = "13_3";
    /**
     * 主佣栏标识
     */
    public static final String CPPAGE_CART_TITLE_BAR = "17";
    /**
     * 点击清空购物车
     */
    public static final String ACTIVE_ACCOUT_FLICKWINDOW_BUY = "active_accout_flickwindow_buy";
    /**
     * 购物车的特卖坑位点击
     */
    public static final String ACTIVE_TE_CART_MORE_GOODS_CLICK = "active_te_cart_more_goods_click";

    /**
     * Lazy creation with no locking, so this is meant to be called from one thread, such as the UI
     * thread; two threads calling at once could each build an instance.
     */
    public static CartInfoControl getInstance() {
        if (cartInfoControl == null) {
            cartInfoControl = new CartInfoControl();
        }
        return cartInfoControl;
    }

    /**
     * Goes through the manager's own getInstance on each call rather than caching it, so every
     * read below sees the manager's current fields.
     */
    private CartInfoManager getCartInfoManager() {
        return CartInfoManager.getInstance();
    }

    public String getImageUrl(String url) {
        return TextUtils.isEmpty(url) || !url.trim().startsWith("http") ? CartInfoManager.CART_PRODUCT_URL_PREV + url : url;
    }

    public void clearGiftInfo() {
        getCartInfoManager().clearGiftInfo();
    }

    public String getFreePostage() {
        // This and the getters below read public fields of the manager at call time, so they
        // report whatever the manager last stored and change without notice when it updates them.
        return getCartInfoManager().vip_order_is_free_postage;
    }

    public boolean hasVipOrder() {
        return getCartInfoManager().hasVipOrder;
    }

    public String getCartId() {
        return CartInfoManager.getInstance().cartId;
    }

    //--------------------------数据start
    public ConditionEnum isHaveCart() {
        // Both checks return the manager's ConditionEnum as is; NOT_SURE and CODE_ERROR must be
        // handled by callers as well as YES and NO.
        return getCartInfoManager().isHaveCart();
    }

    public ConditionEnum isHaveCartHistory() {
        return getCartInfoManager().isHaveCartHistory();
    }

    public NewVipCartBean.CartInfo getCartInfo() {
        return getCartInfoManager().getCartInfo();
    }

    public NewCartBonusResult getNewCartBonusResult() {
        return getCartInfoManager().getNewCartBonusResult();
    }

    public ArrayList<NewCartlist> getCartItemList() {
        return getCartInfoManager().getCartItemList();
    }

    public ArrayList<CartHistoryInfoBean> getCartHistoryList() {
        return getCartInfoManager().getCartHistoryList();
    }

    public long getRemainingTimeInner() {
        return getCartInfoManager().getRemainingTime();
    }
    /**
     * The remaining time is read as a long but set from a String; the parsing of that String
     * happens in the manager.
     */
    public void setDefaultExpireTime(long defaultExpireTime) {
        getCartInfoManager().setDefaultExpireTime(defaultExpireTime);
    }
    public void setRemainingTimeInner(String time) {
        getCartInfoManager().setRemainingTimeInner(time);
    }

    //--------------------------数据end

    //--------------------------request start
    public void requestAddCart(final Context context, final String brand_id, final String product_id, final String size_id, final int size_num, final String uuid, final String captcha, final String verify, final VipAPICallback callback) {

        // The request is sent only inside this callback, so it runs after the temporary session
        // lookup finishes, not when this method returns.
        NewSessionController.getInstance().useTempSession(new TempSessionCallback() {
            @Override
            public void callback(NewSessionController.TempConditionEnum tempCondition, NewUserEntity userEntity) {
                if (NewSessionController.TempConditionEnum.error == tempCondition) {
                    // The caller is told of failure before login starts, and the login callback
                    // below is empty, so a successful login does not retry the add; the caller
                    // must send it again.
                    callback.onFailed(new AjaxStatus(TEMP_ERROR_CODE, "请登录"));
                    NewSessionController.getInstance().useSession(context, new NewSessionCallback() {
                        @Override
                        public void callback(int from, boolean isLogin, NewUserEntity userEntity) {
                        }
                    });
                } else {
                    // Unlike requestNewAddCart, this path also sends brand_id; both build their
                    // parameters only after the session check.
                    AddCartParam addCartParam = CartParamMaker.getAddCartParam(brand_id, product_id, size_id, size_num, uuid, captcha, verify);
                    getCartInfoManager().requestAddCart(context, addCartParam, callback);
                }
            }
        });
    }

    /**
     * Same session flow as requestAddCart: a temporary session error fails the callback with
     * TEMP_ERROR_CODE and opens login without retrying, otherwise the request goes out.
     */
    public void requestNewAddCart(final Context context, final String product_id, final String size_id, final int size_num, final String uuid, final String captcha, final String verify, final VipAPICallback callback) {

        NewSessionController.getInstance().useTempSession(new TempSessionCallback() {
            @Override
            public void callback(NewSessionController.TempConditionEnum tempCondition, NewUserEntity userEntity) {
                if (NewSessionController.TempConditionEnum.error == tempCondition) {
                    callback.onFailed(new AjaxStatus(TEMP_ERROR_CODE, "请登录"));
                    NewSessionController.getInstance().useSession(context, new NewSessionCallback() {
                        @Override
                        public void callback(int from, boolean isLogin, NewUserEntity userEntity) {
                        }
                    });
                } else {
                    NewAddCartParam newAddCartParam = CartParamMaker.getNewAddCartParam(product_id, size_id, size_num, uuid, captcha, verify);
                    getCartInfoManager().requestNewAddCart(context, newAddCartParam, callback);
                }
            }
        });
    }

    public void requestCartCaptcha(VipAPICallback callback) {
        // The methods from here to requestFreeRegisterInfo make no session check; each builds its
        // parameter object and passes it with the callback straight to the manager.
        CartCaptchaParam cartCaptchaParam = CartParamMaker.getCartCaptchaParam();
        getCartInfoManager().requestCartCaptcha(cartCaptchaParam, callback);
    }

    public void requestCleanCart(VipAPICallback callback) {
        CleanCartParam cleanCartParam = CartParamMaker.getCleanCartParam();
        getCartInfoManager().requestCleanCart(cleanCartParam, callback);
    }

    public void requestDeleteHistoryProduct(String size_id, VipAPICallback callback) {
        DeleteHistoryProductParam deleteHistoryProductParam = CartParamMaker.getDeleteHistoryProductParam(size_id);
        getCartInfoManager().requestDeleteHistoryProduct(deleteHistoryProductParam, callback);
    }

    public void requestDeleteProduct(String size_id, VipAPICallback callback) {
        DeleteProductParam deleteProductParam = CartParamMaker.getDeleteProductParam(size_id);
        getCartInfoManager().requestDeleteProduct(deleteProductParam, callback);
    }

    public void requestExtendCartTime(VipAPICallback callback) {
        ExtendCartTimeParam extendCartTimeParam = CartParamMaker.getExtendCartTimeParam();
        getCartInfoManager().requestExtendCartTime(extendCartTimeParam, callback);
    }

    public void requestModifyProduct(String size_id, int size_num, VipAPICallback callback) {
        ModifyProductParam modifyProductParam = CartParamMaker.getModifyProductParam(size_id, size_num);
        getCartInfoManager().requestModifyProduct(modifyProductParam, callback);
    }

    /**
     * Holds the shared logic of the three public overloads; no callback is given, so the result
     * reaches listeners through the manager, and the only failure reported here is the
     * RECEIVER_GET_CART_FAILED broadcast.
     */
    private void requestGetCart(final boolean isRefrshHistory, final String is_reco, final String code) {

        NewSessionController.getInstance().useTempSession(new TempSessionCallback() {
            @Override
            public void callback(NewSessionController.TempConditionEnum tempCondition, NewUserEntity userEntity) {
                // All three stay null when no gift was saved, so the request then carries no
                // coupon or favourable selection.
                String coupon_id = null;
                String type_id = null;
                String coupon_type = null;
                // saved gift selection: -1 none, 1 coupon, 2 / 3 favourable of type "1" / "2"
                int couponType = PreferencesUtils.getIntByKey("cart_gifts_type");
                // The saved choice is read before the session result is checked, so it is read on
                // the error path too, where it goes unused.
                if (couponType != -1) {
                    if (couponType == 1) {
                        coupon_id = PreferencesUtils.getStringByKey("cart_gifts_id");
                    } else {
                        // Any stored type other than -1 and 1 lands here; only 2 and 3 also set
                        // coupon_type, so another value sends type_id with a null coupon_type.
                        type_id = PreferencesUtils.getStringByKey("cart_gifts_id");
                        // For example, stored type 3 with id "88" gives type_id "88" and
                        // coupon_type "2"; with an empty id, coupon_type stays null while the
                        // empty type_id is still passed on.
                        if (!TextUtils.isEmpty(type_id)) {
                            if (couponType == 3) {
                                coupon_type = "2";
                            } else if (couponType == 2) {
                                coupon_type = "1";
                            }
                        }
                    }
                }

                if (NewSessionController.TempConditionEnum.error == tempCondition) {
                    LocalBroadcasts.sendLocalBroadcast(RECEIVER_GET_CART_FAILED);
                } else {
                    GetCartParam getCartParam = CartParamMaker.getGetCartParam(is_reco, type_id, coupon_type, coupon_id, code);
                    getCartInfoManager().requestGetCart(getCartParam, isRefrshHistory);
                }
            }
        });
    }

    /**
     * Refresh without a code; passes null as code to the private method.
     */
    public void requestGetCart(boolean isRefrshHistory, final String is_reco) {
        requestGetCart(isRefrshHistory, is_reco, null);
    }

    /**
     * Default refresh: is_reco is "1" and no code.
     */
    public void requestGetCart(boolean isRefrshHistory) {
        requestGetCart(isRefrshHistory, "1");
    }


    /**
     * Refresh that sends a code: always refreshes history and uses is_reco "1".
     */
    public void requestGetCart(final String code) {
        requestGetCart(true, "1", code);
    }

    public void requestGetSettleInfo(String coupon_type, String favourable_id, String brand_coupon, String auto_coupon_switch, String area_id, VipAPICallback callback) {
        SettlementParam settlementParam = CartParamMaker.getSettlementParam(coupon_type, favourable_id, brand_coupon, auto_coupon_switch, area_id);
        getCartInfoManager().requestGetSettleInfo(settlementParam, callback);
    }

    public void requestGetCrossWarehouse(String current_wh, String target_wh, String curr_cart_goods, VipAPICallback callback) {
        CrossWareHouseParam crossWarehouseparam = CartParamMaker.getCrossWarehouseparam(current_wh, target_wh, curr_cart_goods);
        getCartInfoManager().requestGetCrossWarehouse(crossWarehouseparam, callback);
    }

    public void requestMultiAddCart(String size_id, String size_num, VipAPICallback callback) {
        MultiAddCartParam multiAddCartParam = CartParamMaker.getMultiAddCartParam(size_id, size_num);
        getCartInfoManager().requestMultiAddCart(multiAddCartParam, callback);
    }

    // 用户填写信息时校验身份证信息
    public void requestVerify(String receiver, String id_number, VipAPICallback callback) {
        // This method and the two below fill their parameter objects field by field instead of
        // going through CartParamMaker.
        VerifyParam param = new VerifyParam();
        param.receiver = receiver;
        param.id_number = id_number;
        getCartInfoManager().requestVerify(param, callback);
    }

    // 当接口返回需要用户填写身份证号时，调用此接口刷新身份证信息
    public void requestIDCard(String receiver, VipAPICallback callback) {
        IDCardParam param = new IDCardParam();
        param.receiver = receiver;
        getCartInfoManager().requestIDCard(param, callback);
    }

    // 提交订单
    public void requestFastCheckout(String size_id, int size_num, String area_id, String coupon, VipAPICallback callback) {
        FastCheckoutParam param = new FastCheckoutParam();
        param.size_id = size_id;
        param.size_num = size_num;
        param.area_id = area_id;
        // coupon is sent as given, with no check here; size_num is not range-checked either.
        param.coupon = coupon;
        getCartInfoManager().requestFastCheckout(param, callback);
    }

    public void requestWeekendDeliveryTips(String area_id, String product_sale_style, String source_type, VipAPICallback callback) {
        WeekendDeliveryTipsParam weekendDeliveryTipsParam = CartParamMaker.getWeekendDeliveryTipsParam(area_id, product_sale_style, source_type);
        getCartInfoManager().requestWeekendDeliveryTips(weekendDeliveryTipsParam, callback);
    }

    public void requestMergeCart(String guest_token, VipAPICallback callback) {
        MergeCartParam mergeCartParam = CartParamMaker.getMergeCartParam(guest_token);
        getCartInfoManager().requestMergeCart(mergeCartParam, callback);
    }

    public void requestFreeRegisterInfo(VipAPICallback callback) {
        FreeRegisterInfoParam freeRegisterInfoParam = CartParamMaker.getFreeRegisterParam();
        getCartInfoManager().requestFreeRegisterInfo(freeRegisterInfoParam, callback);
    }

    //--------------------------request end

    //----------activity回调start----------

    public interface CartEventListener {
        /**
         * Each method receives the VipAPICallback that will get the server result; modCart also
         * gets the VariableTextView that shows the item count.
         */
        void addCart(String sizeId, String skuId, int num, VipAPICallback callback);

        void modCart(String produuctId, VariableTextView y_product_num, String sizeId, int num, VipAPICallback callback);

        void delCart(String sizeId, VipAPICallback callback);

        void delCartHistory(String sizeId, VipAPICallback callback);

        void extCart(VipAPICallback callback);
    }

    public void enterCartMainActivity(final Context context, final String page_origin) {
        // A logged-in or temporary user opens the cart at once; otherwise a temporary session is
        // requested first.
        if (NewSessionController.getInstance().isLogin() || NewSessionController.getInstance().isTempUser()) {
            jumpToMainCart(context, page_origin);
        } else {
            // The progress dialog is shown only for an Activity context, since a dialog needs an
            // activity window; it is dismissed first thing in the callback on both outcomes.
            if (context instanceof Activity) {
                SimpleProgressDialog.show(context);
            }
            NewSessionController.getInstance().useTempSession(new TempSessionCallback() {
                @Override
                public void callback(NewSessionController.TempConditionEnum tempCondition, NewUserEntity userEntity) {
                    SimpleProgressDialog.dismiss();
                    if (NewSessionController.TempConditionEnum.error == tempCondition) {
                        // When the temporary session fails, the user is sent to login and the cart
                        // opens only if the callback reports isLogin true; a cancelled login opens
                        // nothing.
                        NewSessionController.getInstance().useSession(context, new NewSessionCallback() {
                            @Override
                            public void callback(int from, boolean isLogin, NewUserEntity userEntity) {
                                if (isLogin) {
                                    jumpToMainCart(context, page_origin);
                                }
                            }
                        });
                    } else {
                        jumpToMainCart(context, page_origin);
                    }
                }
            });
        }
    }

    private void jumpToMainCart(Context context, String page_origin) {
        Intent intent = new Intent(context, CartMainActivity.class);
        intent.putExtra("page_origin", page_origin);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Adds no FLAG_ACTIVITY_NEW_TASK, so context should be an Activity.
     */
    public void enterCartSettleAccountsActivity(Context context) {
        Intent intent = new Intent(context, CartSettleAccountsActivity.class);
        intent.putExtra(SETTLE_FROM, 0);
        context.startActivity(intent);
    }

    public void enterCartSettleAccountsActivity(final Context context, final String size_id, final int size_num) {
        // The settlement page for a single size_id and size_num opens only after login succeeds;
        // without login nothing is started and the caller is not told.
        NewSessionController.getInstance().useSession(context, new NewSessionCallback() {
            @Override
            public void callback(int from, boolean isLogin, NewUserEntity userEntity) {
                if (isLogin) {
                    Intent intent = new Intent(context, CartSettleAccountsActivity.class);
                    intent.putExtra(SETTLE_FROM, 1);
                    intent.putExtra("size_id", size_id);
                    intent.putExtra("size_num", size_num);
                    context.startActivity(intent);
                }
            }
        });
    }

    public void enterCartDialogActivity(Context context) {
        // The dialog can only open when the running code is 0; for any other code the method does
        // nothing.
        int running = Utils.getAppRunningCode(context);
        if (running == 0) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Because running is 0 here, get(running) takes the first task in the list; if that
            // task's top activity is the settlement page, the dialog is skipped so it does not
            // cover settlement.
            List<ActivityManager.RunningTaskInfo> taskInfo = manager.getRunningTasks(Integer.MAX_VALUE);
            ActivityManager.RunningTaskInfo runningTaskInfo = taskInfo.get(running);
            if (runningTaskInfo != null) {
                if (runningTaskInfo.topActivity != null && runningTaskInfo.topActivity.getClassName().equals(CartSettleAccountsActivity.class.getName())) {
                    return;
                }
            }
            Intent intent = new Intent(context, CartDialogActivity.class);
            // Always adds FLAG_ACTIVITY_NEW_TASK, so any Context can be passed in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    //----------activity回调end----------

    public void clearCart() {
        // Clears the cart data held by the manager; this sends no server request, unlike
        // requestCleanCart.
        getCartInfoManager().clearCart();
    }

    //活动减免总额
    public String getTotalActiveMoney() {
        // Joining with an empty string turns the manager's field into its String form whatever its
        // numeric type, so the text shows the stored value as is, with no extra formatting.
        return "" + getCartInfoManager().totalActiveMoney;
    }

    //代金券减免总额
    public String getTotalCouponMoney() {
        return "" + getCartInfoManager().totalCouponMoney;
    }

    /**
     * Read straight from the manager, like getIsUsedCodeBonus below; both hold whatever the
     * manager last stored.
     */
    public boolean getIsUsedCodesBonusSuccess() {
        return getCartInfoManager().isUsedCodesBonusSuccess;
    }

    public boolean getIsUsedCodeBonus() {
        return getCartInfoManager().isUsedCodeBonus;
    }
}
