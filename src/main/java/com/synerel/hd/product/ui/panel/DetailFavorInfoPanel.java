/*
 * Fills a block, inflated from a ViewStub on first need, with up to three parts: the promotion
 * text from getPms, the special-price tips from the price provider, and a line for the coupon.
 * Each part is made visible only when its data is present, and nothing here hides a part again.
 * update fills the first two, while the coupon line and later tip refreshes come from bus events.
 */
package com.synerel.hd.product.ui.panel;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.response.CouponStatusResult;

/**
 * 显示促销信息、特价提示和优惠券信息
 */
public class DetailFavorInfoPanel extends BaseDetailPanel {
    
    /**
     * The first %s takes the coupon_buy threshold and the second the coupon_fav amount;
     * Html.fromHtml turns the font tags into grey text with pink numbers, so "100" and "20" read
     * "已获得本次满100减20优惠券".
     */
    protected static final String COUPON_FORMAT = "<font color=#333333>已获得本次满</font><font color=#e4007e>%s</font><font color=#333333>减</font><font color=#e4007e>%s</font><font color=#333333>优惠券</font>";
    
    ViewStub mHolder;
    View mLayout;

    public DetailFavorInfoPanel(View root, IDetailProvider provider) {
        super(root, provider);
        initView();
    }
    
    private void initView() {
        mHolder = (ViewStub)mRoot.findViewById(R.id.view_stub_favor);
    }
    
    /**
     * The stub is inflated on the first non-empty part, so when no part has data, the layout is
     * never inflated.
     */
    private void inflateLayoutIfNeed() {
        if (mLayout == null) {
            mLayout = mHolder.inflate();
        }
    }

    @Override
    public int[] getObservEvents() {
        return new int[] {
                IDetailProvider.IDetailEventBus.EVENT_COUPON_STATUS,
                IDetailProvider.IDetailEventBus.EVENT_COUPON_BIND,
                IDetailProvider.IDetailEventBus.EVENT_SKU_SELECT,
                IDetailProvider.IDetailEventBus.EVENT_PRICE_LIST
        };
    }

    void showPmsIfNeed() {
        final String pms = mProvider.getPms();
        // Null or empty pms leaves the discount row untouched.
        if(!TextUtils.isEmpty(pms)) {
            inflateLayoutIfNeed();
            View discountLayout = mLayout.findViewById(R.id.detail_discount_layout);
            discountLayout.setVisibility(View.VISIBLE);
            TextView pmsView = (TextView) mLayout.findViewById(R.id.detail_pms);
            pmsView.setText(pms);
        }
    }
    
    void showSpecialPriceTipsIfNeed() {
        final String specialTips = mProvider.getPriceProvider().getSpecialPriceTips();
        if(!TextUtils.isEmpty(specialTips)) {
            inflateLayoutIfNeed();
            View specialLayout = mLayout.findViewById(R.id.detail_special_layout);
            specialLayout.setVisibility(View.VISIBLE);
            TextView specialTipsView = (TextView)mLayout.findViewById(R.id.detail_special_tips);
            specialTipsView.setText(specialTips);
        }
    }
    
    /**
     *显示优惠券信息
     *
     * @param needLogin 标记是否显示前提是需要已经领取了优惠券
     */
    void showCouponInfo(boolean needLogin) {
        CouponStatusResult.DataEntity.InfoEntity couponInfo = mProvider.getCouponProvider().getCouponStatus();
        // With needLogin false, as for the bind event, any non-null status is shown; with true,
        // only an obtained coupon (is_obtained 1).
        if (couponInfo != null && (!needLogin || couponInfo.getIs_obtained() == 1)) {
            inflateLayoutIfNeed();
            TextView couponView = (TextView) mLayout.findViewById(R.id.detail_coupon);
            couponView.setText(Html.fromHtml(String.format(COUPON_FORMAT, couponInfo.getCoupon_buy(),
                    couponInfo.getCoupon_fav())));
            couponView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void onEvent(int event) {
        super.onEvent(event);
        switch (event) {
        // EVENT_COUPON_STATUS shows the coupon only if it has been obtained, EVENT_COUPON_BIND
        // shows it either way, and EVENT_SKU_SELECT and EVENT_PRICE_LIST refresh the special-price
        // tips.
        case IDetailProvider.IDetailEventBus.EVENT_COUPON_STATUS:
            showCouponInfo(true);
            break;
        case IDetailProvider.IDetailEventBus.EVENT_COUPON_BIND:
            showCouponInfo(false);
            break;
        case IDetailProvider.IDetailEventBus.EVENT_SKU_SELECT:
        case IDetailProvider.IDetailEventBus.EVENT_PRICE_LIST:
            showSpecialPriceTipsIfNeed();
            break;
        }
    }

    @Override
    public void update() {
        super.update();
        showPmsIfNeed();
        showSpecialPriceTipsIfNeed();
    }
}
