/*
 * Shows a product's price block: the VIP price, a struck-through market price when it differs, the
 * discount text, and an optional special-offer badge inflated on demand from a ViewStub. The
 * constructor looks up the views once. Every event this panel receives calls update, which rereads
 * all values from mProvider's price provider and rewrites the views, base prices first and then
 * the badge. The badge layout is inflated at most once and reused by later updates.
 */
package com.synerel.hd.product.ui.panel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.product.controller.ShapeMaker;
import com.synerel.hd.product.model.IDetailProvider;

public class DetailPriceInfoPanel extends BaseDetailPanel {

        TextView mVipPrice;
        TextView mMarketPrice;
        TextView mAgio;
        View mLayout;
        ViewStub mHolder;
        

        public DetailPriceInfoPanel(View host, IDetailProvider detail) {
            super(host, detail);
            
            initView();
        }

        @Override
        public int[] getObservEvents() {
            // The two event ids this panel reports as observed, since both a SKU selection and a
            // new price list can change the prices shown.
            return new int[] {
                    IDetailProvider.IDetailEventBus.EVENT_SKU_SELECT,
                    IDetailProvider.IDetailEventBus.EVENT_PRICE_LIST
            };
        }

        private void initView() {
            mVipPrice = (TextView) findViewById(R.id.vip_price);
            mMarketPrice = (TextView) findViewById(R.id.market_price);
            mAgio = (TextView) findViewById(R.id.wo_agio);
            
            mHolder = (ViewStub) findViewById(R.id.view_stub_special);
        }
        
        /**
         * ViewStub.inflate can run only once, so mLayout keeps the inflated view and later calls
         * reuse it.
         */
        private void inflateLayoutIfNeed() {
            if(mLayout == null) {
                mHolder.setLayoutResource(R.layout.product_special_);
                mLayout = mHolder.inflate();
            }
        }

        void setBasePrice() {
            String vipPrice = mProvider.getPriceProvider().getVipPrice();
            // When the VIP price is empty, the VIP view keeps whatever text it had before.
            boolean display = !TextUtils.isEmpty(vipPrice);

            if (display) {
                mVipPrice.setText("￥" + vipPrice);
            }
            
            String marketPrice = mProvider.getPriceProvider().getMarketPrice();
            // The market price is cleared only when the VIP price is a single value equal to it.
            // For example, VIP "99" with market "129" shows ￥129 struck through, VIP "99-129" also
            // shows it, and VIP "99" with market "99" clears it.
            display = display && !vipPrice.contains("-");
            display = display && vipPrice.equals(marketPrice);

            if (!display && !TextUtils.isEmpty(marketPrice)) {
                mMarketPrice.setText(StringHelper.strikeThrough("￥", marketPrice));
            } else {
                mMarketPrice.setText("");
            }
            

            // The variable is reused for the discount text, which is set even when it is empty.
            marketPrice = mProvider.getPriceProvider().getVipDiscount();
            mAgio.setText(marketPrice);
        }

        void setSpecialPrice() {
            String tips = mProvider.getPriceProvider().getIconMsg();
            // With no tip text nothing below runs, so the badge is neither inflated nor changed.
            boolean display = !TextUtils.isEmpty(tips);

            if (display) {
                inflateLayoutIfNeed();
                mLayout.setBackgroundDrawable(ShapeMaker.makeRoundShape(0xffff008e));

                String url = mProvider.getPriceProvider().getIconUrl();
                // The icon and the special price are only made visible here and are never hidden
                // again.
                if (!TextUtils.isEmpty(url)) {
                    SimpleDraweeView icon = (SimpleDraweeView) mLayout.findViewById(R.id.special_icon);
                    icon.setVisibility(View.VISIBLE);
                    ImageUtilWrapper.loadImage(icon, url,null);
                }
                TextView view = (TextView) mLayout.findViewById(R.id.special_tips);
                view.setText(tips);

                String special = mProvider.getPriceProvider().getSpecialPrice();
                if (!TextUtils.isEmpty(special)) {
                    TextView prise = (TextView) mLayout.findViewById(R.id.special_price);
                    prise.setVisibility(View.VISIBLE);
                    prise.setText("￥" + special);
                    prise.setBackgroundDrawable(ShapeMaker.makeRoundShape(0xffffffff, 0xffff008e, new float[] {0,
                            0, 6, 6, 6, 6, 0, 0}));
                }
            }

        }
        
        @Override
        public void onEvent(int event) {
            super.onEvent(event);
            
            // Any observed event triggers a full redraw; the event id is not used to choose what
            // to update.
            update();
        }

        @Override
        public void update() {
            setBasePrice();
            setSpecialPrice();
        }

    }
