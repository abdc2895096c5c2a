/*
 * Shows the detail screen for one product. Product and brand data arrive as parcelables in the
 * fragment arguments, and onCreate builds a DetailProvider around them. A DetailPresenter attached
 * to this fragment makes the requests and reports back through the show... callbacks. initView
 * builds the title, info, price, countdown, brand, coupon, favorite, delivery-note and bottom
 * action panels, all reading from that one provider, and the provider's event bus then drives the
 * cart-button and heart refreshes. Favoriting and add-to-cart both need a selected SKU first, and
 * setData must run before onCreate, which reads the arguments it stores.
 */
package com.synerel.hd.product.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.constants.Constants;
import com.synerel.hd.common.ui.WebViewActivity;
import com.synerel.hd.common.utils.DateHelper;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.manager.InitMessageManager;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.model.response.CouponBindResult;
import com.synerel.hd.product.controller.CartTipPresenter;
import com.synerel.hd.product.controller.DetailPanelCreator;
import com.synerel.hd.product.controller.DetailPresenter;
import com.synerel.hd.product.controller.DetailPresenterWrapper;
import com.synerel.hd.product.controller.DetailProvider;
import com.synerel.hd.product.controller.ProductConstants;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.controller.WithLoginClickListener;
import com.synerel.hd.product.model.IDetailBottomPanel;
import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.IDetailView;
import com.synerel.hd.product.model.entity.BrandInfo;
import com.synerel.hd.product.model.entity.DetailProduct;
import com.synerel.hd.product.model.entity.SkuStock;
import com.synerel.hd.product.model.response.GoodFavAddResult;
import com.synerel.hd.product.model.response.ProductDetailResult;
import com.synerel.hd.product.ui.activity.ProductActivity;
import com.synerel.hd.product.ui.activity.RedPacketPage;
import com.synerel.hd.product.ui.panel.DetailBindCouponPanel;
import com.synerel.hd.product.ui.panel.DetailFavorInfoPanel;
import com.synerel.hd.product.ui.panel.DetailLeftInfoPanel;
import com.synerel.hd.product.ui.panel.DetailPriceInfoPanel;
import com.synerel.hd.product.ui.panel.IDetailPanel;
import com.synerel.hd.product.ui.view.CartAnimHolder;
import com.synerel.hd.product.ui.view.ProductTickTextView;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;

/**
 * Abstract base that acts as the view for the detail presenter, observes the provider's event bus
 * and handles the promise-image click; subclasses can override the protected init panel builders
 * and favorite helpers.
 */
public abstract class DetailSingleColorFragment extends BaseFragment implements IDetailView, DetailPresenter.IDetailView, IDetailProvider.IDetailObserver, View.OnClickListener {

    /** 购物车Tip定位器 */
    protected CartTipPresenter mCartTipPresenter;
    /** 详情数据 */
    protected DetailPresenter mDetailPresenter;
    /** 详情提供者 */
    protected IDetailProvider mProvider;
    /** 详情动作提供者 */
    protected IDetailProvider.IDetailSkuProvider mDetail;
    /**
     * Passed to the provider's setNormalStyle only once, inside init during onCreate, so any
     * change must be made before onCreate runs.
     */
    protected boolean mIsNormal = true;

    /** 右部分底座View */
    protected View mRightView;

    /** 右部左信息条 */
    protected IDetailPanel mLeftInfoPanel;

    /** 红包 */
    protected IDetailPanel mBindCouponPanel;

    /** 基本价格 */
    protected IDetailPanel mBasePricePanel;
    /** 多重价格 */
    protected IDetailPanel mSpecialPricePanel;
    /** 收藏 */
    protected IDetailPanel mFavorInfoPanel;

    /** 底部操作面板 */
    protected IDetailBottomPanel mBottomPanel;

    /** 收藏 */
    protected ImageView mFavHeart;
    /**
     * Bundle keys shared by setData, which writes the parcelables, and onCreate, which reads them
     * back; both sides must use the same key.
     */
    static final String PRODUCT_DATA = "product_data";
    static final String BRAND_DATA = "brand_data";

    static final String DELIVERY_FORMAT = "该商品为全球特卖商品，预计到货时间：%s";

    /**
     * Countdown view that shows either the remaining sale time or the pre-sale start time;
     * onDestroy cancels it.
     */
    protected ProductTickTextView mTick;

    @Override
    protected int provideLayoutResId() {
        return R.layout.product_detail_single_color;
    }

