/*
 * Lists size buttons for one category, with a leading all-sizes entry at position 0 followed by
 * the SizeItem list. The static SELECTED position, shared across instances, picks which button is
 * drawn selected on each bind.
 */
package com.synerel.hd.product.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.synerel.hd.product.model.entity.BrandCat;
import com.synerel.hd.product.ui.view.MultiStateButton;

import java.util.ArrayList;

public class CatSizeAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<BrandCat.SizeItem> mData;
    /**
     * Adapter position, including the leading entry; the default 0 selects all sizes. It is
     * static, so every CatSizeAdapter sees the same value.
     */
    public static int SELECTED = 0;

    public CatSizeAdapter(Context context, ArrayList<BrandCat.SizeItem> data) {
        mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    public void setData(ArrayList<BrandCat.SizeItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The extra 1 is the all-sizes entry, so the count is 1 even when mData is null.
        return (mData == null? 0: mData.size()) + 1;
    }

    @Override
    public BrandCat.SizeItem getItem(int position) {
        // Takes a list index, not an adapter position; bindView passes position - 1.
        return mData == null? null: mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        MultiStateButton button;
        if(convertView == null) {
            button = new MultiStateButton(parent.getContext());
            button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView = button;
        } else
            button = (MultiStateButton)convertView;
        // STATE_SELECTED marks the selected entry and STATE_DEFAULT the rest. Every bind resets it,
        // so recycled buttons never keep a stale state.
        if(SELECTED == position)
            button.setState(MultiStateButton.STATE_SELECTED);
        else
            button.setState(MultiStateButton.STATE_DEFAULT);
        String name;
        // Adapter positions above 0 shift down by one, so position 3 shows mData index 2.
        if(position == 0)
            name = "全部尺码";
        else
            name = getItem(position - 1).name;
        button.setText(name);
        return convertView;
    }

}
