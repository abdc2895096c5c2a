/*
 * Opens the filtered product page for a category reached from a brand. Argument pairs for
 * "parentCategoryId", "brandSN" and "brandName" are collected, a debug line is logged, and
 * ProductController's launchFilterProductPage is called. Failures are logged by message and leave
 * the result unsuccessful.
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

public class BrandCategoryGoodListAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            doBrandCategoryGoodsListAction(context, args);
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(BrandCategoryGoodListAction.class, e.getMessage());
        }
        return result;
    }

    private void doBrandCategoryGoodsListAction(Context context, JSONArray args) throws Exception {
            launchBrandCategoryGoodsList(context, args);
    }

    private void launchBrandCategoryGoodsList(Context context, JSONArray args) throws Exception {
        List<CordovaParam> paramList = JsonUtils.toList(args);
        String parentCategoryId = null;
        String brandSN = null;
        String brandName = null;
        // If a key repeats, its last pair wins. Absent keys stay null and are passed to the
        // controller as null.
        for (CordovaParam param : paramList) {
            if ("parentCategoryId".equals(param.key)) {
                parentCategoryId = param.value;
                continue;
            }
            if ("brandSN".equals(param.key)) {
                brandSN = param.value;
                continue;
            }
            if ("brandName".equals(param.key)) {
                brandName = param.value;
                continue;
            }
        }

        Logs.d(BrandCategoryGoodListAction.class.getSimpleName(), "跳转分类商品列表【从品牌跳转】-- 分类搜索结果页");
        // The parent category id fills the id argument and the brand name fills the name argument,
        // and the third argument is always null.
        ProductController.getInstance().launchFilterProductPage(context, parentCategoryId, brandName, null);
    }

}