    /**
     * When no arguments were set, init is skipped and mProvider and mDetailPresenter stay null,
     * which initView and initData dereference, so setData has to be called first.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            DetailProduct product = bundle.getParcelable(PRODUCT_DATA);
            BrandInfo brand = bundle.getParcelable(BRAND_DATA);
            init(product, brand);
        }
    }

    /**
     * Replaces the arguments with a fresh bundle, so it must be called before the fragment is
     * added; Android rejects setArguments once the fragment's state has been saved.
     */
    public void setData(ProductDetailResult.Result result) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PRODUCT_DATA, result.product);
        bundle.putParcelable(BRAND_DATA, result.brand);
        setArguments(bundle);
    }

    /** 初始化详情数据并监听事件 */
    private void init(DetailProduct product, BrandInfo brand) {
        mProvider = new DetailProvider(getActivity(), product, brand);
        mProvider.setNormalStyle(mIsNormal);
        mDetail = mProvider.getSkuProvider();
        mDetailPresenter = new DetailPresenter(mProvider);
        mDetailPresenter.attachView(DetailSingleColorFragment.this);

        // Only EVENT_SKU_LIST, EVENT_SKU_SELECT and EVENT_FAV_STATUS reach onEvent.
        // EVENT_COUPON_BIND, sent after a coupon is bound, is not observed here.
        mProvider.getEventBus().observeEvent(DetailSingleColorFragment.this, new int[]{
                IDetailProvider.IDetailEventBus.EVENT_SKU_LIST,
                IDetailProvider.IDetailEventBus.EVENT_SKU_SELECT,
                IDetailProvider.IDetailEventBus.EVENT_FAV_STATUS});
    }

    /**
     * Stock is requested again on every resume, so counts are refreshed after the user returns
     * from the cart, login or another page.
     */
    @Override
    public void onResume() {
        super.onResume();
        requestSkuInner();
    }

    /**
     * One shared Runnable, so each resume posts the same task and the request always goes through
     * the current mDetailPresenter.
     */
    final Runnable mSkuTask = new Runnable() {
        @Override
        public void run() {
            mDetailPresenter.requestSkuStock();
        }
    };

    /**
     * Posting to the root view queues the stock request on the main thread after pending view
     * work, rather than running it inside onResume.
     */
    void requestSkuInner() {
        mRootView.post(mSkuTask);
    }

    /**
     * mRightView must be found first because most panels look up their views inside it;
     * mBottomPanel is built last, and it is first used later, by events and by the countdown
     * finish callback.
     */
    @Override
    protected void initView(View rootView) {
        mRightView = rootView.findViewById(R.id.pdetail_right_header);
        initTitlePanel();
        initLeftInfoPanel();
        initBasePricePanel();
        initTickCountPanel();
        initToBrandPanel();
        initBindCouponPanel();
        initFavorInfoPanel();
        initHaitaoIfNeed();
        initBottom();
    }

    /**
     * DetailPanelCreator chooses the bottom panel, wiring it to the SKU provider and this fragment
     * through a DetailPresenterWrapper; the panel's view is then added to the bottom container.
     */
    void initBottom() {
        ViewGroup bottomView = (ViewGroup) mRootView.findViewById(R.id.detail_bottom_layout);
        mBottomPanel = DetailPanelCreator.create(bottomView, new DetailPresenterWrapper(mDetail, this));
        bottomView.addView(mBottomPanel.getView());
    }


    /**
     * Runs only for products where isHaitao is true and the message is non-empty; a ViewStub can
     * be inflated only once, so this must run just once per view. The "hl" parts of the text are
     * coloured and the result is rendered as HTML.
     */
    void initHaitaoIfNeed() {
        if (!mProvider.isHaitao()) return;
        String msg = mProvider.getHaitaoMsg();
        if (TextUtils.isEmpty(msg)) return;
        ViewStub stub = (ViewStub) mRightView.findViewById(R.id.view_stub_delivery);
        TextView delivery = (TextView) stub.inflate().findViewById(R.id.haitao_message);
        delivery.setText(Html.fromHtml(Utils.formatColorString(msg,"hl","#e4007f")));
    }

    /**
     * Each panel is created against the shared provider and then filled at once with update().
     */
    protected void initFavorInfoPanel() {
        mFavorInfoPanel = new DetailFavorInfoPanel(mRightView, mProvider);
        mFavorInfoPanel.update();
    }

    /**
     * The click listener's doWork starts the coupon bind request, whose outcome comes back in
     * showCouponBindResult.
     */
    protected void initBindCouponPanel() {
        mBindCouponPanel = new DetailBindCouponPanel(mRightView, mProvider, new WithLoginClickListener() {
            @Override
            public void doWork(View view) {
                mDetailPresenter.requestBindCoupon();
            }
        });
        mBindCouponPanel.update();
    }

    /**
     * Attached to the whole root view rather than mRightView; onDestroy calls destroy on it.
     */
    protected void initLeftInfoPanel() {
        mLeftInfoPanel = new DetailLeftInfoPanel(getRootView(), mProvider);
        mLeftInfoPanel.update();
    }

    /**
     * Looks up views in the hosting activity, not the fragment layout, so the activity's header
     * must contain the title and favorite button; tapping the heart goes to favSku.
     */
    private void initTitlePanel() {
        //标题
        TextView title = (TextView) getActivity().findViewById(R.id.txt_title);
        title.setText(mProvider.getTitle());
        //收藏
        mFavHeart = (ImageView) getActivity().findViewById(R.id.vipheader_my_fav_btn);
        mFavHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favSku();
            }
        });
    }



    protected void initBasePricePanel() {
        mBasePricePanel = new DetailPriceInfoPanel(mRightView, mProvider);
        mBasePricePanel.update();

    }


    /**
     * times[0] is the sale start and times[1] the sale end, both in seconds. If either is empty
     * the method returns before the finish callback is attached, and both must be numeric for
     * parseLong.
     */
    protected void initTickCountPanel() {
        mTick = (ProductTickTextView) mRightView.findViewById(R.id.detail_countdown);
        String[] times = mProvider.getSellTimes();
        String from = times[0];
        String to = times[1];
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) return;
        if (!mProvider.preHeat()) {
            // Remaining time in milliseconds is the end time minus the current time; for example,
            // an end of 1000 s and a current time of 400000 ms gives 600000 ms, and the countdown
            // starts. A result of zero or less leaves the view hidden.
            long endTime = Long.parseLong(to) * 1000;
            endTime -= VipHDApplication.getInstance().getExactlyCurrentTime();
            if (endTime > 0) {
                mTick.start(endTime);
                mTick.setVisibility(View.VISIBLE);
            }
        } else {
            // In pre-heat mode no countdown runs; the start time is formatted and shown as static
            // text.
            long startTime = Long.parseLong(from) * 1000;
            String preSaleTime = DateHelper.parseDateToPreHeatSellTime(startTime);
            mTick.setText(preSaleTime);
            mTick.setVisibility(View.VISIBLE);
        }
        // When the countdown ends, the sale state has changed, so the bottom panel's cart button
        // is refreshed.
        mTick.setFinishCallback(new ProductTickTextView.FinishCallback() {
            @Override
            public void call() {
                mBottomPanel.updateView(IDetailBottomPanel.OperaType.REFRESH_CART_BTN);
            }
        });
    }


    /**
     * The brand link is hidden when there is no brand name; otherwise it opens the product list
     * for the brand id.
     */
    protected void initToBrandPanel() {
        TextView mToBrand = (TextView) mRightView.findViewById(R.id.go_brand);
        String name = mProvider.getBrandName();
        if (TextUtils.isEmpty(name)) {
            mToBrand.setVisibility(View.GONE);
        } else {
            mToBrand.setText(name);
            mToBrand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductController.getInstance().launchProductListPage(getActivity(), mProvider.getBrandId());
                }
            });
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Asks the presenter for the return-policy state; the answer arrives in showReturnStatus.
     */
    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        mDetailPresenter.checkReturnStatus();
    }

    /**
     * When returns are supported and needWaring is set, the state texts and purchase note are
     * rewritten and state_3 is hidden. In either supported case, the state row opens the insurance
     * page with the same flag. When returns are not supported, three views are hidden, each
     * null-checked because the layout may lack them.
     */
    @Override
    public void showReturnStatus(boolean hasSupport, final boolean needWaring) {
        if (hasSupport) {
            if(needWaring) {
                TextView txt = (TextView) mRightView.findViewById(R.id.state_2);
                txt.setText("7天无理由退货");
                mRightView.findViewById(R.id.state_3).setVisibility(View.GONE);
                TextView txtGouwu = (TextView) mRootView.findViewById(R.id.gouwu_info);
                txtGouwu.setText("该商品支持7天无理由退货，请放心购买。");
            }
            mRightView.findViewById(R.id.state_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProductController.getInstance().launchInsurancePage(getActivity(), needWaring);
                }
            });
        } else {
            View view = mRightView.findViewById(R.id.state_layout);
            View gouwuLayout = mRootView.findViewById(R.id.gouwu_layout);
            View gouwuInfoLayout = mRootView.findViewById(R.id.gouwu_info);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            if (gouwuLayout != null) {
                gouwuLayout.setVisibility(View.GONE);
            }
            if (gouwuInfoLayout != null) {
                gouwuInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showPromise() {
        // Only acts if the layout contains the image. The aspect ratio and the promise image URL
        // both depend on isHaitao, FIT_CENTER keeps the whole image inside the view, and clicks go
        // to onClick below.
        final SimpleDraweeView view = (SimpleDraweeView)mRightView.findViewById(R.id.insurance_img);
        if(view != null) {
            view.setVisibility(View.VISIBLE);
            view.setAspectRatio(mProvider.isHaitao()?2.5367646f:3.2547169f);
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).build();
            view.setHierarchy(hierarchy);
            ImageUtilWrapper.loadImageProgressive(view, InitMessageManager.getInstance().getDetailPromiseUrl(mProvider.isHaitao()), null, false);
            view.setOnClickListener(this);
        }
    }

    /**
     * The success toast always shows; the coupon handling that follows only acts when the add
     * response reports a bound coupon.
     */
    @Override
    public void showFavAddResult(GoodFavAddResult addResult) {
        ToastUtil.show("收藏商品成功");
        //处理领券
        showCouponIfNeed(addResult);
    }

    @Override
    public void showFavDelResult() {
        ToastUtil.show("取消收藏成功");
    }

    @Override
    public void showCouponBindResult(CouponBindResult.DataEntity couponBindResult) {
        // A null result does nothing. A status of "1" notifies the event bus, marks the activity
        // result as OK and toasts success. Otherwise the server message is toasted only if it is
        // non-empty. The coupon statistic is recorded for every non-null result, whatever the
        // outcome.
        if (couponBindResult != null) {
            String couponStatus = couponBindResult.getPms_status();
            if ("1".equals(couponStatus)) {//领券成功
                mProvider.getEventBus().notifyEvent(IDetailProvider.IDetailEventBus.EVENT_COUPON_BIND);
                setCouponResultIfNeed();
                ToastUtil.show("领券成功");
            } else if (!TextUtils.isEmpty(couponBindResult.getPms_msg())) {//领券失败，有原因
                ToastUtil.show(couponBindResult.getPms_msg());
            }
            ProductActivity.staticsCoupon("detail", couponBindResult, mProvider.getCouponProvider().getCouponStatus());
        }
    }

    //2.收藏后领券成功则展示红包
    protected void showCouponIfNeed(GoodFavAddResult addResult) {
        // Only status "1" does anything here; other statuses stay silent, unlike
        // showCouponBindResult, which toasts the failure message.
        if (addResult != null) {
            String couponStatus = addResult.getPms_status();
            if ("1".equals(couponStatus)) {//领券成功
                //通知领券状态改变
                mProvider.getEventBus().notifyEvent(IDetailProvider.IDetailEventBus.EVENT_COUPON_BIND);
                //通知前一页改变状态
                setCouponResultIfNeed();
                //Show ylq if success
                showCouponAnim(addResult);
            }
        }
    }

    /**
     * Sets RESULT_OK on the host activity every time it is called, so the screen that launched it
     * gets RESULT_OK when it finishes.
     */
    void setCouponResultIfNeed() {
        getActivity().setResult(Activity.RESULT_OK);
    }



    //2.show coupon anim
    void showCouponAnim(GoodFavAddResult addResult) {
        // The red packet page receives both the coupon message and the limit message from the
        // favorite response.
        RedPacketPage.showRedPacket(getActivity(),addResult.getPms_msg(),addResult.getLimit_msg());
    }




    //更新收藏状态
    protected void updateFavState() {
        // The heart reflects the currently selected SKU, not the product as a whole, so it changes
        // whenever the selection changes.
        SkuStock sku = mDetail.getSelectSku();
        boolean isFav = mProvider.getFavProvider().isSkuFav(sku);
        updateFavIcon(isFav);
    }

    //1.update fav icon
    protected void updateFavIcon(boolean isFav) {
        // Updates both the bottom panel's favorite button and the header heart, so the two always
        // agree.
        mBottomPanel.updateView(IDetailBottomPanel.OperaType.REFRESH_FAV_BTN, isFav);
        mFavHeart.setImageResource(isFav ? R.drawable.icon_my_fav_has : R.drawable.icon_my_fav);
    }

    protected void showFavViewIfNeed() {
        // The heart is shown only while the product is not in pre-heat, not sold out and not past
        // its sale; it is re-evaluated on each SKU list event.
        if (!mDetail.preHeat() && !mDetail.sellOut() &&!mDetail.sellOver()) {
            mFavHeart.setVisibility(View.VISIBLE);
        } else {
            mFavHeart.setVisibility(View.GONE);
        }
    }

    //3.请求收藏接口
    protected void requestFavSku() {
        SimpleProgressDialog.show(getActivity());
        //在请求时就决定好动作
        SkuStock sku = mProvider.getSkuProvider().getSelectSku();
        // The action is chosen from the state at request time. For example, if the SKU is already
        // a favorite, doFav is false, so a delete is requested and the cancel event carries only
        // the product id. sku.sku_id needs a selected SKU, which favSku ensures through checkSku.
        boolean doFav = !mProvider.getFavProvider().isSkuFav(sku);
        mDetailPresenter.requestFavSku(doFav, sku);

        if (doFav) {
            CpEvent.trig("active_goods_like", mProvider.getProductId() + "_" + sku.sku_id);
        } else {
            //只传商品id
            CpEvent.trig("active_goods_like_cancel", mProvider.getProductId());
        }
    }

    /**
     * Returns false and prompts the user to pick a size when no SKU is selected.
     */
    protected boolean checkSku() {
        boolean flag = mProvider.getSkuProvider().getSelectSku() != null;
        if(!flag) {
            ToastUtil.show("请选择尺码");
        }
        return flag;
    }

    //4.去活动结算页
    void directPay(SkuStock sku) {
        // Skips the cart and opens settlement directly, using the SKU id and its minimum purchase
        // quantity.
        CpEvent.trig("active_te_direct_hibuy", sku.product_id + "_" + sku.sku_id);
        CartInfoControl.getInstance().enterCartSettleAccountsActivity(getActivity(), sku.sku_id, sku.sku_scope_num_min);
    }

    //5.判断抢购或者加入购物车
    void goWhere() {
        SkuStock sku = mProvider.getSkuProvider().getSelectSku();
        // Buy-now or pre-sell products go straight to settlement; all others are added to the
        // cart.
        boolean toActivity = mDetail.buyNow() || mDetail.preSell();
        if (toActivity) {
            directPay(sku);
        } else {
            handle(sku);
        }
    }



    //6.加入购物车点击处理
    void handle(SkuStock sku) {
        // The statistics event is started before the request and ended in whichever callback runs.
        // On success, stock is requested again so the counts include the added item, and the cart
        // animation plays.
        SimpleProgressDialog.show(getActivity());
        final CpEvent cpEvent = new CpEvent("active_pro_add_cart");
        CpEvent.start(cpEvent);
        CpEvent.property(cpEvent,mProvider.getBrandId()+"_"+mProvider.getProductId()+"_"+sku.sku_name);

        mDetailPresenter.tryAddCart(getActivity(), sku, new VipAPICallback() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                SimpleProgressDialog.dismiss();
                mDetailPresenter.requestSkuStock();
                //处理动画
                showCartAnim();

                CpEvent.status(cpEvent, true);
                CpEvent.end(cpEvent);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                SimpleProgressDialog.dismiss();
                // 错误码 -1314 不提示也不统计
                if (status.getCode() != -1314) {
                    String msg = "加入购物车失败";
                    // Falls back to the default failure text when the status has no message.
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


    void showCartAnim() {
        Activity activity = getActivity();
        // Returns when the fragment is detached or the activity is finishing, because the
        // animation uses views owned by the activity.
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // The tip presenter is created lazily, anchored on the header bag button, reused on later
        // adds and dismissed in onDestroy.
        if (mCartTipPresenter == null) mCartTipPresenter = new CartTipPresenter(activity.findViewById(R.id.vipheader_right_bag_btn));
        // The icon animates from the product image pager toward the bag count view, and the tip
        // presenter listens to the animation.
        CartAnimHolder.createSelf()
                .animRes(R.drawable.product_cart_animain_icon)
                .animView(activity, mRootView.findViewById(R.id.detail_vp), activity.findViewById(R.id.tv_bag_num))
                .animListener(mCartTipPresenter)
                .start();
    }

    @Override
    public void favSku() {
        if (checkSku()) {
            // When the user is logged out, a login dialog is shown and the favorite request runs
            // only if login succeeds; a failed or cancelled login does nothing.
            if (!NewSessionController.getInstance().isLogin()) {
                SessionDialog.createLoginDialog(getActivity(), new NewSessionCallback() {
                    @Override
                    public void callback(int status, boolean isSuccessfully, NewUserEntity newUserEntity) {
                        if (isSuccessfully) {
                            requestFavSku();
                        }
                    }
                }).show();
            } else {
                requestFavSku();
            }
        }
    }




    @Override
    public void addToCart() {
        // Nothing happens without a selected SKU; otherwise goWhere picks between direct
        // settlement and the cart.
        if (checkSku()) {
            goWhere();
        }
    }




    @Override
    public void onEvent(int type) {
        // Event types that are not listed are ignored; SKU selection and favorite-status events
        // both recompute the heart from the selected SKU.
        switch (type) {
            case IDetailProvider.IDetailEventBus.EVENT_SKU_LIST:
                // EVENT_SKU_LIST refreshes the cart button and the heart visibility together, since
                // both depend on the sale state.
                mBottomPanel.updateView(IDetailBottomPanel.OperaType.REFRESH_CART_BTN);
                showFavViewIfNeed();
                break;
            case IDetailProvider.IDetailEventBus.EVENT_SKU_SELECT:
                updateFavState();
                break;
            case IDetailProvider.IDetailEventBus.EVENT_FAV_STATUS:
                updateFavState();
                break;
        }
    }

    void sendFavBroadcastIfNeed() {
        // Only pre-heat products with a non-empty SKU list broadcast. The product counts as
        // favorited if any SKU is a favorite; for example, with three SKUs where the second is a
        // favorite, favStatus becomes true and the loop stops there.
        if (!mDetail.preHeat()) return;
        ArrayList<SkuStock> stocks = mProvider.getSkuProvider().getSkuList();
        if (stocks == null || stocks.isEmpty()) return;
        IDetailProvider.IDetailFavProvider favProvider = mProvider.getFavProvider();
        boolean favStatus = false;
        for (SkuStock stock : stocks) {
            if (favProvider.isSkuFav(stock)) {
                favStatus = true;
                break;
            }
        }
        Intent intent = new Intent(ProductConstants.FAV_GOOD);
        // The brand id is sent as a string, the product id is sent as returned, and the favorite
        // flag is sent as a boolean on a local broadcast.
        intent.putExtra("brand_id",""+mProvider.getBrandId());
        intent.putExtra("fav_id",mProvider.getProductId());
        intent.putExtra("fav_is",favStatus);
        LocalBroadcasts.sendLocalBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the promise image is handled. Its URL, title and source flag all switch on
        // isHaitao, and only the cross-border variant fires the click statistic.
        switch (v.getId()) {
            case R.id.insurance_img:
                UserCenterController.getInstance().jumpToWebViewActivity(getActivity(),mProvider.isHaitao()? Constants.HAITAO_INSURANCE_VIPSHOP_URL:Constants.INSURANCE_VIPSHOP_URL,mProvider.isHaitao()?"唯品国际承诺":"正品保证",mProvider.isHaitao()? WebViewActivity.FROM_PRODUCT_DETAIL_HAITAO:WebViewActivity.FROM_NORMAL);
                if(mProvider.isHaitao()) {
                    CpEvent.trig(ACTIVE_TE_HAITAO_INSTRUCTION_CLICK);
                }
                break;
            default:
                break;
        }
    }

    private static final String ACTIVE_TE_HAITAO_INSTRUCTION_CLICK = "active_te_haitao_instruction_click";


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops its finish callback from touching the bottom panel after
        // the fragment is destroyed; the favorite broadcast is sent last, from the final SKU
        // favorite state.
        if (mTick != null) {
            mTick.cancel();
        }
        if (mCartTipPresenter != null) {
            mCartTipPresenter.dismiss();
        }

        if (mLeftInfoPanel != null) {
            mLeftInfoPanel.destroy();
        }

        sendFavBroadcastIfNeed();
    }
}
