/*
 * Keeps the shopping cart state for the whole app and sends its cart-related HTTP calls, each
 * through ManagerUtil to a URL built by HostRouterManager. The latest get-cart, history and
 * real-time size responses are cached and flattened into one list of typed NewCartlist rows for
 * display. Successful changes (add, delete, modify, clean) ask CartInfoControl to fetch the cart
 * again. A cart fetch can chain into a history fetch, which chains into a size fetch; each stage
 * rebuilds the rows and reports its outcome by local broadcast. The hold time left on the cart is
 * stored as milliseconds plus the elapsed-realtime moment it was captured, and CartBgService is
 * started or stopped whenever it changes.
 */
package com.synerel.hd.cart.manager;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.entity.CartHistoryInfoBean;
import com.synerel.hd.cart.model.entity.MultiAddCartBean;
import com.synerel.hd.cart.model.entity.NewCartBonusResult;
import com.synerel.hd.cart.model.entity.NewCartlist;
import com.synerel.hd.cart.model.entity.NewVipCartBean;
import com.synerel.hd.cart.model.entity.RealTimeSizeBean;
import com.synerel.hd.cart.model.request.AddCartParam;
import com.synerel.hd.cart.model.request.CartCaptchaParam;
import com.synerel.hd.cart.model.request.CleanCartParam;
import com.synerel.hd.cart.model.request.CrossWareHouseParam;
import com.synerel.hd.cart.model.request.DeleteHistoryProductParam;
import com.synerel.hd.cart.model.request.DeleteProductParam;
import com.synerel.hd.cart.model.request.ExtendCartTimeParam;
import com.synerel.hd.cart.model.request.FastCheckoutParam;
import com.synerel.hd.cart.model.request.FreeRegisterInfoParam;
import com.synerel.hd.cart.model.request.GetCartHistoryParam;
import com.synerel.hd.cart.model.request.GetCartParam;
import com.synerel.hd.cart.model.request.GetRealTimeSizeParam;
import com.synerel.hd.cart.model.request.IDCardParam;
import com.synerel.hd.cart.model.request.MergeCartParam;
import com.synerel.hd.cart.model.request.ModifyProductParam;
import com.synerel.hd.cart.model.request.MultiAddCartParam;
import com.synerel.hd.cart.model.request.NewAddCartParam;
import com.synerel.hd.cart.model.request.SettlementParam;
import com.synerel.hd.cart.model.request.VerifyParam;
import com.synerel.hd.cart.model.request.WeekendDeliveryTipsParam;
import com.synerel.hd.cart.model.response.AddCartResult;
import com.synerel.hd.cart.model.response.CaptchaDataResult;
import com.synerel.hd.cart.model.response.CleanCartResult;
import com.synerel.hd.cart.model.response.CrossWareHouseResult;
import com.synerel.hd.cart.model.response.DeleteHistoryProductResult;
import com.synerel.hd.cart.model.response.DeleteProductResult;
import com.synerel.hd.cart.model.response.ExtendCartTimeResult;
import com.synerel.hd.cart.model.response.FreeRegisterResult;
import com.synerel.hd.cart.model.response.GetCartHistoryResult;
import com.synerel.hd.cart.model.response.GetCartResult;
import com.synerel.hd.cart.model.response.GetRealTimeSizeResult;
import com.synerel.hd.cart.model.response.IDCardResult;
import com.synerel.hd.cart.model.response.MergeCartResult;
import com.synerel.hd.cart.model.response.ModifyProductResult;
import com.synerel.hd.cart.model.response.MultiAddCartResult;
import com.synerel.hd.cart.model.response.NewAddCartResult;
import com.synerel.hd.cart.model.response.SettlementResult;
import com.synerel.hd.cart.model.response.WeekendDeliveryTipsResult;
import com.synerel.hd.cart.ui.service.CartBgService;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NumberUtils;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.main.ui.view.dialog.CartCaptchaDialog;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.ui.CouponSelectActivity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * Every caller shares one instance through getInstance. The row list, money totals and flags below
 * are rebuilt by initCartList whenever a cart, history or size response arrives, so readers always
 * see what the most recent response produced.
 */
public class CartInfoManager {
    /**
     * Paths in this group are appended to the prefix from getRestUrlPrefix. The other request
     * methods route by param.service through getApiUrlPrefix instead.
     */
    public static final String URL_CART_GET_CART = "/cart/get_shopping_cart";
    public static final String URL_CART_GET_HISTORY = "/cart/get_cart_history";
    public static final String URL_CART_GET_REALTIME_SIZE = "/goods/size/get_realtime_size_detail";
    public static final String URL_CART_GET_SETTLE = "/cart/amount/get_total/v1";
    public static final String URL_CART_GET_MESSAGE = "/checkout/get_message";
    public static final String URL_CART_ADD_CART = "/cart/add_cart";
    public static final String URL_CART_GET_CAPTCHA = "/support/verify/get_captcha";
    public static final String URL_CART_FAST_CHECKOUT = "/order/fast_checkout/v2";
    public static final String URL_CART_MERGE_CART = "/cart/merge_cart";
    public static final String URL_CART_GET_CROSS_WARE = "/cart/diff_wh_mdse_add_cart";
    /**
     * Endpoint used by requestMultiAddCart, which sends several items in one call.
     */
    public static final String URL_CART_MULTI_ADD_CART = "/cart/multi_add_cart";    //"移入购物车"

    public static String CART_PRODUCT_URL_PREV = "http://cdn.example/upload/merchandise/";

    /**
     * Default cart hold time in milliseconds: 20 × 60 × 1000 = 1,200,000. requestExtendCartTime
     * converts it back to seconds (1200) and writes that as the cart's new alive time.
     */
    private long mDefaultExpireTime = 20 * 60 * 1000;
    /**
     * Sum of ex_fav_money over all cart groups, built in initCartList; clearGiftInfo sets it back
     * to zero.
     */
    public int totalActiveMoney;
    /**
     * Sum of favourable_money for supplier "0" groups plus every selected coupon's coupon_fav,
     * built in initCartList; clearGiftInfo sets it back to zero.
     */
    public int totalCouponMoney;
    /**
     * Milliseconds, taken from the cart's alive_time in seconds multiplied by 1000.
     */
    private long mRemainingTime;                // 与剩余时间接口上次获取的剩余时间
    /**
     * Holds a SystemClock.elapsedRealtime value, not wall-clock time, so getRemainingTime can
     * subtract it from the current elapsed time.
     */
    private long mRemainingTimeUpdateTimeMillis;// 最后一次获取剩余时间接口的时间

