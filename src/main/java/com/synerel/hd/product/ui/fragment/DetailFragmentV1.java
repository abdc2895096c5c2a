/*
 * Drives a product detail screen: an image pager header with price, countdown, coupon and info
 * rows, a scrolling list of detail images, and a bottom action panel. Product and brand arrive as
 * fragment arguments and are unpacked in onCreate; initView and initData then build the views, and
 * both stop early when that data is missing. Each resume requests SKU stock, and a successful
 * stock reply triggers the favourite and coupon checks. Controller replies come back through
 * DetailVipCallback into result, and FavPresenter replies come back through setData(int, Object).
 * Cart adds, direct checkout and favourite toggles start from the SKU list, and onDestroy
 * broadcasts the preheat favourite state.
 */
package com.synerel.hd.product.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.response.NewAddCartResult;
import com.synerel.hd.common.utils.DateHelper;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.model.response.CouponBindResult;
import com.synerel.hd.operation.ui.AutoScrollViewPager;
import com.synerel.hd.operation.ui.CirclePageIndicator;
import com.synerel.hd.product.controller.CartTipPresenter;
import com.synerel.hd.product.controller.DetailPanelCreator;
import com.synerel.hd.product.controller.DetailPresenterImpl;
import com.synerel.hd.product.controller.DetailPresenterWrapper;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.hd.product.controller.ProductConstants;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.controller.WithLoginClickListener;
import com.synerel.hd.product.manager.CosmeticDetailImageManager;
import com.synerel.hd.product.manager.MultiDetailImageManager;
import com.synerel.hd.product.model.IDetailBottomPanel;
import com.synerel.hd.product.model.IDetailImageManager;
import com.synerel.hd.product.model.IDetailView;
import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.DetailProduct;
import com.synerel.hd.product.model.entity.SkuStock;
import com.synerel.hd.product.model.response.CouponStatusResult;
import com.synerel.hd.product.model.response.GoodFavAddResult;
import com.synerel.hd.product.model.response.ProductDetailResult;
import com.synerel.hd.product.model.response.ReturnStatusResult;
import com.synerel.hd.product.ui.activity.ProductActivity;
import com.synerel.hd.product.ui.activity.RedPacketPage;
import com.synerel.hd.product.ui.adapter.DetailCosmeticAdapter;
import com.synerel.hd.product.ui.adapter.DetailImagePagerAdapter;
import com.synerel.hd.product.ui.adapter.EmptyAdapter;
import com.synerel.hd.product.ui.view.CartAnimHolder;
import com.synerel.hd.product.ui.view.ExpandLinearLayout;
import com.synerel.hd.product.ui.view.ProductTickTextView;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;

/**
 * Holds the unpacked product and brand together with three pieces of state filled by network
 * replies: the SKU stock list, the per-SKU favourite map and the coupon status. The inner
 * presenter reads mSkuStockList directly, so sell-out checks always see the latest stock reply.
 */
