/*
 * Custom layout that fetches the banners for a zone and, once they arrive, builds an
 * auto-scrolling pager with a dot indicator. The zone comes from the two-argument constructor or
 * from the first styleable attribute in XML. Both paths call initData at once, which requests the
 * list through OperationController and calls initView from onSuccess. The one-argument constructor
 * sends no request, and setZone_id alone does not trigger one either.
 */
package com.synerel.hd.operation.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.operation.controller.OperationController;
import com.synerel.hd.operation.model.Banner;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;

public class BannerView extends RelativeLayout {
    LayoutInflater inflater;

    private ArrayList<Banner> banners;
    private int zone_id;

    RelativeLayout container;

    public BannerView(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * zone_id is stored before initData runs because the request reads it; in the reverse order
     * the request would go out for zone "0".
     */
    public BannerView(Context context, int zone_id) {
        this(context);
        this.zone_id = zone_id;
        initData();
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }

    public BannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflater = LayoutInflater.from(context);
        init(attributeSet);
    }

    private void init(AttributeSet attrs) {
        TypedArray t =
                getContext().obtainStyledAttributes(attrs, R.styleable.BannerView);
        // Reads index 0 of the BannerView styleable. Without the attribute the default 0 is used,
        // and banners are requested for zone "0".
        this.zone_id = t.getInt(0, 0);
        // The TypedArray is recycled once its value is read, as Android requires for obtained
        // style attributes.
        t.recycle();
        initData();
    }

    private void initView() {
        // A null list, as left by a failed request, adds nothing. An empty list still builds a
        // pager, just one with no pages.
        if (banners != null) {
            // Inflated without attaching, so it joins this layout only through the addView at the
            // end.
            this.container = (RelativeLayout) inflater.inflate(R.layout.banner, this, false);
            AutoScrollViewPager viewPager =
                    ((AutoScrollViewPager) container.findViewById(R.id.banner_vp));
            CirclePageIndicator circlePageIndicator =
                    ((CirclePageIndicator) container.findViewById(R.id.banner_cpi));
            BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(banners, getContext());
            viewPager.setAdapter(bannerPagerAdapter);
            // A single banner gets no indicator binding, and the indicator colours are set only
            // when it is bound.
            if (banners.size() > 1) {
                circlePageIndicator.setViewPager(viewPager);
                circlePageIndicator.setPageColor(container.getResources()
                        .getColor(R.color.gray));
                circlePageIndicator.setFillColor(container.getResources()
                        .getColor(R.color.red));
            }
            viewPager.setOffscreenPageLimit(5);
            viewPager.setScrollFactgor(9d);
            viewPager.startAutoScroll( 6000);
            viewPager.startAutoScroll( );
            viewPager.setShouldFitChildHeight(true);
            this.addView(container);
        }
    }

    private void initData() {
        OperationController.getInstance().reqBannerList(String.valueOf(zone_id),
          new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // data must be an ArrayList of Banner; any other payload fails this unchecked cast
                // when it runs.
                banners = ((ArrayList<Banner>) data);
                initView();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                // On failure banners stays null and initView never runs, so the layout stays
                // empty.
                super.onFailed(status);
            }
        });
    }

}
