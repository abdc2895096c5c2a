/*
 * Opens the product list page for a brand. It reads the "brandId" pair as an int and skips the
 * other listed keys. A non-numeric brandId throws NumberFormatException, which execAction logs, so
 * the result stays unsuccessful and no page opens.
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

public class ShowBrandProductsAction extends BaseCordovaAction {

    @Override
    public CordovaResult execAction(CordovaPlugin cordovaPlugin, Context context, JSONArray args) {
        CordovaResult result = new CordovaResult();
        try {
            doShowBrandProductsAction(context, args);
            result.isSuccess = true;
        } catch (Exception e) {
            MyLog.error(ShowBrandProductsAction.class, e.getMessage());
        }
        return result;
    }

    private void doShowBrandProductsAction(Context context, JSONArray args) throws Exception {
            launchBrandProducts(context, args);
    }

    private void launchBrandProducts(Context context, JSONArray args) throws Exception {
        List<CordovaParam> paramList = JsonUtils.toList(args);
        // If no "brandId" pair arrives, the page is opened with 0.
        int brandId = 0;
        for (CordovaParam param : paramList) {
            if ("brandId".equals(param.key)) {
                // Integer.parseInt accepts plain digits with an optional sign. For example, "123"
                // gives 123, while " 12" or "" throws.
                brandId = Integer.parseInt(param.value);
                continue;
            }
            if ("brandName".equals(param.key)) {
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
            if ("biRank".equals(param.key)) {
            }
        }

        ProductController.getInstance().launchProductListPage(context, brandId);

    }
}