    /**
     * One list instance serves for the object's lifetime. It is cleared and refilled in place, so
     * a reference obtained from getCartItemList always shows the latest rebuild.
     */
    private ArrayList<NewCartlist> cartItemList = new ArrayList<NewCartlist>();

    /**
     * A null here means no response has arrived yet. isHaveCart reports that case as NOT_SURE.
     */
    private GetCartResult getCartResult;
    /**
     * Its data list is changed in place by onNotifyLocalData and handleHistoryData.
     */
    private GetCartHistoryResult getCartHistoryResult;
    /**
     * Set only by requestGetRealTimeSize. handleHistoryData reads it to mark history entries as
     * available or not.
     */
    private GetRealTimeSizeResult getRealTimeSizeResult;

    /* 券和min合并对象*/
    private NewCartBonusResult bufBonusResult = new NewCartBonusResult();

    private static CartInfoManager sInstance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static CartInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new CartInfoManager();
        }
        return sInstance;
    }

    /**
     * 设置默认的过期时间
     *
     * @param time 秒
     */
    public void setDefaultExpireTime(long time) {
        // Zero or negative values are ignored, so the 20-minute default stays. The input is in
        // seconds, so 1800 becomes 1,800,000 ms.
        if (time > 0) {
            mDefaultExpireTime = time * 1000;
        }
    }

    /**
     * 购物车剩余时间
     *
     * @return
     */
    public long getRemainingTime() {
        // Subtracts the time that has passed since the value was captured from the value captured
        // then. Example: 600,000 ms captured and 125,400 ms elapsed since gives 474,600 ms.
        // elapsedRealtime keeps counting during deep sleep and is not moved by clock changes.
        long timer = mRemainingTime - (SystemClock.elapsedRealtime() - mRemainingTimeUpdateTimeMillis);
        //四舍五入
        timer = Math.round(timer / 1000.0) * 1000;
        // Once the hold time has passed, the difference is negative, and callers get 0 instead.
        return Math.max(0, timer);
    }

    /**
     * 购物车时间改变后更新时间<br>
     * <p/>
     */
    private void updateRemainingTimeOnCartChanged() {
        // Reads alive_time from the cached cart. That value is 0 when no cart is loaded, and then
        // the service is stopped.
        mRemainingTime = getRemainingTimeInner();
        if (mRemainingTime != 0) {
            Intent intent = new Intent(VipHDApplication.getAppContext(), CartBgService.class);
            // The extra "time" is passed in seconds, so the service receives 475 for 475,000 ms.
            intent.putExtra("time", mRemainingTime / 1000);
            VipHDApplication.getAppContext().startService(intent);
        } else {
            Intent intent = new Intent(VipHDApplication
                    .getAppContext(), CartBgService.class);
            VipHDApplication
                    .getAppContext().stopService(intent);
        }
        // The capture moment is taken after mRemainingTime is set, so later getRemainingTime calls
        // count down from now. The broadcast goes last so receivers read the updated values.
        updateRemainingTimeUpdateTime();
        LocalBroadcasts.sendLocalBroadcast("receiver_get_update_time");
    }

    /**
     * 获取剩余时间
     *
     * @return
     */
    private long getRemainingTimeInner() {
        NewVipCartBean.CartInfo CartInfoBean = getCartInfo();
        // alive_time is a string of seconds. It is converted through NumberUtils.stringToLong and
        // scaled to milliseconds, so "1200" gives 1,200,000.
        return CartInfoBean != null ? NumberUtils.stringToLong(CartInfoBean.alive_time) * 1000 : 0;
    }

    /**
     * 更新时间<br>
     *
     */
    private void updateRemainingTimeUpdateTime() {
        mRemainingTimeUpdateTimeMillis = SystemClock.elapsedRealtime();
    }

    /**
     * 最后一次获取剩余时间接口的时间
     *
     * @return
     */
    public long getRemainingTimeUpdateTimeMillis() {
        return mRemainingTimeUpdateTimeMillis;
    }

    /**
     * 更新时间<br>
     *
     * @param time s
     */
    public void setRemainingTimeInner(String time) {
        // Does nothing unless a cart is cached and the new value is non-null. Otherwise it
        // overwrites alive_time in the cached cart, and updateRemainingTimeOnCartChanged then
        // reads that value to restart the countdown and the service.
        NewVipCartBean.CartInfo CartInfoBean = getCartInfo();
        if (CartInfoBean != null && time != null) {
            CartInfoBean.alive_time = time;
            updateRemainingTimeOnCartChanged();
        }
    }

    /**
     * 购物车列表
     *
     * @return
     */
    public ArrayList<NewCartlist> getCartItemList() {
        return cartItemList;
    }

    /**
     * 获取购物车信息
     *
     * @return CartInfo
     */
    public NewVipCartBean.CartInfo getCartInfo() {
        // Returns null if there is no response yet or the response has no data body. Many checks
        // in this class, isCartEmpty among them, depend on that null.
        return (getCartResult != null && getCartResult.data != null) ? getCartResult.data.cartInfo : null;
    }

    /**
     * 获取通过计算后的券和min
     */

    public NewCartBonusResult getNewCartBonusResult() {
        return bufBonusResult;
    }
    /**
     * 购物车是否为空
     */
    public boolean isCartEmpty() {
        // The cart counts as empty when no cart info is cached or when alive_time is exactly the
        // string "0". clearCart relies on the second case.
        return getCartInfo() == null || "0".equals(getCartInfo().alive_time);
    }

    /**
     * 购物车历史记录
     */
    public ArrayList<CartHistoryInfoBean> getCartHistoryList() {
        // Returns the response's own list, not a copy. Removing an item through it changes the
        // cached history.
        return (getCartHistoryResult != null) ? getCartHistoryResult.data : null;
    }

    /**
     * 是否有历史购物车记录
     * 返回具体类型方便操作者针对情况作优化处理，如提供重新请求
     */
    public CartInfoControl.ConditionEnum isHaveCartHistory() {
        // Nested ternary with four outcomes: no response gives NOT_SURE; a code other than 1 gives
        // CODE_ERROR; code 1 with null or empty data gives NO; anything else gives YES.
        return (getCartHistoryResult != null) ?
                (getCartHistoryResult.code == 1) ?
                        (getCartHistoryResult.data == null || getCartHistoryResult.data.size() == 0) ?
                                CartInfoControl.ConditionEnum.NO : CartInfoControl.ConditionEnum.YES : CartInfoControl.ConditionEnum.CODE_ERROR : CartInfoControl.ConditionEnum.NOT_SURE;
    }

    /**
     * Set true by initCartList when some cart group has supplier_id "0". Each rebuild first sets
     * it back to false.
     */
    public boolean hasVipOrder;

    /**
     * 是否有购物车数据
     * 返回具体类型方便操作者针对情况作优化处理，如提供重新请求
     */
    public CartInfoControl.ConditionEnum isHaveCart() {
        // Same four-way shape as isHaveCartHistory. Here the NO/YES choice comes from isCartEmpty,
        // so code 1 with alive_time "0" gives NO.
        return (getCartResult != null) ?
                (getCartResult.code == 1) ?
                        isCartEmpty() ? CartInfoControl.ConditionEnum.NO : CartInfoControl.ConditionEnum.YES : CartInfoControl.ConditionEnum.CODE_ERROR : CartInfoControl.ConditionEnum.NOT_SURE;
    }

    /**
     * 历史购物车是否有效
     * 返回具体类型方便操作者针对情况作优化处理，如提供重新请求
     */
    public CartInfoControl.ConditionEnum isHaveCartSize() {
        // Same four-way shape, applied to the real-time size response. A size list that is null or
        // empty under code 1 gives NO.
        return (getRealTimeSizeResult != null) ?
                (getRealTimeSizeResult.code == 1) ?
                        (getRealTimeSizeResult.data == null || getRealTimeSizeResult.data.size() == 0) ?
                                CartInfoControl.ConditionEnum.NO : CartInfoControl.ConditionEnum.YES :
                        CartInfoControl.ConditionEnum.CODE_ERROR : CartInfoControl.ConditionEnum.NOT_SURE;
    }

    /**
     * 清除时间
     */
    public void clearTime() {
        // With both values at zero, getRemainingTime computes 0 minus a positive elapsed time,
        // which is clamped to 0.
        mRemainingTime = 0;
        mRemainingTimeUpdateTimeMillis = 0;
    }

    /**
     * 清空购物车
     */
    public void clearCart() {
        // This call must come before getCartResult is set to null. It writes "0" into the cached
        // cart, stops CartBgService and sends the time broadcast. Once the cache is null,
        // setRemainingTimeInner finds no cart and does nothing.
        setRemainingTimeInner("0");
        mRemainingTime = 0;
        mRemainingTimeUpdateTimeMillis = 0;
        // "-99" is the value this class uses when no cart id is known; initCartList uses it for
        // the empty case as well.
        cartId = "-99";
        getCartResult = null;
        getCartHistoryResult = null;
        getRealTimeSizeResult = null;
        if (this.cartItemList != null) {
            cartItemList.clear();
        }
    }

    /**
     * 添加购物车
     * @param context
     * @param param
     * @param callback
     */
    public void requestAddCart(final Context context, final AddCartParam param, final VipAPICallback callback) {
        // The URL prefix comes from param.service instead of a fixed path. The caller's callback
        // is only reached through this wrapper.
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, AddCartResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                AddCartResult addCartResult = (AddCartResult) data;
                // 对verify数据进行解析
                if (context != null && addCartResult != null && (addCartResult.code == 5003 || addCartResult.code == 5004 || addCartResult.code == 5005 || addCartResult.code == 5006)) {
                    CartCaptchaDialog captchaDialog = new CartCaptchaDialog(context, param, callback);
                    captchaDialog.show();
                    SimpleProgressDialog.dismiss();
                } else {
                    callback.onSuccess(data);
                    // On this older endpoint, code 200 means success. Gift info is cleared and the
                    // cart is fetched again, with history included.
                    if (addCartResult != null && addCartResult.code == 200) {
                        CartInfoControl.getInstance().clearGiftInfo();
                        CartInfoControl.getInstance().requestGetCart(true);
                    }
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                // Transport failures are passed to the caller unchanged; no cached state is
                // touched.
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 新加购物车(接口升级)
     * @param context
     * @param param
     * @param callback
     */
    public void requestNewAddCart(final Context context, final NewAddCartParam param, final VipAPICallback callback) {
        // Same flow as requestAddCart, but against the fixed add_cart REST path. Here 14207 is the
        // only code that shows the captcha dialog, and 1 is the success code.
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_ADD_CART), param, NewAddCartResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                NewAddCartResult newAddCartResult = (NewAddCartResult) data;
                // 对verify数据进行解析
                if (context != null && newAddCartResult != null && newAddCartResult.code == 14207) {
                    CartCaptchaDialog captchaDialog = new CartCaptchaDialog(context, param, callback);
                    captchaDialog.show();
                    SimpleProgressDialog.dismiss();
                } else {
                    callback.onSuccess(data);
                    if (newAddCartResult != null && newAddCartResult.code == 1) {
                        CartInfoControl.getInstance().clearGiftInfo();
                        CartInfoControl.getInstance().requestGetCart(true);
                    }
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获取购物车验证码
     * @param param
     * @param callback
     */
    public void requestCartCaptcha(CartCaptchaParam param, final VipAPICallback callback) {
        // Pure pass-through: the captcha result goes straight to the caller, and nothing is
        // cached.
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_GET_CAPTCHA), param, CaptchaDataResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 刷新历史购物车
     */
    private void refreshCartHistory() {
        // Builds the default history request with CartParamMaker and starts the chain from history
        // to real-time size to row rebuild.
        GetCartHistoryParam getCartHistoryParam = CartParamMaker.getGetCartHistoryParam();
        requestGetCartHistory(getCartHistoryParam);
    }

    /**
     * 清空购物车
     * @param param
     * @param callback
     */
    public void requestCleanCart(CleanCartParam param, final VipAPICallback callback) {
        // Unlike delete and modify, this fetches the cart again after any parsed response,
        // whatever its code, and does not clear gift info first.
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, CleanCartResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
                CartInfoControl.getInstance().requestGetCart(true);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 删除历史购物车商品
     * @param param
     * @param callback
     */
    public void requestDeleteHistoryProduct(final DeleteHistoryProductParam param, final VipAPICallback callback) {
        // The param is final because its size_id is needed later, after the asynchronous response,
        // to drop the same entry from the local history.
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, DeleteHistoryProductResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
                DeleteHistoryProductResult deleteHistoryProductResult = (DeleteHistoryProductResult) data;
                // Local removal needs code 200 and a true result flag. No new history request is
                // sent; the cached list is edited and the rows rebuilt.
                if (deleteHistoryProductResult != null && deleteHistoryProductResult.code == 200 && deleteHistoryProductResult.result) {
                    onNotifyLocalData(param.size_id);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 本地数据改变
     * @param size_id
     */
    private void onNotifyLocalData(String size_id) {
        // size_id must be non-null, since equals is called on it. Only the first entry that
        // matches is removed.
        ArrayList<CartHistoryInfoBean> historyList = getCartHistoryList();
        for (int i = 0; historyList != null && i < historyList.size(); i++) {
            if (size_id.equals(historyList.get(i).size_id)) {
                // The rows are rebuilt right after the removal. initCartList clears the list and
                // adds the cart rows, then initHistory appends the shortened history. In the other
                // order, the cart rebuild would wipe out the history rows.
                historyList.remove(i);
                initCartList();
                initHistory();
                // The success broadcast is sent if either the cart or the remaining history still
                // has content. Only when both are empty does the no-data broadcast go out.
                if (CartInfoControl.ConditionEnum.YES == isHaveCart() || CartInfoControl.ConditionEnum.YES == isHaveCartHistory()) {
                    LocalBroadcasts.sendLocalBroadcast("receiver_get_history_cart_success");
                } else {
                    LocalBroadcasts.sendLocalBroadcast("receiver_get_history_cart_no_data");
                }
                // Stops after the first removal: the indices after it have shifted, and only one
                // entry is meant to go.
                break;
            }
        }
    }

    /**
     * 删除购物车item
     * @param param
     * @param callback
     */
    public void requestDeleteProduct(DeleteProductParam param, final VipAPICallback callback) {
        // Code 200 counts as success. Gift info is cleared before the new cart fetch, so
        // preferences hold no gift selection until initCartList writes it again.
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, DeleteProductResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
                DeleteProductResult deleteProductResult = (DeleteProductResult) data;
                if (deleteProductResult != null && deleteProductResult.code == 200) {
                    CartInfoControl.getInstance().clearGiftInfo();
                    CartInfoControl.getInstance().requestGetCart(true);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 延长购物车保留时间
     * @param param
     * @param callback
     */
    public void requestExtendCartTime(ExtendCartTimeParam param, final VipAPICallback callback) {
        // The response only confirms the extension. The new hold time comes from
        // mDefaultExpireTime on the client side, not from the response.
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, ExtendCartTimeResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ExtendCartTimeResult extendCartTimeResult = (ExtendCartTimeResult) data;
                if (extendCartTimeResult != null && extendCartTimeResult.code == 200) {
                    // Writes the default in seconds, for example "1200", which restarts the
                    // countdown and the service. This runs before callback.onSuccess, so the
                    // caller already reads the new remaining time.
                    setRemainingTimeInner("" + mDefaultExpireTime / 1000);
                }
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 修改购物车item
     * @param param
     * @param callback
     */
    public void requestModifyProduct(ModifyProductParam param, final VipAPICallback callback) {
        // Same success handling as requestDeleteProduct: code 200 clears gift info and fetches the
        // cart again.
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, ModifyProductResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
                ModifyProductResult modifyProductResult = (ModifyProductResult) data;
                if (modifyProductResult != null && modifyProductResult.code == 200) {
                    CartInfoControl.getInstance().clearGiftInfo();
                    CartInfoControl.getInstance().requestGetCart(true);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获取购物车数据
     * @param param
     * @param isRefrshHistory true：刷新历史购物车
     */
    public void requestGetCart(GetCartParam param, final boolean isRefrshHistory) {
        // isRefrshHistory decides whether a successful fetch also starts the history chain. The
        // cart rows are rebuilt in either case.
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_GET_CART), param, GetCartResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The cache is replaced by whatever arrives, even a null body or an error code.
                // initCartList runs before the code check, so an unusable response leaves only the
                // empty-cart row.
                getCartResult = (GetCartResult) data;
                initCartList();
                if (getCartResult != null && getCartResult.code == 1) {
                    // The history request is asynchronous. It finishes later and rebuilds the rows
                    // again, with the history rows appended.
                    if (isRefrshHistory) {
                        refreshCartHistory();
                    }
                    // The timer is only updated on code 1. An empty cart then also zeroes the
                    // timer fields and clears the gift selections.
                    updateRemainingTimeOnCartChanged();
                    if (isCartEmpty()) {
                        clearTime();
                        CartInfoControl.getInstance().clearGiftInfo();
                    }
                }
                // Any parsed response, including one with an error code, sends the success
                // broadcast. Receivers tell the cases apart with isHaveCart. Only a transport
                // failure sends the failed broadcast.
                LocalBroadcasts.sendLocalBroadcast("receiver_get_cart_success");
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                LocalBroadcasts.sendLocalBroadcast("receiver_get_cart_failed");
            }
        });
    }

    /**
     * 获取历史购物车数据
     * @param param
     */
    public void requestGetCartHistory(GetCartHistoryParam param) {
        // History is cached first. The rows are not rebuilt here but after the size request that
        // follows.
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_GET_HISTORY), param, GetCartHistoryResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                getCartHistoryResult = (GetCartHistoryResult) data;
                if (CartInfoControl.ConditionEnum.YES == isHaveCartHistory()) {
                    ArrayList<CartHistoryInfoBean> bufferList = getCartHistoryList();
                    // Joins every size_id with commas and no trailing comma; for example "11",
                    // "12" and "13" become "11,12,13".
                    StringBuffer sku_ids = new StringBuffer();
                    int size = bufferList.size();
                    for (int i = 0; i < size; i++) {
                        sku_ids.append(bufferList.get(i).size_id);
                        if (i != size - 1) {
                            sku_ids.append(",");
                        }
                    }

                    getCartHistorySuccess(sku_ids.toString());
                } else if (CartInfoControl.ConditionEnum.NO == isHaveCartHistory() || CartInfoControl.ConditionEnum.CODE_ERROR == isHaveCartHistory()) {
                    LocalBroadcasts.sendLocalBroadcast("receiver_get_history_cart_no_data");
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                LocalBroadcasts.sendLocalBroadcast("receiver_get_history_cart_failed");
            }
        });
    }

    /**
     * 成功获取历史记录拿ids请求尺码接口
     * @param sku_ids
     */
    private void getCartHistorySuccess(String sku_ids) {
        // Passes the joined size ids to CartParamMaker to build the real-time size request.
        GetRealTimeSizeParam getRealTimeSizeParam = CartParamMaker.getGetRealTimeSizeParam(sku_ids);
        requestGetRealTimeSize(getRealTimeSizeParam);
    }

    /**
     * 获取实时尺码
     * @param param
     */
    public void requestGetRealTimeSize(GetRealTimeSizeParam param) {
        // Last step of the history chain. Once it is done, the list holds both cart rows and
        // history rows.
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_GET_REALTIME_SIZE), param, GetRealTimeSizeResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                getRealTimeSizeResult = (GetRealTimeSizeResult) data;
                // Availability must be marked before initHistory, so the history rows carry the
                // updated sku_state. The success broadcast goes out even if the size response had
                // an error code; only a transport failure sends the failed broadcast.
                handleHistoryData();
                initCartList();
                initHistory();
                LocalBroadcasts.sendLocalBroadcast("receiver_get_history_cart_success");
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                LocalBroadcasts.sendLocalBroadcast("receiver_get_history_cart_failed");
            }
        });
    }

    /**
     * 获取结算信息
     * @param param
     * @param callback
     */
    public void requestGetSettleInfo(final SettlementParam param, final VipAPICallback callback) {
        // Pure pass-through: the settlement result is not cached.
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_GET_SETTLE), param, SettlementResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 跨仓商品移入购物车
     * @param param
     * @param callback
     */
    public void requestGetCrossWarehouse(CrossWareHouseParam param, final VipAPICallback callback) {
        // One of the two requests in this class sent with ManagerUtil.post instead of get; the
        // result goes straight to the caller.
        ManagerUtil.post(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_GET_CROSS_WARE), param, CrossWareHouseResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });

    }

    /**
     * 多次移入商品到购物车
     * @param param
     * @param callback
     */
    public void requestMultiAddCart(MultiAddCartParam param, final VipAPICallback callback) {
        // The caller's onFailed may receive null instead of an AjaxStatus. That happens when the
        // code is not 1 or when no item was added.
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_MULTI_ADD_CART), param, MultiAddCartResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                MultiAddCartResult result = (MultiAddCartResult) data;
                if (result != null && result.code == 1) {
                    ArrayList<MultiAddCartBean> list = result.data;
                    // 只要有一件商品加入成功即视为成功
                    for (MultiAddCartBean bean : list) {
                        if (!"false".equals(bean.isAdd)) {
                            CartInfoControl.getInstance().clearGiftInfo();
                            CartInfoControl.getInstance().requestGetCart(true);
                            callback.onSuccess(data);
                            return;
                        }
                    }
                    callback.onFailed(null);
                } else {
                    callback.onFailed(null);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }


    /**
     * 验证身份证信息
     * @param param
     * @param callback
     */
    public void requestVerify(VerifyParam param, final VipAPICallback callback) {
        // Sent with post and routed by param.service. The response is parsed as IDCardResult, the
        // same type requestIDCard uses.
        ManagerUtil.post(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, IDCardResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获取身份证信息
     * @param param
     * @param callback
     */
    public void requestIDCard(final IDCardParam param, final VipAPICallback callback) {
        // Pure pass-through routed by param.service; nothing is cached.
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, IDCardResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 快速结算
     * @param param
     * @param callback
     */
    public void requestFastCheckout(FastCheckoutParam param, final VipAPICallback callback) {
        // The response is parsed as SettlementResult, the same type requestGetSettleInfo uses.
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_FAST_CHECKOUT), param, SettlementResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 获取周末配送tips
     * @param param
     * @param callback
     */
    public void requestWeekendDeliveryTips(WeekendDeliveryTipsParam param, final VipAPICallback callback) {
        // Pure pass-through to the checkout message endpoint.
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_GET_MESSAGE), param, WeekendDeliveryTipsResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    /**
     * 合并购物车
     * @param param
     * @param callback
     */
    public void requestMergeCart(MergeCartParam param, final VipAPICallback callback) {
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix(URL_CART_MERGE_CART), param, MergeCartResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The caller hears first, then the broadcast goes out: success only when the body
                // is non-null with code 1, failed otherwise. A transport failure also sends the
                // failed broadcast, after the caller is told.
                callback.onSuccess(data);
                MergeCartResult mergeCartResult = (MergeCartResult) data;
                if (data != null && mergeCartResult.code == 1) {
                    LocalBroadcasts.sendLocalBroadcast("receiver_merge_cart_success");
                } else {
                    LocalBroadcasts.sendLocalBroadcast("receiver_merge_cart_failed");
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
                LocalBroadcasts.sendLocalBroadcast("receiver_merge_cart_failed");
            }
        });
    }

    /**
     * 获取免注册信息
     * @param param
     * @param callback
     */
    public void requestFreeRegisterInfo(FreeRegisterInfoParam param, final VipAPICallback callback) {
        // Pure pass-through routed by param.service.
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, FreeRegisterResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }


    /**
     * 实时获取尺码,处理返回数据
     */
    private void handleHistoryData() {
        // Runs only when the size response has code 1, a non-empty list and there is cached
        // history. For each size entry, the first history item with the same size_id is updated.
        // History items with no matching entry keep their current sku_state.
        if (getRealTimeSizeResult != null && getRealTimeSizeResult.code == 1 && getRealTimeSizeResult.data != null && getRealTimeSizeResult.data.size() > 0 && getCartHistoryList() != null) {
            for (RealTimeSizeBean skuResult : getRealTimeSizeResult.data) {
                for (CartHistoryInfoBean result : getCartHistoryList()) {
                    if (skuResult.id != null && skuResult.id.equals(result.size_id)) {
                        // Type "1" or "2" marks the item available (sku_state 1); any other type,
                        // or null, marks it 0. For example, type "3" gives 0.
                        if (!"1".equals(skuResult.type) && !"2".equals(skuResult.type)) {
                            result.sku_state = 0;
                        } else {
                            result.sku_state = 1;
                        }
                        break;
                    }
                }
            }
        }
    }

    // 负责给列表数据进行初始化
    private void initCartList() {
        // Clears all derived state before rebuilding: the rows, the gift info through
        // CartInfoControl, the supplier-"0" money and postage, and the three flags.
        cartItemList.clear();
        CartInfoControl.getInstance().clearGiftInfo();
        vip_order_money = "0";
        vip_order_is_free_postage = "0";

        isUsedCodesBonusSuccess = false;
        isUsedCodeBonus = false;
        hasVipOrder = false;

        // An empty cart gives exactly one row of type 5 and the "-99" cart id. The bonus buffer
        // and preferences are left as they were.
        if (isCartEmpty()) {
            NewCartlist newCartlist = new NewCartlist();
            newCartlist.type = 5;
            cartItemList.add(newCartlist);
            cartId = "-99";
            return;
        }
        // Reaching this point means getCartInfo is non-null, so getCartResult.data is non-null
        // too. A cart that is not empty but has no cartList leaves the row list completely empty.
        if (getCartResult.data.cartList == null || getCartResult.data.cartList.size() <= 0) {
            return;
        }
        boolean used_coupons = false;

        // 初始化优惠券集合
        if (bufBonusResult.code_bonus == null) {
            // The shared buffer is reused and emptied. Below, it gets each group's code_bonus,
            // including nulls, while the local bonusResult keeps only the usable ones.
            bufBonusResult.code_bonus = new ArrayList<>();
        } else {
            bufBonusResult.code_bonus.clear();
        }

        // 可用的券信息
        NewCartBonusResult bonusResult = new NewCartBonusResult();
        bonusResult.code_bonus = new ArrayList<>();

        // 遍历购物车数据
        for (Iterator<Map.Entry<String, NewVipCartBean.CartListInfo>> cartIter = getCartResult.data.cartList
                .entrySet().iterator(); cartIter.hasNext(); ) {
            Map.Entry<String, NewVipCartBean.CartListInfo> cartEntry = cartIter.next();
            // Skips entries whose value is null, since instanceof is false for null.
            if (!(cartEntry.getValue() instanceof NewVipCartBean.CartListInfo)) {
                continue;
            }
            NewVipCartBean.CartListInfo cartListInfo = cartEntry.getValue();

            // Data Type: Top type
            NewCartlist listType = new NewCartlist();
            // Each cart group starts with a type 0 header row carrying the group info, and ends
            // with a type 2 total row.
            listType.type = 0;
            listType.data = cartListInfo.info;
            cartItemList.add(listType);
            // 所有满赠活动金额合计
            if (cartListInfo.info != null && !TextUtils.isEmpty(cartListInfo.info.ex_fav_money)) {
                // ex_fav_money is parsed as a whole number and added, so "30" adds 30. A value
                // that does not parse, such as "30.5", is logged and skipped.
                try {
                    totalActiveMoney += Integer.parseInt(cartListInfo.info.ex_fav_money);
                } catch (Exception e) {
                    MyLog.error(CartInfoManager.class, e.toString());
                }
            }
            // 循环遍历购物车内产品信息

            // 1.满赠数据
            if (cartListInfo.ex_fav_details != null && cartListInfo.ex_fav_details.size() > 0) {
                // Met activities: each activity with products gives one type 1 row per product,
                // with pms_type 1. Activities that are null or have no products give no rows.
                for (Iterator<Map.Entry<String, NewVipCartBean.MapDetails>> iter = cartListInfo.ex_fav_details
                        .entrySet().iterator(); iter.hasNext(); ) {
                    Map.Entry<String, NewVipCartBean.MapDetails> entry = iter.next();
                    if (entry.getValue() == null || entry.getValue().products == null || entry.getValue().products.size() <= 0) {
                        continue;
                    }
                    boolean isFrist = true;
                    NewVipCartBean.MapDetails details = entry.getValue();
                    int size = details.products.size();
                    for (int i = 0; i < size; i++) {
                        NewVipCartBean.GoodsInfo goods = details.products.get(i);
                        // Data Type: exFav Type
                        NewCartlist exFavCart = new NewCartlist();
                        exFavCart.type = 1;
                        exFavCart.pms_type = 1;
                        // Only the first row of an activity carries its message, its key as
                        // active_nos, the link flag, price and piece. Later rows of the same
                        // activity leave these unset.
                        if (isFrist) {
                            exFavCart.pms = details.active_msg_for_app;
                            exFavCart.active_nos = entry.getKey() instanceof String ? entry.getKey() : ""; // 活动编号
                            exFavCart.isLink = details.isLink;
                            exFavCart.price = details.price;
                            exFavCart.piece = details.piece;

                            // For linked activities, every product id is followed by a comma and
                            // the joined string is passed to Utils.subString. have_link is also
                            // set true.
                            if (TextUtils.equals("1", details.isLink)) {    // 如果是关联打折填充商品ids
                                have_link = true;
                                StringBuffer stringBuffer = new StringBuffer();
                                for (NewVipCartBean.GoodsInfo goodsInfo : details.products) {
                                    if (goodsInfo.product_info != null) {
                                        stringBuffer.append(goodsInfo.product_info.id).append(",");
                                    }
                                }
                                exFavCart.product_ids = Utils.subString(stringBuffer);
                            }
                            isFrist = false;
                        }
                        // When free_goods is set and not "0", a message is built as "减免" + count +
                        // unit, with "件" if no unit is given. For example, free_goods "2" with no
                        // unit gives "减免2件".
                        if (goods != null && goods.product_info != null && !TextUtils.isEmpty(goods.product_info.free_goods) && !"0".equals(goods.product_info.free_goods)){
                            String unit = details.active_unit;
                            goods.product_info.my_active_msg = "减免" + goods.product_info.free_goods + (TextUtils.isEmpty(unit) ? "件" : unit) ;
                        }
                        exFavCart.active_type = details.active_type;
                        // Every row of an activity except the last gets lineTag true; three
                        // products give true, true, false.
                        exFavCart.lineTag = i != details.products.size() - 1;
                        exFavCart.data = goods;
                        cartItemList.add(exFavCart);
                        if ("9".equals(exFavCart.active_type)) {
                        }
                    }
                }
            }
            // 2.未达成满赠数据
            if (cartListInfo.unable_active != null && cartListInfo.unable_active.size() > 0) {
                // Activities not yet met use the same row layout with pms_type 2. They get no
                // free-goods message.
                for (Iterator<Map.Entry<String, NewVipCartBean.MapDetails>> iter = cartListInfo.unable_active
                        .entrySet().iterator(); iter.hasNext(); ) {
                    Map.Entry<String, NewVipCartBean.MapDetails> entry = iter.next();
                    if (entry.getValue() == null || entry.getValue().products == null || entry.getValue().products.size() <= 0) {
                        continue;
                    }

                    boolean isFrist = true;
                    NewVipCartBean.MapDetails details = entry.getValue();
                    int size = details.products.size();
                    for (int i = 0; i < size; i++) {
                        NewVipCartBean.GoodsInfo goods = details.products.get(i);
                        // Data Type: unableActive Type
                        NewCartlist unableActive = new NewCartlist();
                        unableActive.type = 1;
                        unableActive.pms_type = 2;
                        if (isFrist) {
                            unableActive.pms = details.active_msg_for_app;
                            unableActive.active_nos = entry.getKey() instanceof String ? entry.getKey() : "";
                            unableActive.isLink = details.isLink;
                            unableActive.price = details.price;
                            unableActive.piece = details.piece;

                            if (TextUtils.equals("1", details.isLink)) {    // 如果是关联打折填充商品ids
                                have_link = true;
                                StringBuffer stringBuffer = new StringBuffer();
                                for (NewVipCartBean.GoodsInfo goodsInfo : details.products) {
                                    if (goodsInfo.product_info != null) {
                                        stringBuffer.append(goodsInfo.product_info.id).append(",");
                                    }
                                }
                                unableActive.product_ids = Utils.subString(stringBuffer);
                            }
                            isFrist = false;
                        }
                        unableActive.active_type = details.active_type;
                        unableActive.lineTag = i != details.products.size() - 1;
                        unableActive.data = goods;
                        cartItemList.add(unableActive);
                    }
                }
            }
            // 3.普通商品
            if (cartListInfo.normal_products != null && cartListInfo.normal_products.size() > 0) {
                //处理mz和自然商品混排逻辑
                ArrayList<NewCartlist> normaCartlists = new ArrayList<>();
                ArrayList<NewCartlist> mzCartlists = new ArrayList<>();
                // Normal products become type 1 rows with pms_type 0. Items with flash_purchase
                // "4" go to a separate list that is added after all other normal items of the
                // group, so they always sort last.
                for (int i = 0; i < cartListInfo.normal_products.size(); i++) {
                    NewVipCartBean.GoodsInfo goods = cartListInfo.normal_products.get(i);
                    // Data Type: Normal Type
                    NewCartlist normalList = new NewCartlist();
                    normalList.type = 1;
                    normalList.pms_type = 0;
                    normalList.lineTag = false;
                    normalList.data = goods;

                    if(goods.product_info != null && "4".equals(goods.product_info.flash_purchase)){
                        // In the flash-purchase list, the previous row gets lineTag true whenever
                        // another row follows, so only the last of them stays false.
                        if(mzCartlists.size() > 0){
                            mzCartlists.get(mzCartlists.size() - 1).lineTag = true;
                        }
                        mzCartlists.add(normalList);
                    }else{
                        // In the normal list, the previous row gets lineTag true only when it
                        // shares a non-null brand_id with the current item. Brands A, A, B give
                        // true, false, false.
                        if(normaCartlists.size() > 0 ){
                            NewVipCartBean.GoodsInfo tempGoods = (NewVipCartBean.GoodsInfo) normaCartlists.get(normaCartlists.size() - 1).data;
                            if(tempGoods != null && tempGoods.product_info != null && tempGoods.product_info.brand_id != null
                                    && goods.product_info != null && TextUtils.equals(tempGoods.product_info.brand_id, goods.product_info.brand_id)){
                                normaCartlists.get(normaCartlists.size() - 1).lineTag = true;
                            }
                        }
                        normaCartlists.add(normalList);
                    }
                }
                if(normaCartlists.size() > 0){
                    cartItemList.addAll(normaCartlists);
                    normaCartlists.clear();
                }
                if(mzCartlists.size() > 0){
                    cartItemList.addAll(mzCartlists);
                    mzCartlists.clear();
                }
            }

            // 4.合计数据
            // Data Type: cartlist price
            NewCartlist cartListPrice = new NewCartlist();
            // Group total row with the group info and both gift messages; its position closes the
            // group in the list.
            cartListPrice.type = 2;
            cartListPrice.data = cartListInfo.info;
            cartListPrice.gift_active_msg = cartListInfo.gift_active_msg;
            cartListPrice.virtual_gift_active_msg = cartListInfo.virtual_gift_active_msg;
            cartItemList.add(cartListPrice);

            if (cartListInfo.info != null) {
                // 获取总金额
                if ("0".equals(cartListInfo.info.supplier_id)) {
                    vip_order_money = cartListInfo.info.payable;
                    vip_order_is_free_postage = TextUtils.isEmpty(cartListInfo.info.is_free_postage) ? "0" : cartListInfo.info.is_free_postage;
                    hasVipOrder = true;
                    // 有已选满赠活动时将活动id存入PreferencesUtils
                    if (!TextUtils.isEmpty(cartListInfo.info.favourable_id)) {
                        if (!TextUtils.isEmpty(cartListInfo.info.favourable_money)) {
                            try {
                                totalCouponMoney += Integer.parseInt(cartListInfo.info.favourable_money);
                            } catch (Exception e) {
                                MyLog.error(CartInfoManager.class, e.toString());
                            }
                        }
                        CouponSelectActivity.GiftBean giftBean = new CouponSelectActivity.GiftBean();
                        giftBean.ids = new ArrayList<String>(Arrays.asList(cartListInfo.info.favourable_id.split(",")));
                        if ("2".equals(cartListInfo.info.favourable_type)) {
                            giftBean.type = 3;
                        } else if ("1".equals(cartListInfo.info.favourable_type)) {
                            giftBean.type = 2;
                        } else {
                            giftBean.type = -1;
                        }
                        PreferencesUtils.updateGifts(giftBean);
                    }
                }

                // 累计已选优惠券的减免金额
                if (cartListInfo.info.sel_coupons != null && cartListInfo.info.sel_coupons.size() > 0) {
                    used_coupons = true;

                    for (int m = 0; m < cartListInfo.info.sel_coupons.size(); m++) {
                        if (!TextUtils.isEmpty(cartListInfo.info.sel_coupons.get(m).coupon_fav)) {
                            try {
                                totalCouponMoney += Integer.parseInt(cartListInfo.info.sel_coupons.get(m).coupon_fav);
                            } catch (Exception e) {
                                MyLog.error(CartInfoManager.class, e.toString());
                                e.printStackTrace();
                            }
                        }
                        coupon += cartListInfo.info.sel_coupons.get(m).coupon_sn + ",";
                    }
                }

                // 为优惠券信息赋值
                bufBonusResult.code_bonus.add(cartListInfo.info.code_bonus);

                // 收集可用的券信息
                if (!Utils.isNull(cartListInfo.info.code_bonus) && (
                        TextUtils.equals("1", cartListInfo.info.code_bonus.code_fav_enable)
                                || TextUtils.equals("2", cartListInfo.info.code_bonus.code_fav_enable))
                        && !Utils.isNull(cartListInfo.info.code_bonus.code_fav_details)) {
                    // A code_bonus is kept only if it is non-null by Utils.isNull, has
                    // code_fav_enable "1" or "2", and has details. Only "1" sets
                    // isUsedCodesBonusSuccess.
                    bonusResult.code_bonus.add(cartListInfo.info.code_bonus);
                    // 判断是否有优惠券使用
                    if (TextUtils.equals("1", cartListInfo.info.code_bonus.code_fav_enable)) {
                        isUsedCodesBonusSuccess = true;
                    }
                }

                if ("1".equals(cartListInfo.info.is_haitao)) {
                }

                // 获得cartId
                if (!TextUtils.isEmpty(cartListInfo.info.id)) {
                    // The cart id comes from the last group that has info. A group whose info has
                    // an empty id sets it back to "-99".
                    cartId = cartListInfo.info.id;
                } else {
                    cartId = "-99";
                }
            }
        }
        // When operate switch "50" is on, one type 7 row with the usable bonuses is added after
        // all groups, even if that list is empty. isUsedCodeBonus is set only if at least one
        // usable bonus exists.
        if (SwitchManager.getInstance().getOperateSwitch("50")) {
            // Data Type: codeBonus
            if(bonusResult.code_bonus.size() > 0 ) {
                isUsedCodeBonus = true;
            }
            NewCartlist cartListBonus = new NewCartlist();
            cartListBonus.type = 7;
            cartListBonus.data = bonusResult;
            cartItemList.add(cartListBonus);
        }

        if (used_coupons) {
            // Drops the trailing comma so the split gives clean ids: "A1,B2," becomes "A1,B2",
            // then ["A1","B2"], saved as a type 1 GiftBean. used_coupons guarantees at least one
            // comma was appended.
            coupon = coupon.substring(0, coupon.length() - 1);
            CouponSelectActivity.GiftBean giftBean = new CouponSelectActivity.GiftBean();
            giftBean.type = 1;
            giftBean.ids = new ArrayList<String>(Arrays.asList(coupon.split(",")));
            PreferencesUtils.updateGifts(giftBean);
        }

    }

    // 负责给列表数据进行初始化历史
    private void initHistory() {
        // Must run after initCartList, because that method clears the list. Under YES, it appends
        // a type 3 header using a string resource, then one type 4 row per history entry.
        if (CartInfoControl.ConditionEnum.YES == isHaveCartHistory()) {
            NewCartlist newCartlist = new NewCartlist();
            newCartlist.type = 3;
            newCartlist.data = VipHDApplication.getInstance().getString(R.string.native_cart_history_heard);
            cartItemList.add(newCartlist);
            for (int i = 0; getCartHistoryList() != null && i < getCartHistoryList().size(); i++) {
                NewCartlist cartlist = new NewCartlist();
                cartlist.type = 4;
                cartlist.data = getCartHistoryList().get(i);
                if (i == getCartHistoryList().size() - 1) {
                    // Here only the last history row gets lineTag true, the opposite of the
                    // activity rows above.
                    cartlist.lineTag = true;
                }
                cartItemList.add(cartlist);
            }
        }
    }

    /**
     * payable of the supplier "0" group, or "0" when no such group exists; reset at every rebuild.
     */
    public String vip_order_money;
    /**
     * "0" unless the supplier "0" group gives a non-empty is_free_postage; reset at every rebuild.
     */
    public String vip_order_is_free_postage;

    /**
     * 清空优惠及赠品信息
     */
    public void clearGiftInfo() {
        // Zeros the coupon string and both money totals. It then writes a type -1 GiftBean with no
        // ids to preferences, replacing any saved gift or coupon selection.
        coupon = "";
        totalActiveMoney = 0;
        totalCouponMoney = 0;
        // 清空sharedPreferences中的赠品信息
        CouponSelectActivity.GiftBean giftBean = new CouponSelectActivity.GiftBean();
        giftBean.type = -1;
        PreferencesUtils.updateGifts(giftBean);
    }

    /**
     * Holds the coupon_sn values joined with commas. It only grows inside initCartList, and only
     * clearGiftInfo resets it.
     */
    private String coupon = "";// id串

    public boolean isUsedCodesBonusSuccess = false; // 是否选择省钱助手
    public boolean isUsedCodeBonus = false; //  优惠券满赠满减信息
    public boolean have_link = false;   // 是否有优惠业务为关联打折
    /**
     * "-99" is used when no cart id is known; clearCart, the empty-cart path and a group with an
     * empty id all set it.
     */
    public String cartId = "-99";    // 购物车ID


}
