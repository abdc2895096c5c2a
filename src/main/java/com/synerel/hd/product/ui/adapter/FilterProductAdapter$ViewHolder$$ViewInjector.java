/*
 * Binds the thirteen views of a FilterProductAdapter.ViewHolder. inject finds each id in the
 * source through the ButterKnife finder and casts it to the field's type, including the
 * AutoResizeImageView and a SimpleDraweeView. reset sets every one of those fields back to null.
 * Each lookup is required, so a row layout lacking any of these ids fails in inject before
 * setupViews reads the holder.
 */
package com.synerel.hd.product.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.synerel.hd.R;

public class FilterProductAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the row view passed from ViewHolder's constructor; the finder decides how ids are
   * looked up in it.
   */
  public static void inject(ButterKnife.Finder finder, final FilterProductAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_item_image, "field 'productItemImage'");
    // product_item_image must be an AutoResizeImageView, or this cast throws ClassCastException.
    target.productItemImage = (com.synerel.hd.product.ui.view.AutoResizeImageView) view;
    view = finder.findRequiredView(source, R.id.product_sale_out_image, "field 'productSaleOutImage'");
    target.productSaleOutImage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.dead_line, "field 'deadLine'");
    target.deadLine = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.product_pms, "field 'productPms'");
    target.productPms = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.brand_show_name, "field 'brandShowName'");
    target.brandShowName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_name, "field 'productItemName'");
    target.productItemName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_vip_price, "field 'productItemVipPrice'");
    target.productItemVipPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_market_price, "field 'productItemMarketPrice'");
    target.productItemMarketPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_agio, "field 'productItemAgio'");
    target.productItemAgio = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.special_icon, "field 'specialIcon'");
    target.specialIcon = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.save_price, "field 'savePrice'");
    target.savePrice = (android.widget.TextView) view;
    // The special-price views are bound one by one; the adapter shows or hides the layout and the
    // icon independently.
    view = finder.findRequiredView(source, R.id.special_layout, "field 'specialLayout'");
    target.specialLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.haitao_mark, "field 'haitaoMark'");
    target.haitaoMark = (android.widget.TextView) view;
  }

  /**
   * Nulls exactly the fields inject set and leaves the views themselves unchanged.
   */
  public static void reset(FilterProductAdapter.ViewHolder target) {
    target.productItemImage = null;
    target.productSaleOutImage = null;
    target.deadLine = null;
    target.productPms = null;
    target.brandShowName = null;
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
