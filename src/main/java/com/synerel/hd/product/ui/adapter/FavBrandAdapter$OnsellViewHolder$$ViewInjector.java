/*
 * Binds the eight view fields of a FavBrandAdapter.OnsellViewHolder to views found under a source
 * by resource id, and clears them again. inject looks up each view through the finder and casts it
 * to the field's type, and reset nulls the same fields.
 */
package com.synerel.hd.product.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.hd.R;
import com.synerel.hd.product.ui.view.AutoAdjustImageView;

public class FavBrandAdapter$OnsellViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.synerel.hd.product.ui.adapter.FavBrandAdapter.OnsellViewHolder target, Object source) {
    View view;
    // findRequiredView is given the field name as its description, so a missing view can be
    // reported by the field it was meant for.
    view = finder.findRequiredView(source, R.id.brand_fav_layout, "field 'brandFavLayout'");
    target.brandFavLayout = view;
    view = finder.findRequiredView(source, R.id.brand_fav, "field 'brandFav'");
    target.brandFav = (TextView) view;
    view = finder.findRequiredView(source, R.id.brand_store_name, "field 'brandStoreName'");
    target.brandStoreName = (TextView) view;
    view = finder.findRequiredView(source, R.id.brand_image, "field 'brandImage'");
    target.brandImage = (AutoAdjustImageView) view;
    view = finder.findRequiredView(source, R.id.brand_pms, "field 'brandPms'");
    target.brandPms = (TextView) view;
    view = finder.findRequiredView(source, R.id.wo_agio, "field 'woAgio'");
    target.woAgio = (TextView) view;
    view = finder.findRequiredView(source, R.id.brand_name, "field 'brandName'");
    target.brandName = (TextView) view;
    // The view with id on_the_way is stored in the field named theWay, so the id and field names
    // differ here.
    view = finder.findRequiredView(source, R.id.on_the_way, "field 'theWay'");
    target.theWay = (ViewGroup) view;
  }

  /**
   * Clears every field that inject set, so the holder no longer keeps references to the views it
   * was bound to.
   */
  public static void reset(com.synerel.hd.product.ui.adapter.FavBrandAdapter.OnsellViewHolder target) {
    target.brandFavLayout = null;
    target.brandFav = null;
    target.brandStoreName = null;
    target.brandImage = null;
    target.brandPms = null;
    target.woAgio = null;
    target.brandName = null;
    target.theWay = null;
  }
}
