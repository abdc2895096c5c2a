/*
 * Supplies one address wheel with text from a list of P_C_D_S_Info.Item. The type fixed at
 * construction chooses whether each item shows its province, city, district or street name. The
 * item count is taken from the list size, so an unset list gives an empty wheel.
 */
package com.synerel.hd.addrcenter.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.model.entity.P_C_D_S_Info;
import com.synerel.hd.addrcenter.ui.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class AddressWheelAdapter extends AbstractWheelTextAdapter {
    public static final int TYPE_PROVINCE = 0;
    public static final int TYPE_CITY = 1;
    public static final int TYPE_DISTRICT = 2;
    public static final int TYPE_STREET = 3;

    ArrayList<P_C_D_S_Info.Item> mData;

    int mType;

    public AddressWheelAdapter(Context context, int type) {
        super(context, R.layout.address_wheel_item, 0);
        setItemTextResource(R.id.item_name);
        mType = type;
    }

    /**
     * The list is kept as given and read on every call; the caller passes a new list rather than
     * mutating this one.
     */
    public void setData(ArrayList<P_C_D_S_Info.Item> data) {
        mData = data;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        // Each item view is tagged with its index in the list.
        view.setTag(index);
        return view;
    }

    public P_C_D_S_Info.Item getItem(int position) {
        // Returns null for an index at or past the count; with no data, the count is 0 and
        // getItem(0) is null.
        return position >= getItemsCount() ? null : mData.get(position);
    }

    @Override
    protected CharSequence getItemText(int index) {
        CharSequence text = null;
        // The type picks which name field to show; an unknown type leaves text null.
        switch (mType) {
            case TYPE_PROVINCE:
                text = mData.get(index).province_name;
                break;
            case TYPE_CITY:
                text = mData.get(index).city_name;
                break;
            case TYPE_DISTRICT:
                text = mData.get(index).district_name;
                break;
            case TYPE_STREET:
                text = mData.get(index).street_name;
                break;
        }

        // A null or empty name is shown as a fixed placeholder text, so no row is blank.
        if (TextUtils.isEmpty(text)) {
            text = "无";
        }

        return text;
    }

    @Override
    public int getItemsCount() {
        return mData == null ? 0 : mData.size();
    }
}
