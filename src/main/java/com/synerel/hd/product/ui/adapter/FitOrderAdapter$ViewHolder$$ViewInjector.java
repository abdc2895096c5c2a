/*
 * Binds the eleven view fields of FitOrderAdapter.ViewHolder. inject finds each id in the source
 * through the ButterKnife finder and casts the view to the field's declared type. reset clears the
 * same eleven fields to null. ViewHolder's constructor calls ButterKnife.inject, so every field is
 * set before getView stores the holder as the row's tag and setupViews reads it back.
 */
package com.synerel.hd.product.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.product.ui.view.AutoResizeImageView;

public class FitOrderAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required. The quoted field description names the holder field when the
   * inflated fit_order_item row lacks that id. A cast throws ClassCastException if the layout uses
   * another view class for an id; for example, product_item_image must be an AutoResizeImageView
   * and special_layout a LinearLayout.
   */
  public static void inject(ButterKnife.Finder finder, final FitOrderAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_item_image, "field 'productItemImage'");
    target.productItemImage = (AutoResizeImageView) view;
    view = finder.findRequiredView(source, R.id.product_sale_out_image, "field 'productSaleOutImage'");
    target.productSaleOutImage = (TextView) view;
    view = finder.findRequiredView(source, R.id.dead_line, "field 'deadLine'");
    target.deadLine = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_name, "field 'productItemName'");
    target.productItemName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_vip_price, "field 'productItemVipPrice'");
    target.productItemVipPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_market_price, "field 'productItemMarketPrice'");
    target.productItemMarketPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_agio, "field 'productItemAgio'");
    target.productItemAgio = (TextView) view;
    view = finder.findRequiredView(source, R.id.special_icon, "field 'specialIcon'");
    target.specialIcon = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.save_price, "field 'savePrice'");
    target.savePrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.special_layout, "field 'specialLayout'");
    target.specialLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.haitao_mark, "field 'haitaoMark'");
    target.haitaoMark = (TextView) view;
  }

  /**
   * Drops every view reference. setupViews on a holder in this state would fail on the first field
   * it touches.
   */
  public static void reset(FitOrderAdapter.ViewHolder target) {
    target.productItemImage = null;
    target.productSaleOutImage = null;
    target.deadLine = null;
    target.productItemName = null;
    target.productItemVipPrice = null;
    target.productItemMarketPrice = null;
    target.productItemAgio = null;
    target.specialIcon = null;
    target.savePrice = null;
    target.specialLayout = null;
    target.haitaoMark = null;
  }
}
