/*
 * Puts one handler for each of the six names in CordovaActionConstants.shopping into the inherited
 * actionMap, after super.initialize has stored the activity context. Calls then flow through
 * BaseCordovaPlugin.execute, which looks the name up here and replies with the handler's result.
 */
package com.synerel.hd.cordovaplugin;

import com.synerel.hd.cordovaplugin.action.shoppingaction.BrandCategoryGoodListAction;
import com.synerel.hd.cordovaplugin.action.shoppingaction.CategoryGoodsListAction;
import com.synerel.hd.cordovaplugin.action.shoppingaction.GoHomeAction;
import com.synerel.hd.cordovaplugin.action.shoppingaction.OpenAdverAction;
import com.synerel.hd.cordovaplugin.action.shoppingaction.ShowBrandProductsAction;
import com.synerel.hd.cordovaplugin.action.shoppingaction.ShowGoodsDetailAction;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class ShoppingPlugin extends BaseCordovaPlugin {

    /**
     * Copied once at class initialisation from the non-final constants, so later changes to those
     * fields do not move these keys.
     */
    private static final String ACTION_GOHOME_EVENT = CordovaActionConstants.shopping.ACTION_GOHOME;
    private static final String ACTION_SHOWBRANDPRODUCTS_EVENT = CordovaActionConstants.shopping.ACTION_SHOWBRANDPRODUCTS;
    private static final String ACTION_SHOWGOODSDETAIL_EVENT = CordovaActionConstants.shopping.ACTION_SHOWGOODSDETAIL;
    private static final String ACTION_OPENADVER_EVENT = CordovaActionConstants.shopping.ACTION_OPENADVER;
    private static final String ACTION_CATEGORYGOODSLIST_EVENT = CordovaActionConstants.shopping.ACTION_CATEGORYGOODSLIST;
    private static final String ACTION_BRANDCATEGORYGOODSLIST_EVENT = CordovaActionConstants.shopping.ACTION_BRANDCATEGORYGOODSLIST;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        actionMap.put(ACTION_GOHOME_EVENT, new GoHomeAction());
        actionMap.put(ACTION_SHOWBRANDPRODUCTS_EVENT, new ShowBrandProductsAction());
        actionMap.put(ACTION_SHOWGOODSDETAIL_EVENT, new ShowGoodsDetailAction());
        actionMap.put(ACTION_OPENADVER_EVENT, new OpenAdverAction());
        actionMap.put(ACTION_CATEGORYGOODSLIST_EVENT, new CategoryGoodsListAction());
        // The constant value is brandCategoryGoodsList while the handler class is
        // BrandCategoryGoodListAction. The map key is the constant value.
        actionMap.put(ACTION_BRANDCATEGORYGOODSLIST_EVENT, new BrandCategoryGoodListAction());
    }

}
