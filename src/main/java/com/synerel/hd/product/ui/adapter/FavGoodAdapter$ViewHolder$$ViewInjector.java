/*
 * Looks up every view a favourite-product cell needs by resource id and stores it in the matching
 * ViewHolder field; reset nulls the same fields. The ViewHolder constructor in FavGoodAdapter
 * triggers inject through ButterKnife, so every field is set before the adapter binds product data
 * into it.
 */
package com.synerel.hd.product.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.DraweeView;
import com.synerel.hd.R;
import com.synerel.hd.product.ui.view.AutoResizeImageView;

public class FavGoodAdapter$ViewHolder$$ViewInjector {
  /**
   * A required lookup fails with its quoted field description if the id is not found under source,
   * so a partial layout raises at the first missing id instead of leaving null fields. Each found
   * view is then cast to the declared field type, so an element of a different class fails with a
   * cast error here.
   */
  public static void inject(ButterKnife.Finder finder, final com.synerel.hd.product.ui.adapter.FavGoodAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_item_image, "field 'productItemImage'");
    target.productItemImage = (com.synerel.hd.product.ui.view.AutoResizeImageView) view;
    view = finder.findRequiredView(source, R.id.product_sale_out_image, "field 'productSaleOutImage'");
    target.productSaleOutImage = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.save_price, "field 'savePrice'");
    target.savePrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.special_layout, "field 'specialLayout'");
    target.specialLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.special_icon, "field 'specialIcon'");
    target.specialIcon = (com.facebook.drawee.view.DraweeView) view;
    view = finder.findRequiredView(source, R.id.product_item_name, "field 'productItemName'");
    target.productItemName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_vip_price, "field 'productItemVipPrice'");
    target.productItemVipPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_market_price, "field 'productItemMarketPrice'");
    target.productItemMarketPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_agio, "field 'productItemAgio'");
    target.productItemAgio = (android.widget.TextView) view;
    // The three layout containers bound here (productFavLayout, delFavLayout, operaLayout) are
    // declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.good_fav_layout, "field 'productFavLayout'");
    target.productFavLayout = view;
    view = finder.findRequiredView(source, R.id.good_fav, "field 'productFav'");
    target.productFav = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.good_left_tip, "field 'productTip'");
    target.productTip = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.del_fav_layout, "field 'delFavLayout'");
    target.delFavLayout = view;
    view = finder.findRequiredView(source, R.id.del_fav, "field 'delFav'");
    target.delFav = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.fav_product_opera_layout, "field 'operaLayout'");
    target.operaLayout = view;
    // opera_btn is also the id bound for the label holder's button; each lookup searches only
    // under its own source view.
    view = finder.findRequiredView(source, R.id.opera_btn, "field 'operaBtn'");
    target.operaBtn = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.haitao_mark, "field 'haitaoMark'");
    target.haitaoMark = (android.widget.TextView) view;
  }

  /**
   * Clears every field set by inject so the holder stops referencing the views; a field added to
   * inject needs a matching null here.
   */
  public static void reset(com.synerel.hd.product.ui.adapter.FavGoodAdapter.ViewHolder target) {
    target.productItemImage = null;
    target.productSaleOutImage = null;
    target.savePrice = null;
    target.specialLayout = null;
    target.specialIcon = null;
    target.productItemName = null;
    target.productItemVipPrice = null;
    target.productItemMarketPrice = null;
    target.productItemAgio = null;
    target.productFavLayout = null;
    target.productFav = null;
    target.productTip = null;
    target.delFavLayout = null;
    target.delFav = null;
    target.operaLayout = null;
    target.operaBtn = null;
    target.haitaoMark = null;
  }
}
