/*
 * Gives a narrower face over an SKU provider and a detail view. State queries are forwarded to the
 * provider and user actions to the view. It keeps no state of its own, so its answers change
 * whenever the wrapped objects do.
 */
package com.synerel.hd.product.controller;

import com.synerel.hd.product.model.IDetailPresenter;
import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.IDetailView;

/**
 * @describe [包装sku的决策]
 */
public class DetailPresenterWrapper implements IDetailPresenter {

    IDetailView detailView;
    IDetailProvider.IDetailSkuProvider presenter;

    public DetailPresenterWrapper(IDetailProvider.IDetailSkuProvider presenter, IDetailView detailView) {
        this.presenter = presenter;
        this.detailView = detailView;
    }

    public boolean hasInit(){
        return presenter.hasInit();
    }

    @Override
    public boolean sellOver() {
        return presenter.sellOver();
    }

    @Override
    public boolean preHeat() {
        return presenter.preHeat();
    }

    @Override
    public boolean preSell() {
        return presenter.preSell();
    }

    @Override
    public boolean buyNow(){
        return presenter.buyNow();
    }
    @Override
    public boolean sellOut() {
        return presenter.sellOut();
    }


    public void addToCart() {
        detailView.addToCart();
    }

    public void favSku() {
        detailView.favSku();
    }

}
