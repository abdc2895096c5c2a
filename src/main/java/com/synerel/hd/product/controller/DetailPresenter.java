/*
 * Runs the network side of the product detail page. SKU stock, SKU price and return-status
 * requests go through ProductController with a DetailVipCallback that routes each reply to
 * result(), while favourite and coupon requests go through a FavPresenter that answers via
 * setData() and onError(). Each successful reply is stored in the matching sub-provider of the
 * IDetailProvider and then announced on its event bus, so views read data from the providers
 * rather than from the callbacks. A successful stock reply chains into the favourite and coupon
 * status requests. attachView() must run before return-status, favourite add/delete or coupon-bind
 * replies arrive, since those replies call mView directly.
 */
package com.synerel.hd.product.controller;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.response.NewAddCartResult;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.model.response.CouponBindResult;
import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.entity.SkuPrice;
import com.synerel.hd.product.model.entity.SkuStock;
import com.synerel.hd.product.model.response.CouponStatusResult;
import com.synerel.hd.product.model.response.GoodFavAddResult;
import com.synerel.hd.product.model.response.ReturnStatusResult;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;

/**
 * @describe [执行商品详情的presenter]
 */
public class DetailPresenter implements FavPresenter.IFavView {
    /**
     * Gate for the price request: it is true until the first requestSkuPriceByMid call clears it,
     * so SKU prices are requested at most once per presenter.
     */
    boolean priced = true;
    IDetailView mView;
    /** fav presenter*/
    protected FavPresenter mFavPresenter;
    IDetailProvider mBaseProvider;
    IDetailProvider.IDetailEventBus mBus;
    /** controller*/
    ProductController mController;

    /**
     * Count of consecutive failed stock requests, reset to 0 on a successful stock reply.
     */
    int retry;

    /**
     * The event bus is fetched once here, so the presenter keeps using the provider's lazily
     * created bus. The fav presenter gets this instance as its view, so its replies come back
     * through setData and onError.
     */
    public DetailPresenter(IDetailProvider presenter) {
        mBaseProvider = presenter;
        mBus = mBaseProvider.getEventBus();
        mFavPresenter = new FavPresenter(this);
        mController = ProductController.getInstance();
    }

    public void attachView(IDetailView view) {
        mView = view;
    }

    /**
     *
     * @param type type
     * @param isSuccess 请求是否成功
     * @param object Object
     */
    protected void result(int type, boolean isSuccess, Object object) {
        // Called from DetailVipCallback when a reply arrives. The type tells which of the three
        // ProductController requests answered, and object is the parsed data on success or the
        // AjaxStatus on failure.
        switch (type) {
            case DetailVipCallback.TYPE_SKU_STOCK:
                if (isSuccess) {
                    retry = 0;
                    ArrayList<SkuStock> skuList = (ArrayList<SkuStock>) object;
                    // 通知model数据更新
                    mBaseProvider.getSkuProvider().setSkuList(skuList);
                    mBus.notifyEvent(IDetailProvider.IDetailEventBus.EVENT_SKU_LIST);
                    // Fav and coupon status are requested only after the SKU list is stored,
                    // because requestIsFav builds its query from that list and returns early while
                    // it is empty.
                    requestIsFav();
                    requestCouponStatus();
                } else {
                    // Retries once. The first failure raises retry to 1 and re-requests; a second
                    // failure makes it 2 and stops. Re-requesting also calls requestSkuPriceByMid,
                    // which does nothing after its first call.
                    if (++retry < 2) {
                        requestSkuStock();
                    }
                }
                break;
            case DetailVipCallback.TYPE_RETURN_STATUS:
                // This stays false when the request fails, so the view gets (false, false);
                // showPromise is called on both paths.
                boolean canReturn = false;
                if(isSuccess){
                    ReturnStatusResult returnStatus = (ReturnStatusResult) object;
                    canReturn = returnStatus.canReturn();
                }
                mView.showReturnStatus(isSuccess, canReturn);
                mView.showPromise();
                break;
            case DetailVipCallback.TYPE_SKU_PRICE:
                // A failed price request leaves the stored list as it was and sends no event.
                if (isSuccess) {
                    ArrayList<SkuPrice> priceList = (ArrayList<SkuPrice>) object;
                    mBaseProvider.getPriceProvider().setSkuPriceList(priceList);
                    mBus.notifyEvent(IDetailProvider.IDetailEventBus.EVENT_PRICE_LIST);
                }
                break;

        }
    }

