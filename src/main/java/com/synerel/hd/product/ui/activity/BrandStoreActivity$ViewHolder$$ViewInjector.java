/*
 * Binds the four views of one brand grid cell into a BrandStoreActivity.ViewHolder by id, casting
 * each view to its field's type, and reset sets all four fields back to null. ButterKnife.inject
 * in the ViewHolder constructor is what fills these fields, so the ids must exist in the inflated
 * item layout.
 */
package com.synerel.hd.product.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.hd.R;
import com.synerel.hd.product.ui.view.AutoAdjustImageView;

public class BrandStoreActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder,final BrandStoreActivity.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from source,
    // instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.brand_image, "field 'brandImage'");
    target.brandImage = (AutoAdjustImageView) view;
    view = finder.findRequiredView(source, R.id.brand_name, "field 'brandName'");
    target.brandName = (TextView) view;
    view = finder.findRequiredView(source, R.id.del_fav, "field 'delFav'");
    target.delFav = (ImageView) view;
    view = finder.findRequiredView(source, R.id.del_fav_layout, "field 'delFavLayout'");
    target.delFavLayout = view;
  }

  public static void reset(BrandStoreActivity.ViewHolder target) {
    target.brandImage = null;
    target.brandName = null;
    target.delFav = null;
    target.delFavLayout = null;
  }
}
