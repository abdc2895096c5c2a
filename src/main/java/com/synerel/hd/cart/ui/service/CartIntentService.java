package com.synerel.hd.cart.ui.service;

import android.app.IntentService;
import android.content.Intent;

import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.sdk.base.LocalBroadcasts;

/**
 * Passes on what CartBgService asks for: the 5-minute reminder, or the clear at expiry (cart
 * emptied first, then announced).
 */
public class CartIntentService extends IntentService {

    public CartIntentService() {
        super("CartIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getStringExtra("action_name");
        if (CartInfoControl.RECEIVER_CLEAR_CART.equals(action)) {
            CartInfoControl.getInstance().clearCart();
        }
        LocalBroadcasts.sendLocalBroadcast(action);
    }
}
