/*
 * Fills a ListView with fit-order products from mData, which updateData replaces before notifying.
 * getView inflates fit_order_item only for rows that have not been recycled, and keeps a
 * ViewHolder in the row's tag. setupViews then sets the remaining-time badge, name, prices,
 * discount, sale-out view, special-price strip, haitao mark and image. Special-price icons are
 * looked up in mIconUrlMap, so rows bound before setIconUrlMap is called show no icon. Each view
 * is set in every branch because rows are reused.
 */
package com.synerel.hd.product.ui.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.product.model.entity.FilterProduct;
import com.synerel.hd.product.model.entity.FitOrderProduct;
import com.synerel.hd.product.ui.view.AutoResizeImageView;

import java.util.ArrayList;

public class FitOrderAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; null means zero rows.
     */
    private ArrayList<FitOrderProduct> mData;
    private LayoutInflater mLayoutInflater;
    /**
     * Maps icon type to icon URL and is read on every bind.
     */
    private ArrayMap<String, String> mIconUrlMap;

    public FitOrderAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void updateData(ArrayList<FitOrderProduct> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Does not notify, so visible rows keep their current icons until they are rebound.
     */
    public void setIconUrlMap(ArrayMap<String, String> iconUrlMap) {
        this.mIconUrlMap = iconUrlMap;
    }

    @Override public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override public FitOrderProduct getItem(int position) {
        // Throws if mData is null or position is out of range; getCount keeps the list view within
        // bounds.
        return mData.get(position);
    }

    @Override public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with a product when the data changes.
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a holder. A recycled row already carries the tag set
        // here, which setupViews reads.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.fit_order_item, parent, false);
            ViewHolder vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        setupViews(position, convertView, parent);

        return convertView;
    }

    void setupViews(int position, final View convertView, final ViewGroup parent) {
        ViewHolder vh = (ViewHolder) convertView.getTag();
        FitOrderProduct product = getItem(position);

        //限时抢购剩余时间
        try {
            // Both ends of the interval are in seconds. The current time plus the SERVIER_TIME
            // offset is divided by 1000 and subtracted from sell_time_to. For example,
            // 1,000,000,000,000 ms gives 1,000,000,000 s, and an end of 1,000,003,600 leaves 3,600
            // s, so the deadline is shown.
            long leftTimeStart = (System.currentTimeMillis() + VipHDApplication.getInstance().SERVIER_TIME) / 1000;
            // A null or non-numeric sell_time_to throws here. The catch hides deadLine.
            long leftTimeEnd = Long.parseLong(product.sell_time_to);
            long lastTime = leftTimeEnd - leftTimeStart;
            String result = timeFormat(lastTime);
            // Only the visibility changes here; the deadLine text is never set by this adapter.
            if (Utils.notNull(result)) {
                vh.deadLine.setVisibility(View.VISIBLE);
            } else {
                vh.deadLine.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            vh.deadLine.setVisibility(View.GONE);
        }

        String productName;
        // A present brand name is put before the product name, as in "Brand | Shirt".
        if (!Utils.isNull(product.brand_show_name)) {
            productName = product.brand_show_name + " | " + product.product_name;
        } else {
            productName = product.product_name;
        }
        vh.productItemName.setText(productName);

        // The VIP price comes first and sale_price is the fallback; with neither, the price view
        // is hidden.
        if (!TextUtils.isEmpty(product.getVipshop_price())) {
            vh.productItemVipPrice.setVisibility(View.VISIBLE);
            vh.productItemVipPrice.setText("￥" + product.getVipshop_price());
        } else if (!TextUtils.isEmpty(product.sale_price)) {
            vh.productItemVipPrice.setVisibility(View.VISIBLE);
            vh.productItemVipPrice.setText("￥" + product.sale_price);
        } else {
            vh.productItemVipPrice.setVisibility(View.GONE);
        }

        // Shown only when the market price is present and differs from the VIP price as a string.
        // So "199" against "99" shows it, "99" against "99" hides it, and "99" against "99.00"
        // still shows it.
        if (!TextUtils.isEmpty(product.getMarket_price()) && !product.getMarket_price().equals(product.getVipshop_price())) {
            vh.productItemMarketPrice.setVisibility(View.VISIBLE);
            vh.productItemMarketPrice.setText(StringHelper.strikeThrough("￥", product.getMarket_price()));
        } else {
            vh.productItemMarketPrice.setVisibility(View.GONE);
        }

        // Set to "" rather than hidden, so a recycled row does not keep an earlier discount.
        if (!Utils.isNull(product.discount)) {
            vh.productItemAgio.setText(product.discount);
        } else {
            vh.productItemAgio.setText("");
        }

        // Types 1 and 2 both show the sale-out view; every other type hides it.
        if (1 == product.type) {
            vh.productSaleOutImage.setVisibility(View.VISIBLE);
        } else if (2 == product.type) {
            vh.productSaleOutImage.setVisibility(View.VISIBLE);
        } else {
            vh.productSaleOutImage.setVisibility(View.GONE);
        }

        showSpecialPriceIfNeed(vh, product);

        vh.haitaoMark.setVisibility(product.isHaiTao() ? View.VISIBLE : View.GONE);

        // The image is loaded last. loadImage catches its own exceptions, so a failed request
        // leaves the rest of the row set.
        String url = product.small_image;
        loadImage(position, convertView, parent, url, vh.productItemImage);
    }

    /**
     * Returns "" for exactly zero, "最后一天" when less than one whole day (86,400 s) remains, and
     * otherwise null. Integer division truncates toward zero, so 3,600 s gives day 0, while
     * a passed end time such as -3,600 s, or 90,000 s (day 1), gives null.
     */
    protected String timeFormat(long lastTime) {
        String result;
        if (lastTime == 0) {
            result = "";
        } else {
            int day = (int) (lastTime / 86400);//按照一天等于24*60*60秒来计算剩余天数
            if (day == 0 && lastTime > 0) {//天数为0
                result = "最后一天";
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Chooses one of three strip styles. If both icon message and icon type are present, the strip
     * gets the gradient background and an icon when mIconUrlMap has the type. Otherwise, if
     * sale_price_tips is present, the strip gets a fixed background colour with no icon. Otherwise
     * the strip is hidden.
     */
    private void showSpecialPriceIfNeed(ViewHolder vc, FilterProduct product) {
        if (!TextUtils.isEmpty(product.getIcon_msg()) && !TextUtils.isEmpty(product.getIcon_type())) {
            vc.specialLayout.setVisibility(View.VISIBLE);
            vc.specialLayout.setBackgroundResource(R.drawable.gradin_bkg);
            if (mIconUrlMap != null && mIconUrlMap.containsKey(product.getIcon_type())) {
                vc.specialIcon.setVisibility(View.VISIBLE);
                ImageUtilWrapper.loadImage(vc.specialIcon, mIconUrlMap.get(product.getIcon_type()),null);
            } else {
                vc.specialIcon.setVisibility(View.GONE);
            }
            String price = product.getSpecial_price();
            if (!TextUtils.isEmpty(price)) {
                // For example, the message "Save" and the price "20" give "Save￥20".
                vc.savePrice.setText(product.getIcon_msg() + "￥" + price);
            } else {
                vc.savePrice.setText(product.getIcon_msg());
            }
        } else if (!TextUtils.isEmpty(product.getSale_price_tips())) {
            vc.specialLayout.setVisibility(View.VISIBLE);
            // Setting a colour replaces any gradient drawable that a recycled row still carries.
            vc.specialLayout.setBackgroundColor(0x80000000);
            vc.specialIcon.setVisibility(View.GONE);
            vc.savePrice.setText(product.getSale_price_tips());
        } else {
            vc.specialLayout.setVisibility(View.GONE);
        }
    }

    /**
     * ImageUtilWrapper decides whether to delay from the position and the row and parent views.
     * Errors from either call are printed, and the image view is left unchanged.
     */
    private void loadImage(int position, View convertView, ViewGroup parent, String url, AutoResizeImageView view) {
        try {
            boolean shouldDelay = ImageUtilWrapper.shouldDelay(VipHDApplication.getAppContext(), position, convertView, parent);
            ImageUtilWrapper.loadImageProgressive(view, url, null, shouldDelay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored as the row's tag in getView and read back by setupViews.
     */
    static class ViewHolder {
        @InjectView(R.id.product_item_image) AutoResizeImageView productItemImage;
        @InjectView(R.id.product_sale_out_image) TextView productSaleOutImage;
        @InjectView(R.id.dead_line) TextView deadLine;
        @InjectView(R.id.product_item_name) TextView productItemName;
        @InjectView(R.id.product_item_vip_price) TextView productItemVipPrice;
        @InjectView(R.id.product_item_market_price) TextView productItemMarketPrice;
        @InjectView(R.id.product_item_agio) TextView productItemAgio;
        @InjectView(R.id.special_icon) SimpleDraweeView specialIcon;
        @InjectView(R.id.save_price) TextView savePrice;
        @InjectView(R.id.special_layout) LinearLayout specialLayout;
        @InjectView(R.id.haitao_mark) TextView haitaoMark;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
