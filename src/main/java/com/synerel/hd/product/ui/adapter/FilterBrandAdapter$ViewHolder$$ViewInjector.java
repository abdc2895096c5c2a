/*
 * Binds the eight views of one FilterBrandAdapter.ViewHolder from a row view. inject looks up each
 * id through the ButterKnife finder and casts the result to the field's type. reset sets those
 * same fields back to null. Each lookup is required, so a row layout missing any of these ids
 * fails inside inject, before the adapter touches the holder.
 */
package com.synerel.hd.product.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.synerel.hd.R;

public class FilterBrandAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the row view that ViewHolder's constructor passes to ButterKnife.inject. The local
   * view is only a temporary before each cast. The quoted field description is what ButterKnife
   * puts in its error when an id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final FilterBrandAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_view_layout, "field 'toplayout'");
    target.toplayout = view;
    view = finder.findRequiredView(source, R.id.brand_logo, "field 'brandLogo'");
    // The widget at brand_logo must be a SimpleDraweeView, or this cast throws ClassCastException.
    target.brandLogo = (com.facebook.drawee.view.SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.brand_name, "field 'brandName'");
    target.brandName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.brand_pms, "field 'brandPms'");
    target.brandPms = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.agio, "field 'agio'");
    target.agio = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.remaining_time, "field 'leftTime'");
    target.leftTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.product_list_view_holder, "field 'productListViewHolder'");
    // The adapter later attaches a FilterSubAdapter and a horizontal layout manager to this
    // RecyclerView, so the id must point at a RecyclerView.
    target.productListViewHolder = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.haitao_mark, "field 'haitaoMark'");
    target.haitaoMark = (android.widget.TextView) view;
  }

  /**
   * Clears only the holder's references and leaves the views unchanged. Once nothing else holds
   * the views, they can be collected.
   */
  public static void reset(FilterBrandAdapter.ViewHolder target) {
    target.toplayout = null;
    target.brandLogo = null;
    target.brandName = null;
    target.brandPms = null;
    target.agio = null;
    target.leftTime = null;
    target.productListViewHolder = null;
    target.haitaoMark = null;
  }
}
