/*
 * Turns one slide operation entry into a screen launch. launch parses targetMethod into an int and
 * passes targetParam to a helper, which opens a web or special page, a product list, a product
 * detail or a filter page through the product and operation controllers. The Context given to the
 * constructor is used for every launch. For list and filter targets, targetParam is a
 * "&&"-separated string of key=value pairs, parsed by getParamMap. A method that is unknown or
 * cannot be parsed does nothing.
 */
package com.synerel.hd.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.hd.operation.controller.OperationController;
import com.synerel.hd.operation.model.SlideOperationBean;
import com.synerel.hd.product.controller.ProductController;

import java.util.HashMap;
import java.util.Map;

public class SlideOperationAction {

    private Context mContext;

    private void jumpToHTMLPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            OperationController.getInstance().launchSpecial(mContext, url, "活动信息");
        }
    }

    private void jumpToNewProductList(String param) {
        if (!TextUtils.isEmpty(param)) {
            try {
                Map<String,String> paramMap = getParamMap(param);
                // The "id" entry must parse as an int: "id=42&&name=x" opens list 42. If id is
                // absent, parseInt(null) throws, and the error is caught and logged.
                ProductController.getInstance().launchProductListPage(mContext, Integer.parseInt(paramMap.get("id")));
            }
            catch (Exception e) {
                MyLog.error(getClass(),e);
            }
        }

    }

    private void jumpToProductDetail(String productID) {
        if (!TextUtils.isEmpty(productID)) {
            try {
                ProductController.getInstance().launchProductDetailPage(mContext, productID);
            }
            catch (Exception e) {
                MyLog.error(getClass(),e);
            }
        }

    }

    private void jumpToClassify(String param, int target) {
        if (TextUtils.isEmpty(param)) {
            return;
        }
        Map<String, String> paramMap = getParamMap(param);
        // Nothing opens without an id. The title falls back to a fixed default label when picTitle
        // is empty.
        if (!Utils.isNull(paramMap.get("id"))) {
            String title;
            if (Utils.isNull(paramMap.get("picTitle"))) {
                title = "分类搜索";
            }
            else {
                title = paramMap.get("picTitle");
            }
            // Target 18 opens the filter product page. Target 23 opens the brand filter page with
            // -99 passed for the brand arguments.
            if (target == 18) {
                ProductController.getInstance().launchFilterProductPage(mContext, paramMap.get("id"), title);
            }
            else if (target == 23) {
                ProductController.getInstance().launchFilterBrandPage(mContext, "-99", paramMap.get("id"), title, -99);
            }
        }
    }

    public SlideOperationAction(Context mContext) {
        this.mContext = mContext;
    }

    public void launch(SlideOperationBean.SlideOpContent action) {

        // A null or non-numeric targetMethod parses to 0 and falls through to default, so nothing
        // opens.
        switch (getActionValue(action.targetMethod)) {

            // 打开新的专场活动
            case 1:
                // Methods 1 and 2 both treat targetParam as a page address.
                jumpToHTMLPage(action.targetParam);
                break;

            // 打开h5页面，targetParam为网页地址
            case 2:
                jumpToHTMLPage(action.targetParam);
                break;
            // 打开新的商品列表等，targetParam=id&&name
            case 5:
                jumpToNewProductList(action.targetParam);
                break;
            // 打开单个商品，targetParam中传入商品id
            case 12:
                jumpToProductDetail(action.targetParam);
                break;
            // 搜索结果页模板 spread增促——大促分类页
            case 18:
                jumpToClassify(action.targetParam, 18);
                break;
            // 搜索结果页模板 mix混排——大促品牌分类页
            case 23:
                jumpToClassify(action.targetParam, 23);
                break;
            default:
                break;
        }
    }

    private int getActionValue(String actionValue) {
        int result = 0;
        try {
            result = Integer.parseInt(actionValue);
        }
        catch (Exception e) {
            MyLog.error(getClass(),e);
        }
        return result;
    }

    private Map<String, String> getParamMap(String queryStr) {
        Map<String, String> paramMap = new HashMap<String, String>();
        // Each piece is split on "=". A piece that does not split into exactly two parts maps its
        // first part to "": "a=b=c" gives a→"" and "flag" gives flag→"".
        String[] params = queryStr.split("&&");
        for (int i = 0; i < params.length; i++) {
            String[] parma = params[i].split("=");
            if (parma.length == 2) {
                paramMap.put(parma[0], parma[1]);
            }
            else {
                paramMap.put(parma[0], "");
            }
        }
        return paramMap;
    }

}
