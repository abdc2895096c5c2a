/*
 * Drives the cart coupon-code exchange. useBonus shows a progress dialog and asks CartInfoControl
 * to reload the cart with the entered code. Later, handleData closes the dialog and either hands
 * the first code bonus to the view or shows a toast. The two calls are not linked here, so the
 * owning view must pass the loaded result to handleData when the cart request finishes.
 */
package com.synerel.hd.mycoupon.presenter;

import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.model.entity.NewCartBonusResult;
import com.synerel.hd.cart.model.entity.NewVipCartBean;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;

/**
 * 结算页输入验证码 P层
 */
public class CartBonusPresenter {


    public interface ICartBonusView extends IView {
        void showBonusDialog(NewVipCartBean.CodeBonus data);
    }

    /**
     * Set once in the constructor; the view supplies the Context for dialogs, strings and toasts,
     * and the callback that shows the bonus dialog.
     */
    ICartBonusView cartBonusView = null;

    public CartBonusPresenter(ICartBonusView iview) {
        this.cartBonusView = iview;
    }


    /**
     * 验证码优惠考
     *
     * @param coupon_pwd 口令
     */
    public void useBonus(String... coupon_pwd) {
        SimpleProgressDialog.show(cartBonusView.getContext());
        // Only the first argument is sent, so callers must pass at least one code.
        CartInfoControl.getInstance().requestGetCart(coupon_pwd[0]);
    }

    public void handleData(Object data) {
        SimpleProgressDialog.dismiss();
        // A null result only closes the progress dialog, with no message.
        if (data != null) {
            if (data instanceof NewCartBonusResult) {
                NewCartBonusResult cartBonus = (NewCartBonusResult) data;
                try {
                    // Only the first code bonus is used. A missing code_bonus list throws and
                    // lands in the catch below, which shows the generic data-error toast; an empty
                    // list shows the network-exception text.
                    if (cartBonus.code_bonus.size() > 0){
                        cartBonusView.showBonusDialog(cartBonus.code_bonus.get(0));
                    }else {
                        ToastUtil.show(cartBonusView.getContext().getString(R.string.native_cart_network_exception));
                    }
                } catch (Exception e) {
                    ToastUtil.show("数据异常，请稍后再试!");
                    MyLog.error(CartBonusPresenter.class, e);
                    e.printStackTrace();
                }
            } else {
                ToastUtil.show(cartBonusView.getContext().getString(R.string.native_cart_data_empty));
            }
        }
    }
}
