/*
 * Opens the filtered product page for a category chosen directly. Argument pairs for
 * "parentCategoryId", "categoryId" and "categoryName" are collected, a debug line is logged, and
 * ProductController's launchFilterProductPage is called. Any exception is logged by message and
 * leaves the result unsuccessful.
 */
package com.synerel.hd.cordovaplugin.action.shoppingaction;

import android.content.Context;

import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.product.controller.ProductController;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class CategoryGoodsListAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            doCategoryGoodsListAction(context, args);
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(CategoryGoodsListAction.class, e.getMessage());
        }
        return result;
    }

    private void doCategoryGoodsListAction(Context context, JSONArray args) throws Exception {
            launchCategoryGoodsList(context, args);
    }

    private void launchCategoryGoodsList(Context context, JSONArray args) throws Exception {
        List<CordovaParam> paramList = JsonUtils.toList(args);
        String parentCategoryId = null;
        String categoryId = null;
        String categoryName = null;
        // If a key repeats, its last pair wins, and a missing key leaves its variable null.
        for (CordovaParam param : paramList) {
            if ("parentCategoryId".equals(param.key)) {
                parentCategoryId = param.value;
                continue;
            }
            if ("categoryId".equals(param.key)) {
                categoryId = param.value;
                continue;
            }
            if ("categoryName".equals(param.key)) {
                categoryName = param.value;
                continue;
            }
        }
        Logs.d(CategoryGoodsListAction.class.getSimpleName(), "跳转分类商品列表【从分类跳转】-- 分类搜索结果页");
        // The id argument here is categoryId, while the brand-origin action passes
        // parentCategoryId in that slot. The name is categoryName, and the last argument is null.
        ProductController.getInstance().launchFilterProductPage(context, categoryId, categoryName, null);
    }
}
