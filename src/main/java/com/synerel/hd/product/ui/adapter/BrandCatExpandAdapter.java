/*
 * Shows each BrandCat as a group row and its size items as child rows, with one extra child at
 * position 0 that stands for all sizes. Group rows are styled by the static FIRST flag and by
 * whether the group is expanded. Tapping a child sends the group's cat_id and name, plus the
 * chosen size name, to the ChildClick listener. The size name is an empty string for the all-sizes
 * child.
 */
package com.synerel.hd.product.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.product.model.entity.BrandCat;

import java.util.ArrayList;

public class BrandCatExpandAdapter extends BaseExpandableListAdapter {
    private LayoutInflater mInflater;
    private ArrayList<BrandCat> mData;
    private ChildClick mListener;

    public interface ChildClick {
        void onChild(String cat_id, String cat_name, String size_name);
    }

    /**
     * Static, so it is shared by every instance. While true, every group is drawn in dark text
     * regardless of expansion, and only a group with an empty cat_id shows the indicator.
     */
    public static boolean FIRST = true;

    public BrandCatExpandAdapter(Context context, ArrayList<BrandCat> data, ChildClick listener) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        this.mListener = listener;
    }

    public void setData(ArrayList<BrandCat> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mData == null? 0: mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the size list plus one, because child 0 is the fixed all-sizes entry; a
        // group whose sizes list is null still has that one child.
        ArrayList<BrandCat.SizeItem> items = mData.get(groupPosition).sizes;
        int cnt = items == null? 0: items.size();
        return cnt + 1;
    }

    @Override
    public BrandCat getGroup(int groupPosition) {
        return mData == null? null: mData.get(groupPosition);
    }

    @Override
    public BrandCat.SizeItem getChild(int groupPosition, int childPosition) {
        // Indexes sizes directly, with no offset; getChildView subtracts 1 before calling, so
        // childPosition 2 reads sizes index 1.
        ArrayList<BrandCat.SizeItem> items = mData.get(groupPosition).sizes;
        return items == null? null: items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id is only unique within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if(convertView == null) {
            convertView = mInflater.inflate(R.layout.filter_cat_item, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.indicator = (ImageView)convertView.findViewById(R.id.item_cat_indicator);
            groupHolder.name = (TextView)convertView.findViewById(R.id.item_cat_name);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder)convertView.getTag();
        }
        BrandCat bc = getGroup(groupPosition);
        groupHolder.name.setText(bc.name);
        groupHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // The FIRST branch takes precedence over isExpanded, so expanding a group does not restyle
        // it until FIRST is cleared and the list redraws.
        if(FIRST) {
            groupHolder.name.setTextColor(0xFF555555);
            groupHolder.indicator.setImageResource(R.drawable.icon_item_selected);
            if(TextUtils.isEmpty(bc.cat_id))
                groupHolder.indicator.setVisibility(View.VISIBLE);
            else
                groupHolder.indicator.setVisibility(View.INVISIBLE);
        } else if(isExpanded) {
            groupHolder.name.setTextColor(0xFF555555);
            groupHolder.indicator.setVisibility(View.VISIBLE);
            groupHolder.indicator.setImageResource(R.drawable.icon_item_selected);
        } else {
            groupHolder.name.setTextColor(0xFFD4D4D4);
            groupHolder.indicator.setVisibility(View.INVISIBLE);
            groupHolder.indicator.setImageResource(R.drawable.icon_item_unselected);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final TextView child;
        // Only a recycled TextView is reused; any other view type is replaced with a fresh
        // TextView.
        if(convertView != null && convertView instanceof TextView) {
            child = (TextView)convertView;
        } else {
            child = new TextView(parent.getContext());
            convertView = child;
        }
        // Position 0 always shows the all-sizes label and never reads the size list.
        if(childPosition == 0)
            child.setText("全部尺码");
        else {
            BrandCat.SizeItem item = getChild(groupPosition, childPosition - 1);
            child.setText(item.name);
        }
        child.setGravity(Gravity.CENTER);
        child.setTextColor(0xFF555555);
        child.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // A new listener is attached on every bind, capturing this bind's positions, so a recycled
        // view reports the row it currently shows.
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cat_id = getGroup(groupPosition).cat_id;
                String cat_name = getGroup(groupPosition).name;
                // For real sizes the reported name is read back from the TextView, which holds the
                // SizeItem name set above.
                String size_name = childPosition == 0? "": child.getText().toString();
                mListener.onChild(cat_id, cat_name, size_name);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupHolder {
        public ImageView indicator;
        public TextView name;
    }
}
