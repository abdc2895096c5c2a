/*
 * Binds the views of a RedPacketDialog to its fields. inject looks up each of the eight views by
 * id in the given source through the finder and casts it to its field's type, and reset sets the
 * same eight fields back to null. ButterKnife.inject in the dialog reaches inject, so every id
 * here must exist in the dialog's layout.
 */
package com.synerel.hd.mycoupon.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.hd.R;

public class RedPacketDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.synerel.hd.mycoupon.ui.view.RedPacketDialog target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is missing, so binding
    // stops at that view.
    view = finder.findRequiredView(source, R.id.pms_msg, "field 'pmsMsg'");
    target.pmsMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.limit_msg, "field 'limitMsg'");
    target.limitMsg = (TextView) view;
    // Ids and field names differ: close_btn becomes btnMid, confirm_btn becomes btnRight and
    // cancel_btn becomes btnLeft, which is how the dialog pairs its listeners and labels.
    view = finder.findRequiredView(source, R.id.close_btn, "field 'btnMid'");
    target.btnMid = (TextView) view;
    view = finder.findRequiredView(source, R.id.confirm_btn, "field 'btnRight'");
    target.btnRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.cancel_btn, "field 'btnLeft'");
    target.btnLeft = (TextView) view;
    view = finder.findRequiredView(source, R.id.button_group_ll, "field 'llButtonGourp'");
    target.llButtonGourp = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.red_packet_iv, "field 'ivRedPacket'");
    target.ivRedPacket = (ImageView) view;
    view = finder.findRequiredView(source, R.id.prompt_msg_tv, "field 'tvPromptMsg'");
    target.tvPromptMsg = (TextView) view;
  }

  public static void reset(com.synerel.hd.mycoupon.ui.view.RedPacketDialog target) {
    target.pmsMsg = null;
    target.limitMsg = null;
    target.btnMid = null;
    target.btnRight = null;
    target.btnLeft = null;
    target.llButtonGourp = null;
    target.ivRedPacket = null;
    target.tvPromptMsg = null;
  }
}
