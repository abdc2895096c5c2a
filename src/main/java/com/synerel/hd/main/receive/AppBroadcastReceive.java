/*
 * Handles three app broadcasts. A warehouse change stores the new warehouse, empties and refetches
 * the cart, and reloads main data. A cart reminder opens the cart dialog. A successful switch
 * fetch sends a security report.
 */
package com.synerel.hd.main.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.main.controller.MainController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.config.CpConfig;

public class AppBroadcastReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // CpConfig.warehouse is refreshed first, so it already holds the new value when the cart
        // refetch and the reload start.
        if (action.equals("ware_house_updated")) {
            CpConfig.warehouse = CommonController.getInstance().getWarehouse();
            CartInfoControl.getInstance().clearCart();
            CartInfoControl.getInstance().requestGetCart(false);
            MainController.getInstance().reloadAll(new VipAPICallback());
        }else if (action.equals("receiver_remind_cart")) {
            CartInfoControl.getInstance().enterCartDialogActivity(context);
        } else if (action.equals(ActionConstants.ACITON_SWITCHS_OPERATION_FETCH_SUCCESS)) {
            com.synerel.hd.security.SecurityManager.getInstance().report();
        }
    }
}
