/*
 * Shows the products of one filter group in a RecyclerView. The group is kept in item and its
 * product list in products; updateData replaces both and sets the delay flag that is passed to
 * progressive image loading. Each bound cell gets a VIP price, a struck-through market price, an
 * image, a "more" overlay on the last cell when the group has more than 7 merchandise items, and
 * an optional special-price label. Every cell shares this adapter as its click listener, so any
 * tap opens one page for the whole group. Holders record detachment so that a view reattached to
 * the window is bound again.
 */
package com.synerel.hd.product.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.model.entity.Product;
import com.synerel.hd.product.model.response.FilterBrandsResult;
import com.synerel.hd.product.ui.activity.FilterBrandActivity;

import java.util.ArrayList;

public class FilterSubAdapter extends RecyclerView.Adapter<FilterSubAdapter.MyViewHolder> implements View.OnClickListener {
    static final int ID_DATA = 0x03FF0001;

    /**
     * Keeps item and uses item.products directly as the backing list. A null item throws here,
     * while a null product list simply gives zero cells.
     */
    public FilterSubAdapter(FilterBrandsResult.FilterComplex item) {
        this.item = item;
        products = item.products;
    }

    /**
     * Replaces the group, its list and the delay flag used by later binds. It then asks the
     * RecyclerView to rebind all visible cells.
     */
    public void updateData( FilterBrandsResult.FilterComplex item, boolean delay) {
        this.item = item;
        this.products = item.products;
        this.delay = delay;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(
                viewGroup.getContext()).inflate(R.layout.filter_brand_product_item, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(itemView);
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Only a holder flagged by onViewDetachedFromWindow is rebound, using its current adapter
     * position. The flag is cleared first so a second attach does not bind again. NO_POSITION,
     * such as for an item that has just been removed, skips the bind.
     */
    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.isDetached()) {
            holder.setDetached(false);
            if (holder.getAdapterPosition() != RecyclerView.NO_POSITION){
                onBindViewHolder(holder,holder.getAdapterPosition());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.setDetached(true);
    }

    @Override
    public void onBindViewHolder(MyViewHolder vh, int position) {
        // getItem indexes products directly, so position must lie within getItemCount.
        Product p = getItem(position);
        vh.vipPrice.setText("￥" + p.getVipshop_price());
        vh.marketPrice.setText(StringHelper.strikeThrough("￥", p.getMarket_price()));
        // The default drawable is set on every bind, so a recycled cell shows it while the new
        // image loads.
        vh.image.setBackgroundResource(R.drawable.product_item_image_default);
        if (delay) {

        }
        ImageUtilWrapper.loadImageProgressive(vh.image, p.small_image, null, delay);
        // The overlay shows only on the last cell, and only when merchandise_count exceeds 7. For
        // example, a count of 8 shows it on the final cell, and a count of 7 hides it everywhere.
        // The else branch is needed because holders are recycled.
        if (position == getItemCount() - 1 && item.merchandise_count > 7) {
            vh.moreLayer.setVisibility(
                    View.VISIBLE);
        } else {
            vh.moreLayer.setVisibility(
                    View.GONE);
        }
        // The listener never looks at which cell was tapped; onClick uses only the group stored in
        // item.
        vh.itemView.setOnClickListener(this);
        showSpecialPrice(VipHDApplication.getAppContext(),vh,p);
    }

    /**
     * The label needs price_icon_msg, price_icon_type and a special price all present by the Utils
     * checks; if any is missing, the whole label is hidden. The price text size comes from
     * Utils.computeSpecialPriceTextSize applied to the price string's length, in dip units.
     */
    protected static void showSpecialPrice(Context c, MyViewHolder vc, Product productResult ){
        if (Utils.isNull(productResult.price_icon_msg) || Utils.isNull(productResult.price_icon_type) || !Utils.notNull(productResult.getSpecial_price())) {
            vc.special_price_label_top.setVisibility(View.GONE);
        } else {
            vc.special_price_label_top.setVisibility(View.VISIBLE);
            vc.special_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Utils.computeSpecialPriceTextSize(productResult.getSpecial_price().length()));
            vc.special_price.setText(String.format(c.getString(R.string.format_money_payment), productResult.getSpecial_price()));
            vc.special_price_msg.setText(productResult.price_icon_msg);

            // The icon URL comes from the static FilterBrandActivity.specialPriceIconMap, keyed by
            // price_icon_type. If the map is absent or has no usable URL, the icon is made
            // INVISIBLE, so it keeps its layout space.
            if (FilterBrandActivity.specialPriceIconMap!=null &&
                    Utils.notNull(FilterBrandActivity.specialPriceIconMap.get(productResult.price_icon_type))) {
                vc.special_price_icon.setVisibility(View.VISIBLE);
                ImageUtilWrapper.loadImage(vc.special_price_icon,
                        FilterBrandActivity.specialPriceIconMap.get(productResult.price_icon_type), null);
            }else {
                vc.special_price_icon.setVisibility(View.INVISIBLE);
            }
        }
    }
    @Override
    public void onClick(View v) {
        // The tapped view only supplies the Context. The category and brand come from the shared
        // item, and null is passed as the last argument.
        ProductController.getInstance().launchFilterProductPageEx(v.getContext(), item.category_id, item.brand_name, item.brand_id, null);
    }

    /**
     * Its fields are filled by ButterKnife.inject in the constructor. mDetached is written by the
     * adapter's detach and attach callbacks and read when the view is attached.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.image)
        DraweeView image;
        @InjectView(R.id.more_layer)
        View moreLayer;
        @InjectView(R.id.vip_price)
        TextView vipPrice;
        @InjectView(R.id.market_price)
        TextView marketPrice;


        @InjectView(R.id.special_price_label_top)
        View special_price_label_top;
        @InjectView(R.id.special_price_icon)
        SimpleDraweeView special_price_icon;
        @InjectView(R.id.special_price_msg)
        TextView special_price_msg;
        @InjectView(R.id.special_price)
        TextView special_price;

        boolean mDetached;

        public boolean isDetached() {
            return mDetached;
        }

        public void setDetached(boolean detached) {
            this. mDetached= detached;
        }


        public MyViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }


    FilterBrandsResult.FilterComplex item;
    ArrayList<Product> products;
    boolean delay;

    public Product getItem(int pos) {
        return products.get(pos);
    }

    @Override
    public int getItemCount() {
        // A null product list counts as empty.
        return products == null ? 0 : products.size();
    }

    /**
     * Only triggers a full rebind; item, products and delay stay as they are.
     */
    public void notifyDataChanged() {
        super.notifyDataSetChanged();
    }





}
