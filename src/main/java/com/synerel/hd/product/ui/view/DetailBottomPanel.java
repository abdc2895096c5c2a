/*
 * Bottom bar with a single buy button for both normal and presale products. Its label and enabled
 * state come from the presenter's init, presale, off-shelf and sold-out flags. The state is set
 * when the view is built and again on each REFRESH_CART_BTN update. A click passes through
 * preCheck before the presenter is asked to add the item to the cart.
 */
package com.synerel.hd.product.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.product.controller.DetailPresenterWrapper;
import com.synerel.hd.product.model.IDetailBottomPanel;

public class DetailBottomPanel extends BaseDetailBottomPanel {

    public DetailBottomPanel(ViewGroup parent, int layout, DetailPresenterWrapper detail) {
        super(parent, layout, detail);
    }

    public DetailBottomPanel(ViewGroup parent, DetailPresenterWrapper detail) {
        super(parent, R.layout.detail_bottom_panel, detail);
    }

    TextView mAddCart;


    @Override
    void initView() {
        mAddCart = (TextView) root.findViewById(R.id.add_to_cart);
        mAddCart.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Presale items stop here with a toast, including when the button shows the
                // enabled booking label.
                if (!preCheck()) {
                    return;
                }

                mDetail.addToCart();
            }

        });
        checkBagState();

    }

    boolean preCheck() {
        boolean result = true;
        if (mDetail.preSell()) {
            ToastUtil.show("抱歉，此版本暂不支持该商品购买");
            result = false;
        }
        return result;
    }

    void checkBagState() {
        boolean flag;

        // Until the presenter has data, the button stays disabled with a loading label.
        if (!mDetail.hasInit()) {//no mDetail
            mAddCart.setText("加载中");
            mAddCart.setEnabled(false);
            return;
        }

        // Both branches check off-shelf before sold-out, so an item that is both shows the
        // off-shelf or expired-booking label. Only an item that is neither gets an enabled button.
        if (!mDetail.preSell()) {
            flag = mDetail.sellOver();

            if (!flag) {
                flag = mDetail.sellOut();
                if (!flag) {
                    // buyNow chooses between the rush-buy and add-to-cart labels; both leave the
                    // button enabled.
                    mAddCart.setText(mDetail.buyNow() ? "立即抢购" : "加入购物车");
                    mAddCart.setEnabled(true);
                } else {
                    mAddCart.setText("已抢光");
                    mAddCart.setEnabled(false);
                }
            } else {
                mAddCart.setText("已下架");
                mAddCart.setEnabled(false);
            }
        } else {//预售商品 于是 过期显示错误
            flag = mDetail.sellOver();
            if (!flag) {
                flag = mDetail.sellOut();
                if (!flag) {
                    mAddCart.setText("立即预订");
                    mAddCart.setEnabled(true);
                } else {
                    mAddCart.setText("已抢光");
                    mAddCart.setEnabled(false);
                }
            } else {
                mAddCart.setText("预订期已过");
                mAddCart.setEnabled(false);
            }
        }
    }

    @Override
    public void updateView(OperaType type, Object... arg) {
        switch (type) {
            // Other operation types are ignored.
            case REFRESH_CART_BTN:
                checkBagState();
                break;
        }
    }
}
