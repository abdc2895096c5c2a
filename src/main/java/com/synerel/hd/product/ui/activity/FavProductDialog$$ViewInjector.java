/*
 * Binds the nine views used by FavProductDialog by id from the dialog's content view, casting each
 * to its field type, and reset sets every field back to null. ButterKnife.inject(this) in the
 * dialog's onCreate fills these fields, which is why it must run after setContentView; any missing
 * id makes findRequiredView fail rather than leave a field null. Each cast must match the view
 * type declared in the layout, otherwise binding throws. After reset the dialog's view fields are
 * null and must not be touched until inject runs again.
 */
package com.synerel.hd.product.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.hd.R;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.product.ui.view.AutoResizeImageView;

public class FavProductDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,final FavProductDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ua_opera_right, "field 'uaOperaRight'");
    target.uaOperaRight = view;
    view = finder.findRequiredView(source, R.id.fav_title_bar, "field 'favTitleBar'");
    target.favTitleBar = (VipHDTileBar) view;
    view = finder.findRequiredView(source, R.id.product_item_image, "field 'productItemImage'");
    target.productItemImage = (AutoResizeImageView) view;
    view = finder.findRequiredView(source, R.id.product_item_name, "field 'productItemName'");
    target.productItemName = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_vip_price, "field 'productItemVipPrice'");
    target.productItemVipPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_market_price, "field 'productItemMarketPrice'");
    target.productItemMarketPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.product_item_agio, "field 'productItemAgio'");
    target.productItemAgio = (TextView) view;
    view = finder.findRequiredView(source, R.id.size_table, "field 'sizeTable'");
    target.sizeTable = (GridView) view;
    view = finder.findRequiredView(source, R.id.product_fav, "field 'productFav'");
    target.productFav = (TextView) view;
  }

  public static void reset(FavProductDialog target) {
    target.uaOperaRight = null;
    target.favTitleBar = null;
    target.productItemImage = null;
    target.productItemName = null;
    target.productItemVipPrice = null;
    target.productItemMarketPrice = null;
    target.productItemAgio = null;
    target.sizeTable = null;
    target.productFav = null;
  }
}
