/*
 * Pages brand entries for one category through ProductController and passes the growing list to a
 * view. refresh resets paging and bumps a generation counter before requesting, while loadMore
 * requests the next page. A success from a request made before the latest reset is dropped, so an
 * older response cannot append to the new list. Each accepted page is parsed into datas, which
 * keeps growing until the next reset.
 */
package com.synerel.hd.product.controller;

import android.text.TextUtils;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.common.utils.DateHelper;
import com.synerel.hd.product.model.response.FilterBrandsResult;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;
import java.util.HashMap;

public class FilterBrandPresenter {
    public static final int PAGE_SIZE = 10;
    int               page = 1;
    String category_id;
    int total;
    boolean           canLoadMore;
    private HashMap<String, String> specialPriceIconMap;
    ArrayList<FilterBrandsResult.FilterComplex> datas = new ArrayList<FilterBrandsResult.FilterComplex>();

    IFilterBrandView view;
    /**
     * Incremented by each reset; every request captures it and compares it again on success.
     */
    int generation;


    public FilterBrandPresenter(IFilterBrandView view, String category_id) {
        this.category_id = category_id;
        this.view = view;
    }

    /**
     * Tags each item with the category and with its brand from result.brands. Items whose brand is
     * missing are not added, so getLoadSize can be smaller than the number of items received.
     */
    void parseResult(FilterBrandsResult.Result result) {
        if (result != null && result.list != null) {
            for (FilterBrandsResult.FilterComplex item : result.list) {
                item.category_id = category_id;
                item.brand = result.brands.get(item.brand_id);
                if (item.brand != null) {
                    // Sell times are parsed as longs and turned into a day-count string by
                    // DateHelper; left_time is set only when that string is non-empty.
                    long timeFrom = Long.parseLong(item.brand.sell_time_from);
                    long timeTo = Long.parseLong(item.brand.sell_time_to);
                    String time = DateHelper.getDayCount(timeFrom, timeTo);
                    if (!TextUtils.isEmpty(time)) {
                        item.left_time = "剩" + time;
                    }
                    datas.add(item);
                }
            }

            page++;
            total = result.total;
            // Decided on the raw page size, before items were dropped: 10 items keep loading
            // enabled, 7 end it.
            canLoadMore = result.list.size() >= PAGE_SIZE;
            specialPriceIconMap = result.icon_url_mapping;
        }
    }

    public int getTotalSize() {
        return total;
    }

    public int getLoadSize() {
        return datas != null ? datas.size() : 0;
    }

    public HashMap<String, String> getSpecialPriceIconMap() {
        return specialPriceIconMap;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    void reset() {
        page = 1;
        canLoadMore = false;
        datas.clear();
        generation++;
    }

    public void refresh() {
        reset();
        requestFilterBrands();
    }

    public void loadMore() {
        requestFilterBrands();
    }

    private void requestFilterBrands() {
        final int gen = generation;
        ProductController.getInstance()
            .requestFilterBrands(category_id, page, PAGE_SIZE, new VipAPICallback() {

                @Override
                public void onSuccess(Object obj) {
                    // A stale success still runs the base callback but never reaches parseResult
                    // or the view.
                    if (gen != generation) {
                        super.onSuccess(obj);
                        return;
                    }
                    callback.onSuccess(obj);
                }

                @Override
                public void onFailed(AjaxStatus status) {
                    // Failures go to the shared callback without the generation check.
                    callback.onFailed(status);
                }
            });
    }

    private VipAPICallback callback = new VipAPICallback() {

        @Override
        public void onSuccess(Object obj) {
            super.onSuccess(obj);
            FilterBrandsResult.Result result = (FilterBrandsResult.Result) obj;
            parseResult(result);
            view.refreshView(datas);
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            view.onFailed(status);
        }
    };

    public interface IFilterBrandView {
        void onFailed(AjaxStatus status);

        void refreshView(ArrayList<FilterBrandsResult.FilterComplex> datas);
    }


}
