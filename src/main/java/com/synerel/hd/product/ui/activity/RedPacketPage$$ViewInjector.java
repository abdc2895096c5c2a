/*
 * Binds the three TextViews of RedPacketPage to its fields by view id, and clears them again in
 * reset.
 */
package com.synerel.hd.product.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.hd.R;

public class RedPacketPage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RedPacketPage target, Object source) {
    View view;
    // findRequiredView fails when the id is missing; the quoted field name is passed along for
    // that error.
    view = finder.findRequiredView(source, R.id.pms_msg, "field 'pmsMsg'");
    target.pmsMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.limit_msg, "field 'limitMsg'");
    target.limitMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.close_dialog, "field 'closeDialog'");
    target.closeDialog = (TextView) view;
  }

  public static void reset(RedPacketPage target) {
    target.pmsMsg = null;
    target.limitMsg = null;
    target.closeDialog = null;
  }
}
