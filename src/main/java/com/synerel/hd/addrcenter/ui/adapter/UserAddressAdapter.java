/*
 * Lists the user's saved addresses from AddrController, followed by one trailing add row. Normal
 * rows show consignee, mobile, address and a transport-day label, with a coloured top tag cycling
 * through blue, orange and green. Edit, delete and add record the affected address as the
 * controller's operated address before calling the matching IOpera callback. updateData reloads
 * the list from the controller and redraws.
 */
package com.synerel.hd.addrcenter.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.model.IOpera;
import com.synerel.hd.addrcenter.model.entity.UserAddress;

import java.util.ArrayList;

public class UserAddressAdapter extends BaseAdapter {

    static final int RADIUS = 6;

    /**
     * Two view types keep recycled add-row views and address-row views apart.
     */
    static final int TYPE_NORMAL = 0; // 普通类型
    static final int TYPE_ADD = 1; // 添加类型
    static final int TYPE_COUNT = 2;

    /**
     * Filled in the constructor with blue, orange and green; rows pick one by position modulo 3.
     */
    GradientDrawable[] BACKGROUND = new GradientDrawable[3];

    /**
     * Indexed directly by UserAddress.transport_day, so valid values are 0 to 3; indices 0 and 1
     * show the same string.
     */
    static final int[] TRANSPORT_DAY = new int[]{
            R.string.transport_day,
            R.string.transport_day,
            R.string.transport_day_weekend,
            R.string.transport_day_work,
    };

    LayoutInflater mInflater;
    GradientDrawable mBack;
    IOpera mOperator;
    GradientDrawable mGreenBack;
    GradientDrawable mOrangeBack;
    GradientDrawable mBlueBack;
    ArrayList<UserAddress> mData;

    public UserAddressAdapter(Context context, IOpera client) {
        mInflater = LayoutInflater.from(context);
        mOperator = client;

        // Overridable and called from the constructor, so an override runs before its subclass's
        // own fields are initialised.
        initBack(context);

        mBlueBack = new GradientDrawable();
        mBlueBack.setShape(GradientDrawable.RECTANGLE);
        mBlueBack.setColor(Color.rgb(99, 191, 255));
        // The eight radii are x/y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the two top corners are rounded.
        mBlueBack.setCornerRadii(new float[]{RADIUS,RADIUS,RADIUS,RADIUS,0,0,0,0});

        mOrangeBack = new GradientDrawable();
        mOrangeBack.setShape(GradientDrawable.RECTANGLE);
        mOrangeBack.setColor(Color.rgb(255, 158,99));
        mOrangeBack.setCornerRadii(new float[]{RADIUS,RADIUS,RADIUS,RADIUS,0,0,0,0});

        mGreenBack = new GradientDrawable();
        mGreenBack.setShape(GradientDrawable.RECTANGLE);
        mGreenBack.setColor(Color.rgb(154, 209, 124));
        mGreenBack.setCornerRadii(new float[]{RADIUS,RADIUS,RADIUS,RADIUS,0,0,0,0});

        BACKGROUND[0] = mBlueBack;
        BACKGROUND[1] = mOrangeBack;
        BACKGROUND[2] = mGreenBack;

        mData = AddrController.getInstance().getUserAddressList();
    }

    protected void initBack(Context context) {
        mBack = new GradientDrawable();
        mBack.setShape(GradientDrawable.RECTANGLE);
        mBack.setStroke(1, context.getResources().getColor(R.color.divider));
        mBack.setColor(Color.rgb(255, 255, 255));
        mBack.setCornerRadius(RADIUS);
    }

    public void updateData() {
        mData = AddrController.getInstance().getUserAddressList();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the list size for the add row; with a null list, only the add row is
        // shown.
        return mData == null?1:mData.size()+1;
    }

    @Override
    public UserAddress getItem(int position) {
        // Valid only for positions below the list size; getView calls it only for normal rows.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The position equal to the list size, or any position when the list is null, is the add
        // row.
        return (mData != null && position<mData.size())? TYPE_NORMAL: TYPE_ADD;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        switch (type) {
            case TYPE_ADD:
                // The click listener is attached only when the view is inflated; a recycled add
                // row keeps it.
                if (convertView==null) {
                    convertView = mInflater.inflate(R.layout.user_address_add_item, parent, false);
                    convertView.setBackgroundDrawable(mBack);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The operated address is cleared before addAddress, so the controller
                            // holds no address for the add flow.
                            AddrController.getInstance().setOperaUserAddress(null);
                            mOperator.addAddress();
                        }
                    });
                }
                return convertView;

            case TYPE_NORMAL:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.user_address_item, parent, false);
                    convertView.setBackgroundDrawable(mBack);

                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
        }
        // For example, position 4 gives 4 % 3 = 1, which is the orange background.
        holder.tag.setBackgroundDrawable(BACKGROUND[position%BACKGROUND.length]);
        UserAddress info = getItem(position);
        holder.name.setText(info.consignee);
        holder.phone.setText(info.mobile);
        // With no full_name, only address is shown; otherwise the two are joined with no
        // separator.
        String a = info.full_name==null?info.address:info.full_name+info.address;
        holder.address.setText(a);
        holder.transport_day.setText(TRANSPORT_DAY[info.transport_day]);

        // Tags are reset on every bind, so a recycled row's buttons act on the address currently
        // shown.
        holder.edit.setTag(info);
        holder.edit.setOnClickListener(mEditListener);

        holder.delete.setTag(info);
        holder.delete.setOnClickListener(mDelListener);

        return convertView;
    }

    /**
     * One shared listener for all rows; the address comes from the clicked view's tag.
     */
    final View.OnClickListener mEditListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserAddress info = (UserAddress) v.getTag();
            AddrController.getInstance().setOperaUserAddress(info);
            mOperator.editAddress(info);
        }
    };

    final View.OnClickListener mDelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UserAddress info = (UserAddress) v.getTag();
            AddrController.getInstance().setOperaUserAddress(info);
            mOperator.deleteAddress(info);
        }
    };

    /**
     * Caches the row's child views so a recycled row is bound without repeated lookups.
     */
    static final class ViewHolder {
        public View tag;
        public TextView name;
        public TextView phone;
        public TextView address;
        public TextView transport_day;
        public TextView edit;
        public TextView delete;

        public ViewHolder(View root) {
            tag = root.findViewById(R.id.tag_color);
            name = (TextView)root.findViewById(R.id.user_name);
            phone = (TextView)root.findViewById(R.id.user_phone);
            address = (TextView)root.findViewById(R.id.user_address_detail);
            transport_day = (TextView)root.findViewById(R.id.user_address_transport_day);
            edit = (TextView)root.findViewById(R.id.user_edit);
            delete = (TextView)root.findViewById(R.id.user_del);
        }
    }
}
