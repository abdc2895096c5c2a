/*
 * Shows a coupon-claim block, inflated from a ViewStub on first need, when the provider's coupon
 * status says the coupon is not yet obtained and the item is not in preheat. A coupon-status event
 * or update re-runs that check, and a coupon-bind event hides the block. The click listener passed
 * in is attached to the claim button.
 */
package com.synerel.hd.product.ui.panel;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.response.CouponStatusResult;

public class DetailBindCouponPanel extends BaseDetailPanel{
    View mLayout;
    ViewStub mHolder;
    
    View.OnClickListener mListener;
    
    public DetailBindCouponPanel(View root, IDetailProvider provider, View.OnClickListener listener) {
        super(root, provider);
        mListener = listener;
        initView();
    }
    
    @Override
    public int[] getObservEvents() {
        return new int[] {
                IDetailProvider.IDetailEventBus.EVENT_COUPON_STATUS,
                IDetailProvider.IDetailEventBus.EVENT_COUPON_BIND
        };
    }

    private void initView() {
        mHolder = (ViewStub)mRoot.findViewById(R.id.view_stub_coupon);
    }
    
    /**
     * A ViewStub can be inflated only once, so the inflated view is cached in mLayout and reused.
     */
    private void inflateLayoutIfNeed() {
        if(mLayout == null) {
            mLayout = mHolder.inflate();
        }
    }
    
    /**
     * Only is_obtained 0 outside preheat builds the block; a null status, the preheat branch and
     * is_obtained 1 leave the views as they are.
     */
    private void showBindCouponIfNeed() {
        CouponStatusResult.DataEntity.InfoEntity couponInfo = mProvider.getCouponProvider().getCouponStatus();
        if(couponInfo != null) {
            if(couponInfo.getIs_obtained() == 0) {
                if(!mProvider.preHeat()) {
                    buildCoupon(couponInfo.getCoupon_fav(),couponInfo.getCoupon_buy());
                }else if(couponInfo.getLeft() > 0){//预热中，优惠券未抢完
                }
            }else if(couponInfo.getIs_obtained() == 1) {//已领取

            }
        }
    }
    
    void hideLayout() {
        if(mLayout != null) {
            mLayout.setVisibility(View.GONE);
        }
    }
    
    void buildCoupon(String couponFav, String couponBuy) {
        inflateLayoutIfNeed();
        View container = mLayout;
        TextView couponFavView = (TextView) container.findViewById(R.id.coupon_fav);
        couponFavView.setText(couponFav);
        TextView couponBuyView = (TextView) container.findViewById(R.id.coupon_buy);
        // A coupon_buy of "100" shows as "满100元可用".
        couponBuyView.setText("满" + couponBuy + "元可用");
        TextView couponLimit = (TextView) container.findViewById(R.id.coupon_limit);
        couponLimit.setText("仅限" + mProvider.getBrandName() + "可用");
        TextView couponButton = (TextView) container.findViewById(R.id.brand_coupon);
        // Each rebuild sets the same caller-supplied listener again on the claim button.
        couponButton.setOnClickListener(mListener);
    }
    
    @Override
    public void onEvent(int event) {
        super.onEvent(event);
        switch (event) {
        // EVENT_COUPON_STATUS re-checks the coupon status and EVENT_COUPON_BIND hides the layout.
        case IDetailProvider.IDetailEventBus.EVENT_COUPON_STATUS:
            showBindCouponIfNeed();
            break;
        case IDetailProvider.IDetailEventBus.EVENT_COUPON_BIND:
            hideLayout();
            break;
        }
    }

    @Override
    public void update() {
        super.update();
        showBindCouponIfNeed();
    }
}
