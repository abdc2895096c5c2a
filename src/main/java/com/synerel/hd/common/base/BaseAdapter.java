/*
 * Ignores convertView and hands each position back its own inflated view from mViews, so bind code
 * can skip work it already did. notifyDataSetChanged drops the whole cache, so after it every view
 * is inflated and bound again.
 */
package com.synerel.hd.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 单一布局的列表适配器, 每个位置的视图只创建一次并缓存.
 * bindItemView的hasCache为true时表示该位置的视图已绑定过.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<T> mObjects;
    private int selected = -1;
    private int mResource;
    /**
     * Grows by one view for every position shown until notifyDataSetChanged clears it.
     */
    private SparseArray<View> mViews = new SparseArray<View>();

    public BaseAdapter(Context context, int resource, List<T> objects) {
        mContext = context;
        mResource = resource;
        mObjects = objects;
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mViews.get(position);
        boolean hasCache = view != null;
        if (!hasCache) {
            view = LayoutInflater.from(mContext).inflate(mResource, parent, false);
            mViews.put(position, view);
        }
        return bindItemView(view, position, selected, hasCache, getItem(position));
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared before notifying, so the redraw that follows inflates new views with hasCache
        // false.
        mViews.clear();
        super.notifyDataSetChanged();
    }

    protected abstract View bindItemView(View view, int position, int selected, boolean hasCache, T item);
}