    @Override
    public void setData(int type, Object data) {
        // Every FavPresenter reply closes the progress dialog first, whatever its type.
        SimpleProgressDialog.dismiss();
        switch (type) {
            case FavPresenter.GOOD_IS_FAV: {
                ArrayMap<String, Boolean> favMap = (ArrayMap) data;
                mBaseProvider.getFavProvider().setFavStatus(favMap);
                // Any change to fav state is announced as EVENT_FAV_STATUS.
                mBus.notifyEvent(IDetailProvider.IDetailEventBus.EVENT_FAV_STATUS);
                break;
            }
            case FavPresenter.GOOD_FAV_ADD: {
                GoodFavAddResult favAdd = (GoodFavAddResult) data;
                // The provider is updated and the event sent before the view shows the result, so
                // listeners already see the new state; favAdd.arg is what gets marked as
                // favourite.
                mBaseProvider.getFavProvider().favSku(favAdd.arg, true);
                mBus.notifyEvent(IDetailProvider.IDetailEventBus.EVENT_FAV_STATUS);
                mView.showFavAddResult(favAdd);
                break;
            }
            case FavPresenter.GOOD_FAV_DEL: {
                String skuId = (String) data;
                mBaseProvider.getFavProvider().favSku(skuId, false);
                mBus.notifyEvent(IDetailProvider.IDetailEventBus.EVENT_FAV_STATUS);
                mView.showFavDelResult();
                break;
            }
            case FavPresenter.COUPON_BIND: {
                CouponBindResult.DataEntity dataEntity = (CouponBindResult.DataEntity) data;
                mView.showCouponBindResult(dataEntity);
                break;
            }
            case FavPresenter.COUPON_STATUS: {
                // Only the first info entry is kept. EVENT_COUPON_STATUS fires only when such an
                // entry exists. Otherwise the status is set to null and no event is sent.
                CouponStatusResult couponCheckResult = (CouponStatusResult) data;
                CouponStatusResult.DataEntity.InfoEntity info = null;
                if (couponCheckResult.getData() != null && couponCheckResult.getData().getInfo() != null) {
                    if (!couponCheckResult.getData().getInfo().isEmpty()) {
                        info = couponCheckResult.getData().getInfo().get(0);
                        mBaseProvider.getCouponProvider().setCouponStatus(info);
                        mBus.notifyEvent(IDetailProvider.IDetailEventBus.EVENT_COUPON_STATUS);
                        return;
                    }
                }
                mBaseProvider.getCouponProvider().setCouponStatus(info);
                break;
            }

        }
    }

    @Override
    public void onError(int type, AjaxStatus status) {
        // Errors only close the progress dialog: no provider state changes and the view is not
        // told.
        SimpleProgressDialog.dismiss();
    }

    @Override
    public boolean isDestroy() {
        return false;
    }

    /** 请求商品的sku 信息*/
    public void requestSkuStock(){
        // The stock and price requests are sent back to back without waiting on each other, and
        // each reply arrives on its own DetailVipCallback.
        mController.requestSkuStock(mBaseProvider.getProductId(),
                new DetailVipCallback(DetailVipCallback.TYPE_SKU_STOCK));
        requestSkuPriceByMid();
    }

    /** 获取商品的价格信息*/
    public void requestSkuPriceByMid(){
        // Only the first call sends the request. priced is cleared even when it was already false,
        // so later calls, including those from stock retries, do nothing. The int brand id is
        // turned into a string by concatenation.
        if (priced) {
            mController.requestSkuPriceByMid(mBaseProvider.getProductId(), mBaseProvider.getBrandId() + "",
                    new DetailVipCallback(DetailVipCallback.TYPE_SKU_PRICE));
        }
        priced = false;
    }

    public void checkReturnStatus(){
        // The reply is handled under TYPE_RETURN_STATUS in result(), which calls the view, so
        // attachView must have run.
        mController.checkReturnStatus(mBaseProvider.getBrandId(), mBaseProvider.getProductId(),mBaseProvider.getSaleStyle(),
                new DetailVipCallback(DetailVipCallback.TYPE_RETURN_STATUS));
    }

