/*
 * Opens the product detail page for a goods id. The "goodsId" pair is parsed to an int and turned
 * back into a string for ProductController, and the other listed keys are skipped. A non-numeric
 * goodsId throws, which execAction logs, so the result stays unsuccessful and no page opens.
 */
package com.synerel.hd.cordovaplugin.action.shoppingaction;

import android.content.Context;

import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.cordovaplugin.CordovaParam;
import com.synerel.hd.cordovaplugin.CordovaResult;
import com.synerel.hd.cordovaplugin.action.BaseCordovaAction;
import com.synerel.hd.product.controller.ProductController;

import java.util.List;

import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

public class ShowGoodsDetailAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            doShowGoodsDetailAction(context, args);
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(ShowGoodsDetailAction.class, e.getMessage());
        }
        return result;
    }

    private void doShowGoodsDetailAction(Context context, JSONArray args) throws Exception {
            launchGoodsDetail(context, args);
    }

    private void doNewProductListActivity(Context context, JSONArray args) throws Exception {
        launchGoodsDetail(context, args);
    }

    private void launchGoodsDetail(Context context, JSONArray args) throws Exception {
        List<CordovaParam> paramList = JsonUtils.toList(args);

        // A missing "goodsId" leaves 0, so the detail page is opened with "0".
        int goodsID = 0;
        for (CordovaParam param : paramList) {
            if ("brandId".equals(param.key)) {
                continue;
            }
            if ("goodsId".equals(param.key)) {
                // When "goodsId" repeats, the last value wins, and each value must be plain digits
                // with an optional sign to parse.
                goodsID = Integer.parseInt(param.value);
                continue;
            }
            if ("goodsType".equals(param.key)) {
                continue;
            }
            if ("goodsTitle".equals(param.key)) {
                continue;
            }
            if ("from".equals(param.key)) {
                continue;
            }
            if ("w".equals(param.key)) {
                continue;
            }
            if ("extra".equals(param.key)) {
                continue;
            }
        }
        // The round trip through int normalizes the id, so "007" becomes 7 and is then sent as
        // "7".
        ProductController.getInstance().launchProductDetailPage(context, "" + goodsID);
    }
}
