/*
 * Picks the bottom panel for a product detail page: a preheat product gets
 * DetailBottomPanelPreheat, and presale, buy-now and all other products get DetailBottomPanel.
 */
package com.synerel.hd.product.controller;

import android.view.ViewGroup;

import com.synerel.hd.product.model.IDetailBottomPanel;
import com.synerel.hd.product.ui.view.DetailBottomPanel;
import com.synerel.hd.product.ui.view.DetailBottomPanelPreheat;

public class DetailPanelCreator {

    /**
     * Creates the bottom panel matching the product's sale state.
     */
    public static IDetailBottomPanel create(ViewGroup parent, DetailPresenterWrapper presenter) {
        // preHeat is checked first, so a preheat product gets the preheat panel even if its
        // presale or buy-now flags are also set.
        return presenter.preHeat() ? new DetailBottomPanelPreheat(parent, presenter) :
                presenter.preSell() ? new DetailBottomPanel(parent, presenter) :
                        presenter.buyNow() ? new DetailBottomPanel(parent, presenter) :
                                new DetailBottomPanel(parent, presenter);
    }
}
