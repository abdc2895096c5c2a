/*
 * Declares cart actions: setting the buy count, showing the title-bar cart button, and refreshing
 * the cart.
 */
package com.synerel.hd.web.module;

public interface ICart {

    /** 设置购物车数量 **/
    public void setBuyCount(String amount);

    /** 隐藏悬挂【去购物车结算】按钮，显示titlebar上的购物车按钮 **/
    public void showTitleCartBtn();

    /** 更新购物车 **/
    public void updateBuyCart();
    
}
