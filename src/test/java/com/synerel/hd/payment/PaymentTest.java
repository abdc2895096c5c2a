/*
 * Checks two SMS-guarded wallet flows against the shared server. The first moves the wallet's
 * phone through an old-phone dialog and then a new-phone dialog; the second is the withdrawal code
 * dialog. code reads codes from the server's record of sent SMS, keyed by mobile. open finds
 * dialogs among Robolectric's shown dialogs.
 */
package com.synerel.hd.payment;

import static com.synerel.hd.cart.Shopping.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.synerel.hd.R;
import com.synerel.hd.payment.ui.WalletReBindNewPhoneSmsDialog;
import com.synerel.hd.payment.ui.WalletReBindOldPhoneSmsDialog;
import com.synerel.hd.payment.ui.WithDrawVerCodeInputDialog;
import com.synerel.hd.wallet.controller.WalletController;
import com.synerel.sdk.api.VipAPICallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    @BeforeClass
    public static void start() throws Exception {
        server();
    }

    /**
     * Waits until the server has stored a code for this mobile, then returns it. Reading the code
     * before entering it also proves that an SMS was sent.
     */
    private static String code(String mobile) throws Exception {
        until("the SMS to " + mobile, () -> server().state.smsCodes.containsKey(mobile));
        return server().state.smsCodes.get(mobile);
    }

    /**
     * Returns the first shown dialog of this type that is still showing, or null. Dismissed
     * dialogs stay in the shown list, hence the isShowing check.
     */
    private static Dialog open(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void theWalletPhoneIsMovedAfterBothPhonesProveTheirCodes() throws Exception {
        String u = user();
        String old = server().state.users.get(u).get("mobile").getAsString();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] status = {false};
        // Asks for the bind status first and waits for its answer; the wallet page follows the
        // same order before the rebind flow starts.
        WalletController.getInstance().getBindStatus(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                status[0] = true;
            }
        });
        until("the wallet's phone, as the wallet page loads it", () -> status[0]);
        final String[] changed = {null};
        // The callback records the phone the flow ends with. The old phone's code opens the
        // new-phone dialog.
        WalletController.getInstance().enterReBindPhoneProcess(host, phone -> changed[0] = phone);
        Dialog first = open(WalletReBindOldPhoneSmsDialog.class);
        ((EditText) first.findViewById(R.id.verify_code_input)).setText(code(old));
        tap(first.findViewById(R.id.next_step_btn));
        until("the new-phone dialog", () -> open(WalletReBindNewPhoneSmsDialog.class) != null);
        Dialog second = open(WalletReBindNewPhoneSmsDialog.class);
        ((EditText) second.findViewById(R.id.input_phone_et)).setText("13511112222");
        // Sending to the new number must store a code for it, and confirming with that code hands
        // 13511112222 to the callback.
        tap(second.findViewById(R.id.send_sms_btn));
        ((EditText) second.findViewById(R.id.input_vercode_et)).setText(code("13511112222"));
        tap(second.findViewById(R.id.next_btn));
        until("the change", () -> "13511112222".equals(changed[0]));
    }

    @Test
    public void aWithdrawalWaitsForTheSmsCode() throws Exception {
        String u = user();
        String mobile = server().state.users.get(u).get("mobile").getAsString();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] passed = {false};
        WithDrawVerCodeInputDialog d = new WithDrawVerCodeInputDialog(host, () -> passed[0] = true);
        d.show();
        // Showing the dialog sends a code to the user's phone. The wrong 000000 leaves the
        // callback unfired, which is checked straight after the tap. The right code fires the
        // callback and closes the dialog.
        String code = code(mobile);
        ((EditText) d.findViewById(R.id.verify_code_input)).setText("000000");
        tap(d.findViewById(R.id.next_step_btn));
        assertFalse(passed[0]);
        ((EditText) d.findViewById(R.id.verify_code_input)).setText(code);
        tap(d.findViewById(R.id.next_step_btn));
        until("the check", () -> passed[0]);
        assertFalse(d.isShowing());
    }
}
