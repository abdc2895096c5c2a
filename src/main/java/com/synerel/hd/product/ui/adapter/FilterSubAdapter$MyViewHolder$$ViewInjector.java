/*
 * Binds the eight view fields of FilterSubAdapter.MyViewHolder. inject finds each id in the source
 * through the ButterKnife finder and casts the view to the field's declared type. reset sets the
 * same eight fields back to null. MyViewHolder's constructor calls ButterKnife.inject, so these
 * fields are set before onBindViewHolder or showSpecialPrice reads them.
 */
package com.synerel.hd.product.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;

public class FilterSubAdapter$MyViewHolder$$ViewInjector {
  /**
   * Every lookup is required. The quoted field description names the holder field when the item
   * layout lacks that id. Each cast must match the layout's view class; for example,
   * special_price_icon must be a SimpleDraweeView, or a ClassCastException follows.
   */
  public static void inject(ButterKnife.Finder finder, final FilterSubAdapter.MyViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (DraweeView) view;
    view = finder.findRequiredView(source, R.id.more_layer, "field 'moreLayer'");
    // moreLayer and special_price_label_top are declared as plain View, so they are stored without
    // a cast.
    target.moreLayer = view;
    view = finder.findRequiredView(source, R.id.vip_price, "field 'vipPrice'");
    target.vipPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.market_price, "field 'marketPrice'");
    target.marketPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.special_price_label_top, "field 'special_price_label_top'");
    target.special_price_label_top = view;
    view = finder.findRequiredView(source, R.id.special_price_icon, "field 'special_price_icon'");
    target.special_price_icon = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.special_price_msg, "field 'special_price_msg'");
    target.special_price_msg = (TextView) view;
    view = finder.findRequiredView(source, R.id.special_price, "field 'special_price'");
    target.special_price = (TextView) view;
  }

  /**
   * Drops every view reference. A later bind on this holder would fail when it reaches the null
   * fields.
   */
  public static void reset(FilterSubAdapter.MyViewHolder target) {
    target.image = null;
    target.moreLayer = null;
    target.vipPrice = null;
    target.marketPrice = null;
    target.special_price_label_top = null;
    target.special_price_icon = null;
    target.special_price_msg = null;
    target.special_price = null;
  }
}