    public void requestIsFav(){
        ArrayList<SkuStock> skuList = mBaseProvider.getSkuProvider().getSkuList();
        // This skips when no SKUs are loaded yet, when the fav status is already initialised, or
        // when the user is not logged in.
        if (skuList == null || skuList.isEmpty())
            return;
        if(mBaseProvider.getFavProvider().hasInit())
            return;
        if (!NewSessionController.getInstance().isLogin()) {
            //用户未登录直接返回
            return;
        }
        // Builds a comma-separated id list: SKUs 101 and 102 give "101,102" once the trailing
        // comma is removed.
        StringBuilder skusBuilder = new StringBuilder();
        for (SkuStock skuStock : skuList) {
            skusBuilder.append(skuStock.sku_id + ",");
        }
        // The length check guards deleteCharAt. With a non-empty list it always holds, since each
        // SKU appends at least a comma.
        if (skusBuilder.length() != 0) {
            skusBuilder.deleteCharAt(skusBuilder.length() - 1);
            mFavPresenter.requestGoodIsFav(skusBuilder.toString());
        }
    }

    public void requestCouponStatus(){
        // This is skipped once the coupon provider reports it has been initialised, so later stock
        // replies do not ask again.
        if(mBaseProvider.getCouponProvider().hasInit()){
            return;
        }
        mFavPresenter.requestCouponStatusRaw(mBaseProvider.getBrandId() + "");
    }

    /**
     * 收藏/取消商品
     * @param isFav 是否收藏
     * @param selectedSku SkuStock
     */
    public void requestFavSku(boolean isFav, SkuStock selectedSku) {
        // true adds the SKU with brand id, product id and a 1/0 pre-heat flag; false deletes it by
        // SKU id alone. Both paths read selectedSku.sku_id, so selectedSku must not be null.
        if (isFav) {
            mFavPresenter.requestAddGoodFav(mBaseProvider.getBrandId() + "", mBaseProvider.getProductId(), selectedSku.sku_id,
                    mBaseProvider.preHeat() ? 1 : 0);
        } else {
            mFavPresenter.requestDelGoodFav(selectedSku.sku_id);
        }
    }

    /**
     * 品牌优惠券绑定
     */
    public void requestBindCoupon() {
        mFavPresenter.requestBindCoupon(mBaseProvider.getBrandId() + "");
    }


    /**
     * Adds skuStock with its minimum purchase quantity (sku_scope_num_min) and maps the cart reply
     * onto the caller's callback. A null result fails with code -1, a result whose code is not 1
     * fails with the server's code and message, and code 1 succeeds with null data. Network
     * failures are passed through unchanged.
     */
    public void tryAddCart(final Context context, SkuStock skuStock, final VipAPICallback callback){
        CartInfoControl.getInstance()
                .requestNewAddCart(context, mBaseProvider.getProductId(), skuStock.sku_id, skuStock.sku_scope_num_min,
                        null, null, null, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        NewAddCartResult addResult = (NewAddCartResult) data;
                        if (addResult == null) {
                            callback.onFailed(new AjaxStatus(-1, "数据异常"));
                        } else if (addResult.code != 1) {
                            callback.onFailed(new AjaxStatus(addResult.code, addResult.msg));
                        } else {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus error) {
                        super.onFailed(error);
                        callback.onFailed(error);
                    }
                });
    }


    /**
     * Ties a ProductController reply to one of the three request types. Both handlers call super
     * first, then route to result() with the stored type.
     */
    class DetailVipCallback extends VipAPICallback {
        static final int TYPE_SKU_STOCK = 1;
        static final int TYPE_RETURN_STATUS = 2;
        static final int TYPE_SKU_PRICE = 3;

        int type;

        public DetailVipCallback(int type) {
            this.type = type;
        }

        @Override
        public final void onSuccess(Object data) {
            super.onSuccess(data);
            result(type, true, data);
        }

        @Override
        public final void onFailed(AjaxStatus error) {
            super.onFailed(error);
            result(type, false, error);
        }
    }

    /**
     * Callbacks the presenter makes on the attached view; they are invoked straight from the reply
     * handlers.
     */
    public interface IDetailView{
        void showFavAddResult(GoodFavAddResult favAdd);
        void showFavDelResult();

        void showReturnStatus(boolean isSuccess, boolean result);
        void showPromise();

        /** 商品券绑定结果*/
        void showCouponBindResult(CouponBindResult.DataEntity result);
    }

}