@Deprecated
public abstract class DetailFragmentV1 extends BaseFragment implements IDetailView,
        FavPresenter.IFavView {
    /**
     * Argument keys: setData(ProductDetailResult.Result) writes both parcelables under these keys,
     * and onCreate reads them back.
     */
    static final String BRAND_DATA = "brand_data";
    /**
     * HTML template with two %s slots: the first is the spend threshold and the second is the
     * discount. showCouponInfo passes coupon_buy and then coupon_fav, so "200" and "50" render as
     * an obtained coupon of 50 off a 200 spend, with both numbers coloured.
     */
    protected static final String
            COUPON_FORMAT =
            "<font color=#333333>"
                    + "已获得本次满"
                    + "</font>"
                    + "<font color=#e4007e>"
                    + "%s"
                    + "</font>"
                    + "<font color=#333333>"
                    + "减"
                    + "</font>"
                    + "<font color=#e4007e>"
                    + "%s"
                    + "</font>"
                    + "<font color=#333333>"
                    + "优惠券"
                    + "</font>";

    /**
     * Takes one %s, the expected arrival time shown for global-sale goods.
     */
    static final String DELIVERY_FORMAT ="该商品为全球特卖商品，预计到货时间：%s";

    /**
     * Takes one %s, the maximum number of points a purchase can earn. setR2N fills it with
     * goodsPoint.
     */
    public static final String INTEGRAL_FORMAT =

            "<font color=#333333>"
                    + "购买最多可获"
                    + "</font>"
                    + "<font color=#e4007e>"
                    + "%s"
                    + "</font>"
                    + "<font color=#333333>"
                    + "个唯品币"
                    + "</font>";
    static final String PRODUCT_DATA = "product_data";
    TextView mAgio;
    View mBindCoupon;
    IDetailBottomPanel mBottomPanel;
    ViewGroup mBottomView;
    BrandInfo mBrand;
    CartTipPresenter mCartTipPresenter;
    ProductController mController;
    TextView mCoupon;
    /**
     * Null until the first COUPON_STATUS reply arrives. requestCouponStatus relies on this null to
     * avoid asking twice.
     */
    CouponStatusResult mCouponStatus;
    DetailPresenterImpl_ mDetail;
    ListView mDetailView;
    WebView mExpandView;
    ImageView mFavHeart;
    protected FavPresenter mFavPresenter;
    View mHeader;
    IDetailImageManager mImageManger;
    TextView mMarketPrice;
    ExpandLinearLayout mParent;
    DetailProduct mProduct;
    ReturnStatusResult mReturnStatus;
    View mRightHeader;
    /**
     * Favourite flag keyed by sku_id. Null means the status has not been fetched or built yet. A
     * GOOD_IS_FAV reply replaces the whole map.
     */
    protected ArrayMap<String, Boolean> mSkuFavStatus;
    /**
     * Null until the first successful stock reply, and replaced by every later one. Fav, sell-out
     * and checkSku logic all treat null and empty as "no SKUs".
     */
    ArrayList<SkuStock> mSkuStockList;
    ProductTickTextView mTick;
    TextView mToBrand;
    TextView mVipPrice;
    /**
     * Counts consecutive failed stock requests, and a success resets it to 0. The first failure
     * makes it 1, which is below 2, so one more request is sent. The second failure makes it 2 and
     * stops. Only a success resets it after that, so later failures are not retried.
     */
    int retry=0;

    /**
     * When false, the image pager adapter is switched to cosmetic mode.
     */
    protected boolean mIsNormal=true;

    /**
     * Dispatches controller replies by the type tag set in DetailVipCallback. On failure, data is
     * the AjaxStatus rather than a result object.
     */
    protected void result(final int type, boolean result, Object data) {
        switch (type) {
            case DetailVipCallback.TYPE_SKU_STOCK:
                if (result) {
                    retry=0;
                    // The list must be stored before the presenter init and the checks that
                    // follow, because sellOut, requestIsFav and showSellOutIconIfNeed all read
                    // mSkuStockList.
                    mSkuStockList = (ArrayList<SkuStock>) data;
                    mDetail.init();
                    requestIsFav();//检测是否已经收藏
                    requestCouponStatus();//检测优惠券状态
                    showFavViewIfNeed();
                    showSellOutIconIfNeed();
                } else {
                   // Pre-increment means a first failure retries once and a second gives up; the
                   // trace is on the field.
                   if((++retry<2)){
                       requestSkuStock();
                   }

                }
                break;
            case DetailVipCallback.TYPE_RETURN_STATUS:
                if (result) {
                    mReturnStatus = (ReturnStatusResult) data;
                    // Captured as final so the click listener below can pass it to the insurance
                    // page.
                    final boolean can = mReturnStatus.canReturn();
                    if (can) {
                        ((TextView) mRightHeader.findViewById(R.id.state_2)).setText("7天无理由退货");
                        mRightHeader.findViewById(R.id.state_3).setVisibility(View.GONE);
                        ((TextView) mHeader.findViewById(R.id.gouwu_info)).setText("该商品支持7天无理由退货，请放心购买。");
                    }
                    // The click target is wired whether or not returns are allowed; the flag tells
                    // the launched page which case applies.
                    mRightHeader.findViewById(R.id.state_layout).setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mController.launchInsurancePage(getActivity(), can);
                                }
                            });
                } else {
                    // Without a return-status answer, both the right-header badge and the
                    // shopping-info rows are hidden.
                    mRightHeader.findViewById(R.id.state_layout).setVisibility(View.GONE);
                    mHeader.findViewById(R.id.gouwu_layout).setVisibility(View.GONE);
                    mHeader.findViewById(R.id.gouwu_info).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stock is re-requested on every resume, so quantities refresh after returning from the
        // cart or checkout. This is skipped when onCreate had no product data.
        if (!mayCashed()) {
            requestSkuStock();//获取sku数据
        }
    }


    /**
     * Acts only for preheat products, and only after both the SKU list and the favourite map
     * exist. The flag is true when at least one listed SKU is marked favourite. The broadcast
     * carries the brand id as a string, the product id and that flag.
     */
    void sendFavBroadcastIfNeed() {
        if (mDetail == null) {
            return;
        }
        if (!mDetail.preHeat()) {
            return;
        }

        if (mSkuFavStatus == null || mSkuStockList == null) {
            return;
        }
        boolean result = false;
        for (SkuStock stock : mSkuStockList) {
            // Boolean.TRUE.equals treats a SKU missing from the map, which yields null, as not
            // favourite.
            if (Boolean.TRUE.equals(mSkuFavStatus.get(stock.sku_id))) {
                result = true;
                break;
            }
        }
        Intent filterChange = new Intent(ProductConstants.FAV_GOOD);
        filterChange.putExtra("brand_id", "" + mProduct.brandId);
        filterChange.putExtra("fav_id", mProduct.productId);
        filterChange.putExtra("fav_is", result);
        LocalBroadcasts.sendLocalBroadcast(filterChange);
    }

    void requestSkuStock() {
        // The reply is tagged TYPE_SKU_STOCK and lands in result.
        mController.requestSkuStock(mProduct.productId, new DetailVipCallback(DetailVipCallback.TYPE_SKU_STOCK));
    }

    /**
     * Asks the server once, for a logged-in user, which SKUs are favourites. The request is
     * skipped when there are no SKUs or when the map already exists. Ids are joined with commas:
     * for ids "a" and "b", both type 0, the request carries "a,b". For preheat products every SKU
     * is included whatever its type.
     */
    protected void requestIsFav() { //检测是否已经收藏
        if(mSkuStockList==null||mSkuStockList.isEmpty())
            return;
        if (mSkuFavStatus != null) {//已经检测
            return;
        }
        if (!NewSessionController.getInstance().isLogin()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (SkuStock skuStock : mSkuStockList) {
            if (skuStock.type == 0||mDetail.preHeat()) {
                builder.append(skuStock.sku_id + ",");
            }
        }
        // No eligible SKU means no request, so mSkuFavStatus stays null.
        if (builder.length() == 0) {
            return;
        }
        // Drops the trailing comma left by the loop.
        builder.deleteCharAt(builder.length() - 1);
        mFavPresenter.requestGoodIsFav(builder.toString());
    }

    /**
     * Builds a local all-false map over the same SKU selection as requestIsFav. This lets a toggle
     * proceed before any server reply has arrived.
     */
    void initFavStatus() {
        if(mSkuStockList==null||mSkuStockList.isEmpty())
            return;
        mSkuFavStatus = new ArrayMap<String, Boolean>(mSkuStockList.size());
        for (SkuStock skuStock : mSkuStockList) {
            if (skuStock.type == 0||mDetail.preHeat()) {
                mSkuFavStatus.put(skuStock.sku_id, false);
            }
        }
    }

    /**
     * Toggles favourite for one SKU: a current status of false sends an add, and true sends a
     * delete. The progress dialog shown here is dismissed when FavPresenter answers through
     * setData or onError. The add request uses the brand's preHeat value, so mBrand must be set.
     */
    protected void requestFavSku(SkuStock skuStock) {
        if (mSkuFavStatus == null) {
            initFavStatus();
        }
        SimpleProgressDialog.show(getActivity());
        boolean fav = !getSkuFavStatus(skuStock);
        if (fav) {
            mFavPresenter.requestAddGoodFav("" + mProduct.brandId, mProduct.productId, skuStock.sku_id,
                    mBrand.preHeat);
            CpEvent.trig("active_goods_like", mProduct.productId + "_" + skuStock.sku_id);
        } else {
            mFavPresenter.requestDelGoodFav(skuStock.sku_id);
            CpEvent.trig("active_goods_like_cancel", mProduct.productId);
        }
    }

    /**
     * Returns false for a null SKU, a missing map or a SKU absent from the map. Callers can
     * therefore pass any SKU without checking first.
     */
    boolean getSkuFavStatus(SkuStock skuStock) {
        if(skuStock==null)
            return false;
        if(mSkuFavStatus==null){
            return false;
        }
        Boolean fav = mSkuFavStatus.get(skuStock.sku_id);
        return fav == null ? false : fav;
    }

    protected void updateFavState(SkuStock skuStock) {
        boolean fav = getSkuFavStatus(skuStock);
        updateFavIcon(fav);
    }

    /**
     * Keeps the bottom panel's fav button and the header heart icon in step with a single flag.
     */
    protected void updateFavIcon(boolean fav) {
        mBottomPanel.updateView(IDetailBottomPanel.OperaType.REFRESH_FAV_BTN, fav);
        mFavHeart.setImageResource(fav ? R.drawable.icon_my_fav_has : R.drawable.icon_my_fav);
    }

    protected void showFavViewIfNeed() {
        // The header heart is hidden for preheat, sold-out and sell-over products. Sold-out
        // depends on the stock list, which is why this runs after each stock reply.
        if (mDetail.preHeat() || mDetail.sellOut() || mDetail.sellOver()) {
            mFavHeart.setVisibility(View.GONE);
        } else {
            mFavHeart.setVisibility(View.VISIBLE);
        }
    }

    protected void requestCouponStatus() {
        // Sends the request only while no status is held; the reply arrives as COUPON_STATUS in
        // setData.
        if (mCouponStatus == null) {
            mFavPresenter.requestCouponStatusRaw("" + mProduct.brandId);
        }
    }

    /**
     * Reacts to the coupon part of a favourite-add reply. Status "1" means a coupon was granted:
     * the coupon line is refreshed (or the status is fetched first if unknown), the activity
     * result is set and the red-packet page is shown. Statuses "2" and "3" only toast the message.
     * Any other status, or a null result, does nothing.
     */
    protected void showCouponIfNeed(GoodFavAddResult result) {
        if (result != null) {
            String status = result.getPms_status();
            if ("1".equals(status)) {
                if (mCouponStatus == null) {
                    requestCouponStatus();
                } else {
                    showCouponInfo(false);
                }
                setCouponResultIfNeed();
                showCouponAnim(result);
            } else if ("2".equals(status) || "3".equals(status)) {
                // The message is toasted only when no coupon line is on screen, so it does not
                // repeat what the line already says.
                boolean can = mCoupon == null || mCoupon.getVisibility() == View.GONE;
                if (can && !TextUtils.isEmpty(result.getPms_msg())) {
                    ToastUtil.show(result.getPms_msg());
                }
            }
        }
    }

    /**
     * Sets the host activity's result to RESULT_OK. This is skipped when the presenter is missing
     * or the activity is gone or finishing; isDestroy reports true when getActivity is null.
     */
    void setCouponResultIfNeed() {
        if (mDetail == null || isDestroy()) {
            return;
        }
        getActivity().setResult(Activity.RESULT_OK);
    }

    void showCouponAnim(GoodFavAddResult result) {
        RedPacketPage.showRedPacket(getActivity(), result.getPms_msg(), result.getLimit_msg());
    }

    /**
     * Reads only the first coupon info entry, and does nothing unless that entry exists. Called
     * with true from the status reply: an unobtained coupon on a non-preheat product shows the
     * bind card. Otherwise, including every call with false after a bind or add succeeds, the
     * obtained-coupon line is shown and the bind card hidden. An obtained flag of 1 also sets the
     * activity result.
     */
    void showCouponInfo(boolean interestedShow) {
        if (mCoupon != null && mCouponStatus != null && mCouponStatus.getData() != null && mCouponStatus.getData().getInfo() != null && !mCouponStatus.getData().getInfo().isEmpty()) {
            CouponStatusResult.DataEntity.InfoEntity info = mCouponStatus.getData().getInfo().get(0);
            if (interestedShow && info.getIs_obtained() == 0) {
                //预热不显示红包
                if (mDetail.preHeat()) {
                    if (info.getLeft() > 0) {

                    }
                } else {
                    buildCoupon(info.getCoupon_fav(), info.getCoupon_buy());
                }
            } else {
                if (info.getIs_obtained() == 1) {
                    setCouponResultIfNeed();
                }
                mCoupon.setText(Html.fromHtml(String.format(COUPON_FORMAT, info.getCoupon_buy(), info.getCoupon_fav())));
                mCoupon.setVisibility(View.VISIBLE);
                ((View) mCoupon.getParent()).setVisibility(View.VISIBLE);
                mBindCoupon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the bind card from the coupon values: coupon_buy "200" reads as usable on orders of
     * 200, and the limit row names the brand. The click handler requests a bind for this brand,
     * and the outcome returns as COUPON_BIND in setData.
     */
    void buildCoupon(String coupon_fav, String coupon_buy) {
        View couponView = mBindCoupon;
        couponView.setVisibility(View.VISIBLE);
        ((View) couponView.getParent()).setVisibility(View.VISIBLE);
        TextView view = (TextView) couponView.findViewById(R.id.coupon_fav);
        view.setText(coupon_fav);
        view = (TextView) couponView.findViewById(R.id.coupon_buy);
        view.setText("满" + coupon_buy + "元可用");
        view = (TextView) couponView.findViewById(R.id.coupon_limit);
        view.setText("仅限" + mBrand.brand_name + "可用");
        view = (TextView) couponView.findViewById(R.id.brand_coupon);
        view.setOnClickListener(new WithLoginClickListener() {
            @Override
            public void doWork(View v) {
                mFavPresenter.requestBindCoupon(mBrand.brand_id);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, product, brand and presenter stay null, so mayCashed is true.
        // initView and initData then return early, and onResume sends no stock request.
        if (getArguments() != null) {
            Bundle data = getArguments();
            init((DetailProduct) data.getParcelable(PRODUCT_DATA), (BrandInfo) data.getParcelable
                    (BRAND_DATA));
        }
    }

    /**
     * Stores the reply's product and brand as arguments for onCreate to unpack. setArguments
     * throws once the fragment's state has been saved, so call this right after construction.
     */
    public void setData(ProductDetailResult.Result data) {
        Bundle args = new Bundle();
        args.putParcelable(PRODUCT_DATA, data.product);
        args.putParcelable(BRAND_DATA, data.brand);
        setArguments(args);
    }

    /**
     * The presenter is the inner DetailPresenterImpl_, so its sellOut sees this fragment's stock
     * list. FavPresenter reports back to this fragment through IFavView.
     */
    private void init(DetailProduct product, BrandInfo brand) {
        mController = ProductController.getInstance();
        mProduct = product;
        mBrand = brand;
        mDetail = new DetailPresenterImpl_(mProduct, mBrand);
        mFavPresenter = new FavPresenter(this);
    }

    /**
     * True when any of product, brand or presenter is missing, and logs a warning. Every lifecycle
     * entry point that needs data checks this first and bails out.
     */
    boolean mayCashed() {
        boolean may = false;
        if (mProduct == null || mBrand == null || mDetail == null) {
            may = true;
            Log.w("exp", "detail may exp");
        }
        return may;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.product_detail_left_v1;
    }

    protected int getHeaderLayoutResId() {
        return R.layout.product_detail_left_section;
    }

    /**
     * Final so the order holds. The title and heart views come from the activity's layout, so that
     * layout must provide them. The header is added to the list before initView_ runs
     * initExpandView, which sets the adapter. Older Android versions reject addHeaderView after
     * setAdapter.
     */
    @Override
    protected final void initView(View contentView) {

        if (mayCashed()) {
            return;
        }
        TextView titleView = (TextView) getActivity().findViewById(R.id.txt_title);
        titleView.setText(mProduct.title);
        mFavHeart = (ImageView) getActivity().findViewById(R.id.vipheader_my_fav_btn);
        mFavHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favSku();
            }
        });
        mDetailView = (ListView) contentView.findViewById(R.id.pdetail_normal_container);
        mBottomView = (ViewGroup) contentView.findViewById(R.id.detail_bottom_layout);
        // Inflated against the list so list layout params apply, but not attached to it;
        // addHeaderView attaches it.
        mHeader = getLayoutInflater(null).inflate(getHeaderLayoutResId(), mDetailView, false);
        mDetailView.addHeaderView(mHeader);
        mRightHeader = contentView.findViewById(R.id.pdetail_right_header);
        initView_(contentView);

    }

    /**
     * Wires the go-top button to mParent, which must be assigned before this is called. The button
     * hides on tap or when the panel switches up, and shows when it switches down. It also shows
     * when scrolling stops with the last visible position above 2; position 0 is the header.
     */
    void initGoTopIndicator(View parent) {
        final View top = parent.findViewById(R.id.go_top);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParent.goUp();
                top.setVisibility(View.GONE);
            }
        });
        mParent.setSwitchListener(new ExpandLinearLayout.PanelSwitchListener() {
            @Override
            public void switchUp() {
                top.setVisibility(View.GONE);
            }

            @Override
            public void switchDown() {
                top.setVisibility(View.VISIBLE);
            }
        });
        mDetailView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() > 2) {
                        top.setVisibility(View.VISIBLE);
                    } else {
                        top.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });

    }

    /**
     * Skips the cart and opens settlement for this SKU at its minimum purchase quantity.
     */
    void directPay(SkuStock skuStock) {
        CpEvent.trig("active_te_direct_hibuy", "" + skuStock.product_id + "_" + skuStock.sku_id);
        CartInfoControl.getInstance().enterCartSettleAccountsActivity(getActivity(), skuStock.sku_id, skuStock
                .sku_scope_num_min);
    }


    void goWhere(final SkuStock skuStock) {
        // Buy-now and presale products go straight to checkout, and all others are added to the
        // cart.
        if (mDetail.buyNow() || mDetail.preSell()) {//直接购买
            directPay(skuStock);//进入checkout
        } else {
            handle(skuStock);//加入购物车
        }
    }

    /**
     * Adds the SKU at its minimum quantity, with a progress dialog and a tracking event started up
     * front. The event is ended with a status on a failure code, a success or a shown failure. A
     * null reply only toasts and leaves the event open. A failure with code -1314 shows nothing
     * and also leaves it open.
     */
    void handle(final SkuStock skuStock) { //加入到购物车
        SimpleProgressDialog.show(getActivity());
        final CpEvent cpEvent = new CpEvent("active_pro_add_cart");
        CpEvent.start(cpEvent);
        CpEvent.property(cpEvent, mProduct.brandId + "_" + mProduct.productId + "_" + skuStock.sku_name);
        CartInfoControl.getInstance().requestNewAddCart(getActivity(), mProduct.productId, skuStock.sku_id, skuStock
                .sku_scope_num_min, null, null, null, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SimpleProgressDialog.dismiss();
                NewAddCartResult addCartResult = (NewAddCartResult) data;
                if (addCartResult == null) {
                    ToastUtil.show("数据异常");
                } else if (addCartResult.code != 1) {
                    ToastUtil.show(addCartResult.msg);
                    CpEvent.status(cpEvent, false);
                    CpEvent.describe(cpEvent, addCartResult.msg);
                    CpEvent.end(cpEvent);
                } else {
                    // Refetching stock after a successful add refreshes leavings, so sell-out
                    // state and the overlay follow the new quantities.
                    requestSkuStock();
                    showCartAnim();
                    CpEvent.status(cpEvent, true);
                    CpEvent.end(cpEvent);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                if (status.getCode() != -1314) {
                    String msg = "加入购物车失败";
                    // The generic failure text is replaced by the server's message when one is
                    // present.
                    if (status != null && !TextUtils.isEmpty(status.getMessage())) {
                        msg = status.getMessage();
                    }
                    ToastUtil.show(msg);
                    CpEvent.status(cpEvent, false);
                    CpEvent.describe(cpEvent, msg);
                    CpEvent.end(cpEvent);
                }
            }
        });
    }

    /**
     * Plays the fly-to-bag animation from the header pager to the bag count, unless the activity
     * is gone or finishing. The tip presenter, anchored on the bag button, is created on first use
     * and reused; onDestroy dismisses it.
     */
    void showCartAnim() {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mCartTipPresenter == null) {
            mCartTipPresenter = new CartTipPresenter(activity.findViewById(R.id.vipheader_right_bag_btn));
        }
        CartAnimHolder.createSelf().animRes(R.drawable.product_cart_animain_icon).animView(activity, mHeader
                .findViewById(R.id.detail_vp), activity.findViewById(R.id.tv_bag_num)).animListener
                (mCartTipPresenter).start();
    }

    /**
     * Appends rows to the header table in a fixed order: brand, title, each spec attribute, item
     * properties, detail modules, origin, remark, after-sale, and serial number last. Rows are
     * added on every call, so a second call duplicates the table. Optional rows are skipped when
     * their source is null or empty.
     */
    void setTableInfo() {
        if (mProduct == null) {
            return;
        }
        if (mHeader == null) {
            return;
        }
        LinearLayout table = (LinearLayout) mHeader.findViewById(R.id.detail_info_table);
        TableRow rowBrandName = (TableRow) getLayoutInflater(null).inflate(R.layout.info_item, table, false);
        TextView name = (TextView) rowBrandName.findViewById(R.id.item_name);
        TextView content = (TextView) rowBrandName.findViewById(R.id.item_content);
        name.setText("品牌名称:");
        content.setText(mProduct.brandStoreName);
        table.addView(rowBrandName);
        TableRow rowtitle = (TableRow) getLayoutInflater(null).inflate(R.layout.info_item, table, false);
        TextView title = (TextView) rowtitle.findViewById(R.id.item_name);
        TextView title_content = (TextView) rowtitle.findViewById(R.id.item_content);
        title.setText("商品名称:");
        title_content.setText(mProduct.title);
        table.addView(rowtitle);
        if (mProduct.attrSpecProps != null) {
            for (DetailProduct.AttrSpecProps props : mProduct.attrSpecProps) {
                TableRow row = (TableRow) getLayoutInflater(null).inflate(R.layout.info_item, table, false);
                TextView tname = (TextView) row.findViewById(R.id.item_name);
                TextView tcontent = (TextView) row.findViewById(R.id.item_content);
                tname.setText(props.attributeName + ":");
                StringBuilder value = new StringBuilder();
                // Option names are joined with no separator, so values "Red" and "Blue" show as
                // "RedBlue".
                for (DetailProduct.AttrValues values : props.values) {
                    value.append(values.optionName);
                }
                tcontent.setText(value.toString());
                table.addView(row);
            }
        }
        if(mProduct.itemProperties!=null) {
            for (DetailProduct.ItemProperties properties : mProduct.itemProperties) {
                TableRow row = (TableRow) getLayoutInflater(null).inflate(R.layout.info_item, table, false);
                TextView pname = (TextView) row.findViewById(R.id.item_name);
                TextView pcontent = (TextView) row.findViewById(R.id.item_content);
                pname.setText(properties.name + ":");
                pcontent.setText(properties.value);
                table.addView(row);
            }
        }
        if(mProduct.itemDetailModules!=null){
            for (DetailProduct.ItemDetailModules modules : mProduct.itemDetailModules) {
                TableRow row = (TableRow) getLayoutInflater(null).inflate(R.layout.info_item, table, false);
                TextView mname = (TextView) row.findViewById(R.id.item_name);
                TextView mcontent = (TextView) row.findViewById(R.id.item_content);
                mname.setText(modules.name + ":");
                mcontent.setText(modules.value);
                table.addView(row);
            }
        }
        if (!TextUtils.isEmpty(mProduct.areaOutput)) {
            TableRow row = (TableRow) getLayoutInflater(null).inflate(R.layout.info_item, table, false);
            TextView cname = (TextView) row.findViewById(R.id.item_name);
            TextView ccontent = (TextView) row.findViewById(R.id.item_content);
            cname.setText("产地:");
            ccontent.setText(mProduct.areaOutput);
            table.addView(row);
        }
        if (mProduct.itemDetail != null && !TextUtils.isEmpty(mProduct.itemDetail.accessoryInfo)) {
            TableRow row = (TableRow) getLayoutInflater(null).inflate(R.layout.info_item, table, false);
            TextView cname = (TextView) row.findViewById(R.id.item_name);
            TextView ccontent = (TextView) row.findViewById(R.id.item_content);
            cname.setText("备注:");
            ccontent.setText(mProduct.itemDetail.accessoryInfo);
            table.addView(row);
        }
        if (mProduct.itemDetail != null && !TextUtils.isEmpty(mProduct.itemDetail.saleService)) {
            TableRow row = (TableRow) getLayoutInflater(null).inflate(R.layout.info_item, table, false);
            TextView sname = (TextView) row.findViewById(R.id.item_name);
            TextView scontent = (TextView) row.findViewById(R.id.item_content);
            sname.setText("售后:");
            scontent.setText(mProduct.itemDetail.saleService);
            table.addView(row);
        }
        TableRow row = (TableRow) getLayoutInflater(null).inflate(R.layout.info_item, table, false);
        TextView cname = (TextView) row.findViewById(R.id.item_name);
        TextView ccontent = (TextView) row.findViewById(R.id.item_content);
        cname.setText("编号:");
        ccontent.setText(mProduct.merchandiseSn);
        table.addView(row);
    }

    /**
     * Configures mExpandView, which must be non-null when this is called. Wide viewport plus
     * overview mode fits the page width to the screen. On Honeycomb and later pinch zoom is
     * enabled with the on-screen buttons hidden; setDisplayZoomControls only exists from that
     * level.
     */
    void initWebview() {
        WebSettings settings = mExpandView.getSettings();
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);//隐藏缩放控件
            settings.setSupportZoom(true);
        } else {
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * When sold out, adds a "sold out" label over the image pager, centred and 100dp square. At a
     * density of 2 that is 200px. The parent's tag marks the label as attached, so repeated stock
     * replies add it only once. The label is not removed if stock returns.
     */
    protected void showSellOutIconIfNeed() {
        if (mDetail.sellOut()) {
            ViewGroup parent = (ViewGroup) mHeader.findViewById(R.id.detail_pager_parent);
            if (parent.getTag() == null) {
                TextView soldOut = new TextView(parent.getContext());
                soldOut.setText("已抢光");
                soldOut.setTextColor(Color.WHITE);
                soldOut.setGravity(Gravity.CENTER);
                soldOut.setBackgroundResource(R.drawable.product_sale_out_bg);
                soldOut.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                        dm);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(px, px);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                soldOut.setLayoutParams(lp);
                parent.addView(soldOut);
                parent.setTag("attached");
            }

        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Final so the data steps always run behind the mayCashed guard, and the return-status check
     * starts after the header is filled.
     */
    @Override
    protected final void initData(View contentView, Bundle savedInstanceState) {
        if (mayCashed()) {
            return;
        }
        initData_(contentView, savedInstanceState);
        checkReturnStatus();
    }

    void checkReturnStatus() {//保险检测
        // The reply is tagged TYPE_RETURN_STATUS and handled in result, which rewrites or hides
        // the return rows.
        mController.checkReturnStatus(mProduct.brandId, mProduct.productId, mBrand.sale_style,
                new DetailVipCallback(DetailVipCallback.TYPE_RETURN_STATUS));
    }

    /**
     * Runs after the header is in the list. initBottom needs mDetail and mBottomView, and
     * initHaitaoIfNeed writes into mRightHeader.
     */
    void initView_(View contentView) {
        initHeaderViewPager();
        initHeaderOther();
        initExpandView();
        initBottom();
        initHaitaoIfNeed();
    }

    /**
     * The offscreen limit equals the image count, with a minimum of 1, so every page stays loaded:
     * 5 images gives a limit of 5. The indicator is hidden for zero or one image.
     */
    void initHeaderViewPager() {
        AutoScrollViewPager vp = (AutoScrollViewPager) mHeader.findViewById(R.id.detail_vp);
        vp.setShouldFitChildHeight(true);
        DetailImagePagerAdapter adapter = new DetailImagePagerAdapter(getActivity(), mProduct.previewImages);
        adapter.setCosmetic(mIsNormal?false:true);
        vp.setAdapter(adapter);
        vp.setOffscreenPageLimit(Math.max(1, adapter.getCount()));
        CirclePageIndicator cpi = (CirclePageIndicator) mHeader.findViewById(R.id.detail_cpi);
        if (adapter.getCount() <= 1) {
            cpi.setVisibility(View.GONE);
        } else {
            cpi.setViewPager(vp);
            cpi.setPageColor(getResources().getColor(R.color.gray));
            cpi.setFillColor(getResources().getColor(R.color.red));
        }
    }

    /**
     * Looks up the right-header views used by the price, countdown, brand and coupon code. The
     * bind card starts hidden until showCouponInfo decides.
     */
    void initHeaderOther() {
        View root = mRightHeader;
        mVipPrice = (TextView) root.findViewById(R.id.vip_price);
        mMarketPrice = (TextView) root.findViewById(R.id.market_price);
        mAgio = (TextView) root.findViewById(R.id.wo_agio);
        mTick = (ProductTickTextView) root.findViewById(R.id.detail_countdown);
        mToBrand = (TextView) root.findViewById(R.id.go_brand);
        mCoupon = (TextView) root.findViewById(R.id.detail_coupon);
        mBindCoupon = root.findViewById(R.id.bind_coupon_root);
        mBindCoupon.setVisibility(View.GONE);
    }

    /**
     * Chooses the list content. If detail images exist, only the first is shown as one long image.
     * Otherwise every preview image is listed: 3 previews give 3 URLs. With neither, an empty
     * adapter keeps the header alone in the list.
     */
    void initExpandView() {
        ArrayList<DetailProduct.DetailImages> detailImages = mProduct.detailImages;
        if (detailImages != null && detailImages.size() >= 1) {//应该用整图
            String url = detailImages.get(0).imageUrl;
            DetailCosmeticAdapter adapter = new DetailCosmeticAdapter();
            mImageManger = new CosmeticDetailImageManager(getActivity(), url, adapter,true);
            adapter.setImageManger(mImageManger);
            mDetailView.setAdapter(adapter);
        } else if (mProduct.previewImages != null && !mProduct.previewImages.isEmpty()) {
            ArrayList<String> keePics = new ArrayList<String>(mProduct.previewImages.size());
            for (DetailProduct.PreviewImages pics : mProduct.previewImages) {
                keePics.add(pics.imageUrl);
            }
            DetailCosmeticAdapter adapter = new DetailCosmeticAdapter();
            mImageManger = new MultiDetailImageManager(getActivity(), keePics, adapter);
            adapter.setImageManger(mImageManger);
            mDetailView.setAdapter(adapter);
        } else {
            mDetailView.setAdapter(new EmptyAdapter());
        }
    }

    void initBottom() {
        // The wrapper hands the panel both the presenter and this fragment, so the panel can query
        // product state and trigger actions here.
        mBottomPanel = DetailPanelCreator.create(mBottomView, new DetailPresenterWrapper(mDetail, this));
        mBottomView.addView(mBottomPanel.getView());
    }

    void initHaitaoIfNeed() {
        // The delivery note is shown only for this sale style and only when shipping info is
        // non-empty.
        if (DetailPresenterImpl_.isHaitao(mProduct.saleStyle)) { //海淘
            if (!TextUtils.isEmpty(mProduct.shippingInfo)) {
                setDeliveryInfo(mProduct.shippingInfo);
            }
        }
    }

    void setDeliveryInfo(String info) {
        // The info text is parsed as HTML, and its container is made visible because it starts
        // hidden.
        TextView tv = (TextView) mRightHeader.findViewById(R.id.haitao_message);
        tv.setText(Html.fromHtml(info));
        ((View) tv.getParent()).setVisibility(View.VISIBLE);
    }
    /**
     * Does nothing in this class; setR1 calls it right after the price, market price and discount
     * views are filled.
     */
    void setSpecialPrice(){
    }
    /**
     * Fills the price row and the countdown. Sale times are in seconds and are multiplied by 1000.
     * For a non-preheat brand, a countdown to the end time starts only while time remains. For a
     * preheat brand, the start time is shown as text instead. Long.parseLong throws on non-numeric
     * time strings.
     */
    void setR1() {	//right1
        mVipPrice.setText("￥" + mProduct.vipshopPrice);
        if (!TextUtils.isEmpty(mProduct.marketPrice)) {//考虑市场价为零，
            mMarketPrice.setText(StringHelper.strikeThrough("￥", mProduct.marketPrice));
        } else {
            mMarketPrice.setText("");
        }
        if (TextUtils.isEmpty(mProduct.vipDiscount)) {//考虑 vip 折扣为空，
            mAgio.setText("一口价");
        } else {
            mAgio.setText(mProduct.vipDiscount);
        }
        setSpecialPrice();
        final String from = mProduct.sellTimeFrom;
        String to = mProduct.sellTimeTo;
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {//需要考虑空
            if (mBrand.preHeat == 0) {//非预热
                // Example: an end time of "100" and a current time of 40000 ms leave 100000 -
                // 40000 = 60000 ms to count down.
                long tillTime = Long.parseLong(to) * 1000;
                tillTime -= VipHDApplication.getInstance().getExactlyCurrentTime();
                if (tillTime > 0) {
                    mTick.start(tillTime);
                    mTick.setVisibility(View.VISIBLE);
                }
            } else {//预热
                long tillTime = Long.parseLong(from) * 1000;
                String text = DateHelper.parseDateToPreHeatSellTime(tillTime);
                mTick.setText(text);
                mTick.setVisibility(View.VISIBLE);
            }
            // When the countdown finishes, the bottom panel refreshes its cart button to reflect
            // the new sale state.
            mTick.setFinishCallback(new ProductTickTextView.FinishCallback() {
                @Override
                public void call() {
                    mBottomPanel.updateView(IDetailBottomPanel.OperaType.REFRESH_CART_BTN);
                }
            });
        }
    }

    /**
     * Shows a brand link that opens the brand's product list, or hides it when there is no brand
     * name. The promo tips row and its container are shown only when tips exist. The points row is
     * filled from INTEGRAL_FORMAT, or hidden when goodsPoint is empty.
     */
    void setR2N() {
        if (TextUtils.isEmpty(mBrand.brand_name)) {//考虑空的情况
            mToBrand.setVisibility(View.GONE);
        } else {
            mToBrand.setText(mBrand.brand_name);
            mToBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.launchProductListPage(getActivity(), mProduct.brandId);
                }
            });
        }

        if (!TextUtils.isEmpty(mBrand.pms_activetips)) {
            View parent = mRightHeader.findViewById(R.id.detail_discount_layout);

            parent.setVisibility(View.VISIBLE);
            ((View) parent.getParent()).setVisibility(View.VISIBLE);
            TextView discountInfo = (TextView) mRightHeader.findViewById(R.id.detail_pms);
            discountInfo.setText(mBrand.pms_activetips);
        }
        //积分
        if(TextUtils.isEmpty(mProduct.goodsPoint)){
            mHeader.findViewById(R.id.point_layout).setVisibility(View.GONE);
        }else{
            TextView integral = (TextView) mHeader.findViewById(R.id.vip_points);
            integral.setText(Html.fromHtml(String.format(INTEGRAL_FORMAT,mProduct.goodsPoint)));
        }
    }

    /**
     * Shows the special-price tip row, and its container, only when the product carries tip text.
     */
    void showSpecialPriceTipsIfNeed(){
        String price = mProduct.salePriceTips;
        if(!TextUtils.isEmpty(price)){
            View parent = mRightHeader.findViewById(R.id.detail_special_layout);
            parent.setVisibility(View.VISIBLE);
            ((View) parent.getParent()).setVisibility(View.VISIBLE);
            TextView special = (TextView) mRightHeader.findViewById(R.id.detail_special_tips);
            special.setText(price);
        }
    }
    /**
     * Returns true only for a non-empty SKU list. A null list toasts the size-fetch failure, and
     * an empty list toasts "error:01".
     */
    boolean checkSku() {
        if (mSkuStockList == null) {
            ToastUtil.show("获取尺码失败");
        } else if (mSkuStockList.isEmpty()) {
            ToastUtil.show("error:01");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Fills header content from product and brand data alone; stock-dependent parts wait for the
     * stock reply.
     */
    void initData_(View contentView, Bundle savedInstanceState) {
        setR1();
        setR2N();
        setTableInfo();
        showSpecialPriceTipsIfNeed();
    }

    @Override
    public void onError(int type, AjaxStatus status) {
        // Any FavPresenter error only closes the progress dialog; the state fields stay as they
        // were.
        SimpleProgressDialog.dismiss();
    }

    /**
     * The type decides the cast. GOOD_IS_FAV is the SKU favourite map, COUPON_STATUS is the coupon
     * status and COUPON_BIND is a coupon bind result. Any reply dismisses the progress dialog
     * first.
     */
    @Override
    public void setData(int type, Object data) {

        SimpleProgressDialog.dismiss();
        switch (type) {
            case FavPresenter.GOOD_IS_FAV:
                // Replaces the whole map, including any all-false map built locally by
                // initFavStatus.
                mSkuFavStatus = (ArrayMap<String, Boolean>) data;
                break;
            case FavPresenter.COUPON_STATUS:
                mCouponStatus = (CouponStatusResult) data;
                showCouponInfo(true);
                break;
            case FavPresenter.COUPON_BIND:
                CouponBindResult.DataEntity result = (CouponBindResult.DataEntity) data;
                String ps = result.getPms_status();
                // Status "1" means the bind succeeded. The obtained-coupon line replaces the bind
                // card and the activity result is set.
                if ("1".equals(ps)) {
                    showCouponInfo(false);
                    setCouponResultIfNeed();
                    ToastUtil.show("领券成功");
                } else {
                    ToastUtil.show("领券失败");
                }
                // Bind statistics are recorded for both outcomes, together with the current coupon
                // status.
                ProductActivity.staticsCoupon(result, "detail", mCouponStatus);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isDestroy() {
        // True when the fragment is detached as well as when the activity is finishing, so callers
        // can use it before touching getActivity.
        return getActivity() != null ? getActivity().isFinishing() : true;
    }

    @Override
    public void onDestroy() {
        // Stops the countdown, frees image resources and closes the cart tip. The preheat
        // favourite broadcast goes last and reads the stock list and favourite map as they stand
        // at teardown.
        super.onDestroy();
        if (mTick != null) {
            mTick.cancel();
        }
        if (mImageManger != null) {
            mImageManger.release();
        }
        if (mCartTipPresenter != null) {
            mCartTipPresenter.dismiss();
        }
        sendFavBroadcastIfNeed();
    }

    /**
     * Tags a controller reply with its request type, so both success and failure route into
     * result. On failure, result receives the AjaxStatus.
     */
    class DetailVipCallback extends VipAPICallback {
        static final int TYPE_RETURN_STATUS = 2;
        static final int TYPE_SKU_STOCK = 1;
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
        public final void onFailed(AjaxStatus status) {
            super.onFailed(status);
            result(type, false, status);
        }
    }

    /**
     * Overrides sellOut to use the fragment's live stock list. The answer is false when the list
     * is missing or empty and false for preheat or sell-over products. Otherwise it is true only
     * when no SKU has leavings above 0: leavings of 0 and 3 give false, while 0 and 0 give true.
     */
    public class DetailPresenterImpl_ extends DetailPresenterImpl {

        public DetailPresenterImpl_(DetailProduct product, BrandInfo brand) {
            super(product, brand);
        }

        @Override
        public boolean sellOut() {
            boolean sellOutTemp=false;
            if (mSkuStockList == null || mSkuStockList.size() == 0) {
                sellOutTemp = false;
            } else {
                boolean endFlag = preHeat() || sellOver();
                if(!endFlag){
                    boolean hasInStore = false;
                    for (SkuStock skuStock : mSkuStockList) {
                        if (skuStock.leavings > 0) {
                            hasInStore = true;
                        }
                    }
                    sellOutTemp=hasInStore ? false : true;
                }
            }
            return sellOutTemp;
        }

    }
}
