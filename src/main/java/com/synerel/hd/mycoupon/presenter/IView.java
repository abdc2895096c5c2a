/*
 * Lets a presenter get a Context from its view for dialogs, strings and toasts.
 */
package com.synerel.hd.mycoupon.presenter;

import android.content.Context;

public interface IView {
    Context getContext();
}
