/*
 * Bridge action that only writes a fixed debug log line. args is passed down but not read, so the
 * result is successful whenever logging returns.
 */
package com.synerel.hd.cordovaplugin.action.shoppingaction;

import android.content.Context;

import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class BrandCategoryGoodsAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            doBrandCategoryGoodsAction(context, args);
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(BrandCategoryGoodsAction.class, e.getMessage());
        }
        return result;
    }

    private void doBrandCategoryGoodsAction(Context context, JSONArray args) throws Exception {
            logBrandCategoryGoods(context, args);
    }

    private void logBrandCategoryGoods(Context context, JSONArray args) throws Exception {
        Logs.d(BrandCategoryGoodsAction.class.getSimpleName(), "跳转分类商品列表【从品牌跳转】-- 分类搜索结果页");
    }
}
