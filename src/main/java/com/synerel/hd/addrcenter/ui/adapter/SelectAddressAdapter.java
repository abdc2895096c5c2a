/*
 * Turns the user-address list into a single-choice list. It tracks a selected UserAddress, seeded
 * from the controller's operated address, and shows the select icon on the matching row when
 * isShowDefault is set. Unlike its parent, it hides each row's colour tag and has no trailing add
 * row. updateData matches the selection against the reloaded list and falls back to the
 * controller's default address.
 */
package com.synerel.hd.addrcenter.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.addrcenter.model.IOperaClick;
import com.synerel.hd.addrcenter.model.entity.UserAddress;

public class SelectAddressAdapter extends UserAddressAdapter {
    /**
     * Field initializers run after the superclass constructor, so this reads the operated address
     * once the inherited list is already loaded.
     */
    UserAddress mSelectedItem = AddrController.getInstance().getOperaUserAddress();
    ImageView mIcon;

    boolean isShowDefault;
    String pageFrom;

    public SelectAddressAdapter(Context context, IOperaClick client, boolean isShowDefault, String pageFrom) {
        super(context, client);
        this.isShowDefault = isShowDefault;
        this.pageFrom = pageFrom;
    }

    @Override
    protected void initBack(Context context) {
        // Called from the superclass constructor before this class's fields are set, so it must
        // use only its argument. It builds a plain white rectangle with no stroke or rounded
        // corners.
        mBack = new GradientDrawable();
        mBack.setShape(GradientDrawable.RECTANGLE);
        mBack.setColor(Color.rgb(255, 255, 255));
    }
    public void setSelect(UserAddress item) {
        mSelectedItem = item;
        notifyDataSetChanged();
    }

    public UserAddress getSelectedItem() {
        return mSelectedItem;
    }

    void setIcon(ViewGroup parent, boolean s) {
        View icon = parent.findViewById(R.id.icon_select);
        // The icon is visible only when the row is the selection and isShowDefault is true.
        icon.setVisibility((s&&isShowDefault) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateData() {
        super.updateData();

        // isEmpty depends on getCount, which here is the bare list size, so an empty list clears
        // the selection.
        if (isEmpty()) {
            mSelectedItem = null;
        } else {
            // indexOf matches by UserAddress.equals, so the selection is swapped for the equal
            // instance in the new list, or for the default address when none matches.
            int position = mData.indexOf(mSelectedItem);
            if (position == -1) {
                mSelectedItem = AddrController.getInstance().getDefaultUserAddress();
            } else {
                mSelectedItem = mData.get(position);
            }
        }
    }

    @Override
    public int getCount() {
        // No extra add row is counted, so every position maps to an address and getItemViewType
        // always yields TYPE_NORMAL.
        return mData == null?0:mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = super.getView(position, convertView, parent);
        ViewHolder tag = (ViewHolder) root.getTag();
        // The coloured tag strip inherited from the parent row is hidden.
        tag.tag.setVisibility(View.GONE);

        boolean s = getItem(position).equals(mSelectedItem);
        setIcon((ViewGroup) root, s);
        return root;
    }
}
