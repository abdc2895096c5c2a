/*
 * Bottom bar for a preheat product, where the single button lets the user favourite the item
 * instead of buying it. Its state follows the presenter's init, off-shelf and sold-out flags. A
 * REFRESH_FAV_BTN update switches its label between favourited and not yet favourited.
 */
package com.synerel.hd.product.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.product.controller.DetailPresenterWrapper;
import com.synerel.hd.product.model.IDetailBottomPanel;

public class DetailBottomPanelPreheat extends BaseDetailBottomPanel {


    public DetailBottomPanelPreheat(ViewGroup parent, int layout, DetailPresenterWrapper detail) {
        super(parent, layout, detail);
    }

    public DetailBottomPanelPreheat(ViewGroup parent, DetailPresenterWrapper detail) {
        super(parent, R.layout.detail_bottom_panel_preheat, detail);
    }

    TextView mProductStore;

    @Override
    void initView() {
        // The add_to_cart id from the layout is reused here for the favourite button.
        mProductStore = (TextView) findViewById(R.id.add_to_cart);
        // fav sku
        mProductStore.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mDetail.favSku();
            }
        });

        checkBtnState();

    }

    void checkBtnState() {

        // no detail
        if (!mDetail.hasInit()) {
            mProductStore.setText("加载中");
            mProductStore.setEnabled(false);
            return;
        }


        boolean flag;

        // over
        flag = mDetail.sellOver();

        // Off-shelf is checked before sold-out; only an item that is neither leaves the button
        // enabled.
        if (flag) {
            mProductStore.setText("已下架");
            mProductStore.setEnabled(false);
            return;
        }

        // soldout
        flag = mDetail.sellOut();
        if (flag) {
            mProductStore.setText("已抢光");
            mProductStore.setEnabled(false);
        } else {
            mProductStore.setText("提前收藏");
            mProductStore.setEnabled(true);
        }

    }


    /**
     * Only the label changes here; the enabled state set by checkBtnState is kept.
     */
    void changeFavState(boolean flag) {
        if (flag) {
            mProductStore.setText("已收藏");
        } else {
            mProductStore.setText("提前收藏");
        }
    }


    @Override
    public void updateView(OperaType type, Object... arg) {
        super.updateView(type, arg);
        switch (type) {
            case REFRESH_CART_BTN:
                checkBtnState();
                break;
            case REFRESH_FAV_BTN:
                // REFRESH_FAV_BTN needs a Boolean as the first argument: an empty array throws,
                // and a null value fails on unboxing. Because checkBtnState also rewrites the
                // label, the text shows whichever refresh ran last.
                boolean flag = (Boolean) arg[0];
                changeFavState(flag);
                break;
        }
    }
}
