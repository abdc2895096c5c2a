/*
 * Base for favourites lists that flattens sections of T into InnerItem rows through the subclass's
 * recreate(). Each row has a view type (label, on-sale or pre-sale) and can carry several items,
 * laid out ITEM_COLS to a row. The row list is rebuilt whenever sections change, including
 * removals, before the list redraws. Shared helpers cover the edit-mode toggle, the favourites
 * map, images loaded through AQuery after the URL strategy rewrites them, with a placeholder while
 * AQuery delays, and discount text cleanup.
 */
package com.synerel.hd.product.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.https.HttpsStrategyManager;
import com.synerel.hd.https.IRequestUrlStrategy;
import com.synerel.hd.product.ui.view.AutoAdjustImageView;
import com.synerel.hd.product.ui.view.AutoResizeImageView;

import java.util.ArrayList;

/**
 * 收藏列表数据
 *
 * @param <T>
 */
public abstract class FavBaseAdapter<T> extends BaseAdapter {

    private static final int DEFAULT_COLS = 2;
    /**
     * recreate must give each row a type in 0 to 2, because the list is told there are exactly
     * TYPE_COUNT view types.
     */
    protected static final int TYPE_COUNT = 3;
    protected static final int TYPE_LABEL = 0;
    protected static final int TYPE_ONSELL = 1;
    protected static final int TYPE_PRESELL = 2;

    protected int ITEM_COLS;
    protected boolean mEditFav = false;
    int mItemCount;

    /**
     * A no-op listener that subclasses can attach to swallow clicks.
     */
    protected final View.OnClickListener EMPTY_CLICK = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    ArrayList<ArrayList<T>> mSections;
    ArrayList<InnerItem> mItems;
    /**
     * Starts empty; setFavs replaces the whole map rather than merging into it.
     */
    ArrayMap<String, String> mFavs = new ArrayMap<String, String>();
    AQuery mAquery;
    IRequestUrlStrategy requestUrlStrategy = null;

    public FavBaseAdapter(int cols, ArrayList<ArrayList<T>> sections) {
        ITEM_COLS = cols;
        mSections = sections;
        mAquery = new AQuery(VipHDApplication.getAppContext());
        // recreate runs inside this constructor, before subclass field initializers and before
        // requestUrlStrategy is assigned, so it may rely only on mSections and mAquery.
        mItems = recreate();
        requestUrlStrategy = new HttpsStrategyManager();
    }

    public FavBaseAdapter(ArrayList<ArrayList<T>> sections) {
        this(DEFAULT_COLS, sections);
    }

    public void updateData(ArrayList<ArrayList<T>> sections) {
        mSections = sections;
        mItems = recreate();
        notifyDataSetChanged();
    }

    public void setFavs(ArrayMap<String, String> favs) {
        mFavs = favs;
        notifyDataSetChanged();
    }

    /**
     * Removes the item from its backing section, drops the section once it is empty, then rebuilds
     * every row so row grouping stays consistent.
     */
    protected void removeItem(InnerItem data, T item) {
        ArrayList<T> sec = data.section;
        sec.remove(item);
        if (sec.isEmpty()) {
            mSections.remove(sec);
        }
        mItems = recreate();
        notifyDataSetChanged();
    }

    public boolean setEditFav() {
        // Toggles edit mode and returns the new value, so true means editing is now on.
        mEditFav = !mEditFav;
        notifyDataSetChanged();
        return mEditFav;
    }

    protected void loadImage(int position, View convertView, ViewGroup parent,
                             AutoAdjustImageView imageView, String url, int defaultId) {
        loadImage(position, convertView, parent,
                imageView, url, parent.getResources().getDrawable(defaultId));
    }

    protected void loadImage(int position, View convertView, ViewGroup parent,
                             AutoResizeImageView imageView, String url, int defaultId) {
        loadImage(position, convertView, parent,
                imageView, url, parent.getResources().getDrawable(defaultId));
    }

    protected void loadImage(int position, View convertView, ViewGroup parent,
                             ImageView imageView, String url, Drawable drawable) {
        // An empty or null URL shows the default drawable immediately, skipping AQuery entirely.
        if(TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(drawable);
            return;
        }
        String requestImg = requestUrlStrategy.getRequestImg(url);
        // The delay check uses the rewritten URL; while AQuery delays, for example during a fast
        // fling, the default drawable is shown.
        boolean delay = mAquery.shouldDelay(position, convertView, parent, requestImg);
        // The two true flags enable AQuery's memory and file caches for this image.
        if(!delay) {
            ((AQuery)mAquery.id(imageView)).image(requestImg, true, true);
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Removes spaces, then splits on "</span>", or on "/span>" if that appears instead. The first
     * part is turned from HTML into plain text and the second part is appended. For example,
     * "<span>8.5</span> off" becomes "8.5off". A null input gives an empty string.
     */
    public static String formatAgio(String agio) {
        String agioResult = "";
        if (agio != null) {
            agioResult = agio.replace(" ", "");
            String[] str = null;
            if (agio.indexOf("</span>") != -1) {
                str = agioResult.split("</span>");
            } else if (agio.indexOf("/span>") != -1) {
                str = agioResult.split("/span>");
            }
            if(str != null && str.length >= 1) {
                agioResult = Html.fromHtml(str[0]).toString();
                if(str.length > 1)
                    agioResult = agioResult + str[1];
            } else {
                agioResult = agio;
            }
        }
        return agioResult;
    }

    /**
     * section is the backing list that removeItem edits, items are the entries drawn in this row,
     * type is the view type, and show_txt is the row's text.
     */
    protected class InnerItem {
        ArrayList<T> section;
        String show_txt;
        int type;
        ArrayList<T> items;
    }

    @Override
    public int getCount() {
        return mItems == null? 0: mItems.size();
    }

    @Override
    public InnerItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the row that recreate built.
        return getItem(position).type;
    }

    protected abstract ArrayList<InnerItem> recreate();

    public interface ICleaner {
        void clean();
    }
}
