/*
 * Supplies ViewPager pages for a product's preview images: one page per image, or a single
 * placeholder page when the list is null or empty. instantiateItem builds a new
 * AutoResizeImageView for every page and adds it to the container; destroyItem removes it, and the
 * view itself serves as the page key. The cosmetic flag chooses the placeholder drawable and, for
 * real images, landscape mode.
 */
package com.synerel.hd.product.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.imagefactory.ImageUrlFactory;
import com.synerel.hd.product.model.entity.DetailProduct;
import com.synerel.hd.product.ui.view.AutoResizeImageView;

import java.util.ArrayList;

/**
 * 大图适配器
 */
public class DetailImagePagerAdapter extends PagerAdapter {
    LayoutInflater mInflater;
    ArrayList<DetailProduct.PreviewImages> previewImages;
    AQuery aq;
    /**
     * Defaults to true, so the brand placeholder and LAND mode apply unless setCosmetic(false) is
     * called.
     */
    boolean mIsCosmetic = true;

    public DetailImagePagerAdapter(Context context, ArrayList<DetailProduct.PreviewImages> previewImages) {
        mInflater = LayoutInflater.from(context);
        this.previewImages = previewImages;
    }

    public void setCosmetic(boolean is) {
        this.mIsCosmetic = is;
    }

    @Override
    public int getCount() {

        // A null or empty list still yields one page, which shows only the placeholder background.
        return previewImages == null || previewImages.size() == 0 ? 1 : previewImages.size();
    }

    int getItemType(int pos) {
        // Returns -1 for the placeholder page and 0 otherwise; the position is not consulted.
        return previewImages == null || previewImages.size() == 0 ? -1 : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View item = getView(container);
        // The tag is the view itself, so this cast yields the same AutoResizeImageView.
        AutoResizeImageView imageView = (AutoResizeImageView) item.getTag();
        int resId = mIsCosmetic?R.drawable.brand_image_default:R.drawable.product_item_image_default;
        imageView.setBackgroundResource(resId);
        imageView.eraseBackground(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The placeholder page loads no URL; it only switches to CENTER_CROP so the background
        // drawable fills the page.
        if (getItemType(position) == -1) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            String url = previewImages.get(position).imageUrl;
            // The factory result is split on '@', and both parts are passed to the loader, so it
            // must contain an '@' for urls[1] to exist.
            String[] urls = ImageUrlFactory.notify(url, 2).split("@");
            // Both branches load the same way; only the cosmetic case switches the view to LAND
            // mode first.
            if (mIsCosmetic) {
                imageView.setMode(AutoResizeImageView.Mode.LAND);
                ImageUtilWrapper.loadImage(imageView, urls[0], urls[1]);
            }else{
                ImageUtilWrapper.loadImage(imageView, urls[0], urls[1]);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        return item;
    }

    private View getView(ViewGroup container) {
        AutoResizeImageView view = new AutoResizeImageView(container.getContext());
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        view.setLayoutParams(params);
        View item = view;
        item.setTag(view);
        // The page is attached here, and destroyItem removes it by the same object.
        container.addView(item);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
