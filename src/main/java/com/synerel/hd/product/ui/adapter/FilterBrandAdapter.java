/*
 * Feeds a list of brand rows. Each row shows a brand's name, logo, an optional promotion line,
 * remaining time, discount text and a horizontal strip of that brand's products. udpateData swaps
 * in the whole list and redraws. getView recycles rows through a ViewHolder kept as the row's tag
 * and fills it from the FilterComplex at that position. Each row keeps its own FilterSubAdapter
 * and hands it the new item, rather than building a new adapter on every bind. Tapping a row's top
 * area asks ProductController to open a product page filtered by that brand and category.
 */
package com.synerel.hd.product.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.model.response.FilterBrandsResult.FilterComplex;

import java.util.ArrayList;

/**
 * 显示 品牌名字 logo 提示条+ 组图片（单品）
 */
public class FilterBrandAdapter extends BaseAdapter {
    private final String TAG = FilterBrandAdapter.class.getSimpleName();

    /**
     * Stored by reference, not copied; null means no rows, because getCount then returns 0.
     */
    ArrayList<FilterComplex> datas;

    /**
     * Passing null empties the adapter. Later edits to the caller's list appear only after another
     * notifyDataSetChanged.
     */
    public void udpateData(ArrayList<FilterComplex> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public FilterComplex getItem(int position) {
        // Throws if datas is null or the position is out of range; the list only asks for
        // positions below getCount.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id tells rows apart in no way.
        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps the views and holder from whatever brand it showed last. So every
        // field below is set or hidden on each bind, or old values would remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_brand_item_, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        final FilterComplex item = getItem(position);
        // A new listener is attached on each bind so it captures this position's item. Without it,
        // a recycled row would open the brand it showed before.
        holder.toplayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                ProductController.getInstance().launchFilterProductPageEx(view.getContext(), item.category_id, item.brand_name,
                        item.brand_id, null);
            }
        });
        holder.brandName.setText(item.brand_name);
        StringBuilder pms = new StringBuilder();
        // pms is built as: the label 唯品国际 if isHaiTao is 1, then ", " only when both parts exist,
        // then the activity tips followed by 。. For example, isHaiTao 1 with tips "X" gives "唯品国际,
        // X。".
        if (item.brand.isHaiTao == 1) {
            pms.append("唯品国际");
        }
        holder.haitaoMark.setVisibility(item.brand.isHaiTao == 1 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(item.brand.pms_activetips)) {
            if (pms.length() > 0) {
                pms.append(", ");
            }
            pms.append(item.brand.pms_activetips);
            pms.append("。");
        }
        // The string is empty only when neither part was added; the line is then hidden rather
        // than shown blank.
        if (TextUtils.isEmpty(pms.toString())) {
            holder.brandPms.setVisibility(View.GONE);
        } else {
            holder.brandPms.setVisibility(View.VISIBLE);
            holder.brandPms.setText(pms.toString());
        }
        if (TextUtils.isEmpty(item.left_time)) {
            holder.leftTime.setVisibility(View.GONE);
        } else {
            holder.leftTime.setText(item.left_time);
            holder.leftTime.setVisibility(View.VISIBLE);
        }
        // Any exception while formatting the discount markup is only logged, so the image and
        // product strip below are still bound.
        try {
            TextView agio = holder.agio;
            if (!TextUtils.isEmpty(item.brand.agio)) {
                agio.setVisibility(View.VISIBLE);
                agio.setText(formatAgio(item.brand.agio));
            } else {
                agio.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logs.e(TAG, e.toString());
            e.printStackTrace();
        }
        // One delay decision, from this position and row, drives both the logo load and the
        // sub-adapter update.
        boolean isDelay = ImageUtilWrapper.shouldDelay(parent.getContext(), position, convertView, parent);
        ImageUtilWrapper.loadImageProgressive(holder.brandLogo, item.brand.brand_store_logo, null, isDelay);
        RecyclerView.Adapter adapter = holder.productListViewHolder.getAdapter();
        // The first bind of this row creates the sub-adapter and its horizontal layout. Later
        // binds push the new item and scroll back to the start, so the strip does not keep the
        // previous brand's offset.
        if (adapter == null) {
            holder.productListViewHolder.setAdapter(new FilterSubAdapter(item));
            holder.productListViewHolder.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        } else {
            // The cast holds because the only adapter set on this RecyclerView is the
            // FilterSubAdapter from the branch above.
            FilterSubAdapter adapter1 = (FilterSubAdapter) adapter;
            adapter1.updateData(item, isDelay);
            holder.productListViewHolder.scrollToPosition(0);
        }
        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.top_view_layout) View toplayout;
        @InjectView(R.id.brand_logo) SimpleDraweeView brandLogo;
        @InjectView(R.id.brand_name) TextView brandName;
        @InjectView(R.id.brand_pms) TextView brandPms;
        @InjectView(R.id.agio) TextView agio;
        @InjectView(R.id.remaining_time) TextView leftTime;
        @InjectView(R.id.product_list_view_holder) RecyclerView productListViewHolder;
        @InjectView(R.id.haitao_mark) TextView haitaoMark;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Removes spaces, splits on "</span>" and renders only the first piece as HTML, which strips
     * its tags. The second piece, if any, is appended as plain text; any later pieces are dropped.
     * For example, "<span>3.5</span>折" gives "3.5" + "折" = "3.5折". Null gives "". A string made
     * only of "</span>" repeats splits into zero pieces, so the raw input, spaces included, is
     * returned.
     */
    public static String formatAgio(String agio1) {
        String ret = "";
        if (agio1 != null) {
            String replace = agio1.replace(" ", "");
            String[] split = replace.split("</span>");
            if (split == null || split.length < 1) {
                ret = agio1;
            } else {
                // Calling Html.fromHtml eliminates the span element(s) of the first segment;
                // the rest is appended as plain text.
                ret = Html.fromHtml(split[0]).toString();
                if (split.length > 1) {
                    ret += split[1];
                }
            }
        }
        return ret;
    }
}
