/*
 * Feeds a list of product cells built from FilterProduct entries. updateData replaces the list and
 * redraws. setIconUrlMap supplies icon URLs keyed by icon type, and setSingleBrand decides whether
 * the overseas mark may appear. getView inflates a row only when none is recycled, keeps its
 * ViewHolder as the tag and hands off to setupViews. setupViews sets each view's visibility and
 * text from the product, so recycled rows carry nothing over. The special-price strip and the
 * product image are delegated to showSpecialPriceIfNeed and loadImage.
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
import com.synerel.hd.product.model.entity.FilterProduct;
import com.synerel.hd.product.ui.view.AutoResizeImageView;

import java.util.ArrayList;

/**
 * 图标规则： 特卖无货（类型1，2）才会显示该图标。
 */
public class FilterProductAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;

    private ArrayList<FilterProduct> mData;

    /**
     * Maps icon type to image URL; null, or a missing key, hides the special icon. It is read at
     * bind time, and setIconUrlMap does not notify, so a new map shows only as rows rebind.
     */
    private ArrayMap<String, String> mIconUrlMap;

    /**
     * When true, the haitao mark is hidden on every row whatever the product's isHaitaoLoc.
     * Changing it does not redraw rows already shown.
     */
    private boolean isSingleBrand = false;

    public void setSingleBrand(boolean isSingleBrand) {
        this.isSingleBrand = isSingleBrand;
    }

    public FilterProductAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }
    
    /**
     * Stores the caller's list by reference; null empties the adapter.
     */
    public void updateData(ArrayList<FilterProduct> data){
        this.mData = data;
        notifyDataSetChanged();
    }
    
    public void setIconUrlMap(ArrayMap<String, String> iconUrls){
        mIconUrlMap = iconUrls;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public FilterProduct getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as id, unlike FilterBrandAdapter's constant 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only newly inflated rows get a holder. setupViews reads the holder back from the tag, so
        // any row passed in must have been inflated here.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.product_filter_item, parent, false);
            ViewHolder vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        setupViews(position, convertView, parent);

        return convertView;
    }

    /**
     * Assumes convertView's tag is this adapter's ViewHolder and that the position is below
     * getCount.
     */
    void setupViews(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = (ViewHolder) convertView.getTag();
        FilterProduct fp = getItem(position);

        if (fp.has_pms) {
            vh.productPms.setVisibility(View.VISIBLE);
        } else {
            vh.productPms.setVisibility(View.GONE);
        }

        // A left_time of zero or below shows the deadline label: 0 shows it and 120 hides it.
        if (fp.left_time <= 0) {
            vh.deadLine.setVisibility(View.VISIBLE);
        } else {
            vh.deadLine.setVisibility(View.GONE);
        }

        String brand = fp.getBrandShowName();
        vh.brandShowName.setText(brand);
        vh.productItemName.setText(fp.product_name);

        /** ------------- Price ------------------- **/
        /* 唯品价 */
        if (TextUtils.isEmpty(fp.getVipshop_price())) {
            vh.productItemVipPrice.setVisibility(View.GONE);
        } else {
            vh.productItemVipPrice.setVisibility(View.VISIBLE);
            vh.productItemVipPrice.setText("￥" + fp.getVipshop_price());
        }

        /* 市场价 */
        if (TextUtils.isEmpty(fp.getMarket_price()) || fp.getMarket_price().equals(fp.getVipshop_price())) {
            vh.productItemMarketPrice.setVisibility(View.GONE);
        } else {
            vh.productItemMarketPrice.setVisibility(View.VISIBLE);
            vh.productItemMarketPrice.setText(StringHelper.strikeThrough("￥", fp.getMarket_price()));
        }

        /* 折扣 */
        vh.productItemAgio.setText(fp.getVip_discount());

        /** ------------- Image Icon ------------------- **/
        if (1 == fp.type) {
            vh.productSaleOutImage.setVisibility(View.VISIBLE);
        } else if (2 == fp.type) {
            vh.productSaleOutImage.setVisibility(View.VISIBLE);
        } else {
            vh.productSaleOutImage.setVisibility(View.GONE);
        }

        /** ------------- Special Layout ------------------- **/
        showSpecialPriceIfNeed(vh, fp);

        // Single-brand lists never show the mark; other lists follow the product's own flag.
        if (isSingleBrand) {
            vh.haitaoMark.setVisibility(View.GONE);
        } else {
            vh.haitaoMark.setVisibility(fp.isHaitaoLoc ? View.VISIBLE : View.GONE);
        }

        /** ------------- Image ------------------- **/
        String url = fp.small_image;
        loadImage(position, convertView, parent, url, vh.productItemImage);
    }

    private void showSpecialPriceIfNeed(ViewHolder vh, FilterProduct fp) {
        // Cases in priority order. First, icon message and type both present give a gradient strip
        // with an optional icon and "msg￥price", so msg "A" with price "10" reads "A￥10".
        // Otherwise, sale price tips give a half-transparent black strip with no icon. Otherwise
        // the strip is hidden.
        if(!TextUtils.isEmpty(fp.getIcon_msg()) && !TextUtils.isEmpty(fp.getIcon_type())){
            vh.specialLayout.setVisibility(View.VISIBLE);
            vh.specialLayout.setBackgroundResource(R.drawable.gradin_bkg);
            if(mIconUrlMap != null && mIconUrlMap.containsKey(fp.getIcon_type())){
                vh.specialIcon.setVisibility(View.VISIBLE);
                ImageUtilWrapper.loadImage(vh.specialIcon, mIconUrlMap.get(fp.getIcon_type()), null);
            }else{
                vh.specialIcon.setVisibility(View.GONE);
            }
            String price = fp.getSpecial_price();
            if(!TextUtils.isEmpty(price)){
                vh.savePrice.setText(fp.getIcon_msg() + "￥" + price);
            }else{
                vh.savePrice.setText(fp.getIcon_msg());
            }
        } else if(!TextUtils.isEmpty(fp.getSale_price_tips())){
            // Each branch sets its own background because a recycled layout may still carry the
            // other branch's drawable or colour.
            vh.specialLayout.setVisibility(View.VISIBLE);
            vh.specialLayout.setBackgroundColor(0x80000000);
            vh.specialIcon.setVisibility(View.GONE);
            vh.savePrice.setText(fp.getSale_price_tips());
        } else {
            vh.specialLayout.setVisibility(View.GONE);
        }
    }
    
    private void loadImage(int position, View convertView, ViewGroup parent, String url, AutoResizeImageView imageView){
        try {
            // shouldDelay's result fills the same argument slot as isDelay in FilterBrandAdapter.
            // Any exception from either call is only printed, so the row stays bound without its
            // image.
            boolean fromCache = ImageUtilWrapper.shouldDelay(VipHDApplication.getAppContext(), position, convertView, parent);
            ImageUtilWrapper.loadImageProgressive(imageView, url, null, fromCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ViewHolder {
        @InjectView(R.id.product_item_image) AutoResizeImageView productItemImage;
        @InjectView(R.id.product_sale_out_image) TextView productSaleOutImage;
        @InjectView(R.id.dead_line) TextView deadLine;
        @InjectView(R.id.product_pms) TextView productPms;

        @InjectView(R.id.brand_show_name) TextView brandShowName;
        @InjectView(R.id.product_item_name) TextView productItemName;
        @InjectView(R.id.product_item_vip_price) TextView productItemVipPrice;
        @InjectView(R.id.product_item_market_price) TextView productItemMarketPrice;
        @InjectView(R.id.product_item_agio) TextView productItemAgio;

        /** Special layout **/
        @InjectView(R.id.special_icon) SimpleDraweeView specialIcon;
        @InjectView(R.id.save_price) TextView savePrice;
        @InjectView(R.id.special_layout) LinearLayout specialLayout;

        @InjectView(R.id.haitao_mark) TextView haitaoMark;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
