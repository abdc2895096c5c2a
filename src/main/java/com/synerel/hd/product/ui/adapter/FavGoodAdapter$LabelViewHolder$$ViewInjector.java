/*
 * Binds a label-row holder's three views from a source view by id, and clears them again in reset.
 * inject must run before the holder's fields are read.
 */
package com.synerel.hd.product.ui.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.hd.R;

public class FavGoodAdapter$LabelViewHolder$$ViewInjector {
  /**
   * Each lookup goes through the finder, which fails with the quoted field description when the id
   * is absent under source, so binding stops at the first missing id.
   */
  public static void inject(ButterKnife.Finder finder, final com.synerel.hd.product.ui.adapter.FavGoodAdapter.LabelViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip_name, "field 'tipName'");
    target.tipName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.opera_btn, "field 'operaBtn'");
    target.operaBtn = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tip_layout, "field 'tipLayout'");
    target.tipLayout = (android.widget.RelativeLayout) view;
  }

  public static void reset(com.synerel.hd.product.ui.adapter.FavGoodAdapter.LabelViewHolder target) {
    target.tipName = null;
    target.operaBtn = null;
    target.tipLayout = null;
  }
}
