/*
 * Fills the two view fields of a brand row's holder (the check box and the name label) by looking
 * them up by id in the source view; the finder fails when either is missing. reset sets both
 * fields back to null.
 */
package com.synerel.hd.product.controller;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.synerel.hd.R;

public class FilterPresenter$BrandFilterAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FilterPresenter.BrandFilterAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.select_icon, "field 'selectIcon'");
    target.selectIcon = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.brand_name, "field 'brandName'");
    target.brandName = (TextView) view;
  }

  public static void reset(FilterPresenter.BrandFilterAdapter.ViewHolder target) {
    target.selectIcon = null;
    target.brandName = null;
  }
}
