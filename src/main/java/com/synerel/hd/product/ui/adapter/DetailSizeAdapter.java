/*
 * Shows one button per SkuStock and keeps a single selected index. A type of 0 is selectable,
 * while types 1 and 2 are drawn disabled. When mCheck is false, every item counts as type 0 and
 * the stock popup is not shown. updateData preselects an item only when exactly one is selectable.
 * A click on a selectable button shows the remaining-stock popup; if the button was not already
 * selected, it also becomes the selection, the list redraws, and the optional IItemClick hears the
 * position.
 */
package com.synerel.hd.product.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.synerel.hd.product.model.entity.SkuStock;
import com.synerel.hd.product.ui.view.MultiStateButton;
import com.synerel.hd.product.ui.view.SkuPopView;

import java.util.ArrayList;

public class DetailSizeAdapter extends BaseAdapter{
    /**
     * Index into mData, or -1 for no selection; it is an instance field, unlike the static
     * SELECTED in CatSizeAdapter.
     */
    private int SELECTED = -1;

    ArrayList<SkuStock> mData;
    SkuPopView mPop;
    IItemClick mItemClick;
    boolean mCheck = true;


    public DetailSizeAdapter(Context context, SkuPopView popView, ArrayList<SkuStock> data) {
        SELECTED = -1;
        this.mData = data;
        this.mPop = popView;
    }

    public void setCheck(boolean check) {
        mCheck = check;
    }

    public boolean hasLoadData() {
        return mData != null;
    }


    public int getSelect() {
        return SELECTED;
    }

    public void updateData(ArrayList<SkuStock> data) {
        this.mData = data;
        // The selection is recomputed before notifyDataSetChanged, so the redraw already shows the
        // new state.
        selectOnlyOne();
        notifyDataSetChanged();
    }

    /**
     * The selection is cleared first, so a failed lookup leaves nothing selected. It returns true
     * only for the first item whose sku_id equals the argument and whose effective type is 0.
     * Every item's sku_id must be non-null.
     */
    public boolean selectItemById(String sku_id) {
        SELECTED = -1;
        if(!isEmpty()) {
            int cnt = getCount();
            int type;
            for(int i = 0; i < cnt; ++i) {
                SkuStock st = getItem(i);
                if(st.sku_id.equals(sku_id)) {
                    type = validType(st.type);
                    if(type == 0) {
                        SELECTED = i;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unused")
    void setDefaultSelect() {
        if(isEmpty())
            SELECTED = -1;
        else {
            int cnt = getCount();
            if(!(SELECTED >= 0 && SELECTED < cnt && validType(getItem(SELECTED).type) == 0)) {
                SELECTED = -1;
                for(int i = 0; i < cnt; ++i) {
                    if(validType(getItem(i).type) == 0) {
                        SELECTED = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Selects the sole selectable item, or nothing when there are zero or several. Types [1,0,2]
     * give 1, while [0,1,0] give -1.
     */
    void selectOnlyOne() {
        if(isEmpty())
            SELECTED = -1;
        else {
            int cnt = getCount();
            boolean has = false;
            SELECTED = -1;
            for(int i = 0; i < cnt; ++i) {
                if(validType(getItem(i).type) == 0) {
                    if(has) {
                        SELECTED = -1;
                        break;
                    }
                    has = true;
                    SELECTED = i;
                }
            }
        }
    }

    int validType(int type) {
        // With checking off, every stock type counts as selectable.
        return mCheck? type: 0;
    }

    @Override
    public int getCount() {
        return mData == null? 0: mData.size();
    }

    @Override
    public SkuStock getItem(int position) {
        // No null check; callers stay within getCount, which is 0 when mData is null.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiStateButton button;
        if(convertView == null) {
            button = new MultiStateButton(parent.getContext());
            button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView = button;
        } else
            button = (MultiStateButton)convertView;
        SkuStock skuStock = getItem(position);
        button.setText(skuStock.sku_name);
        // The listener is cleared first so a recycled button that is now disabled does not stay
        // clickable.
        button.setOnClickListener(null);
        int type = validType(skuStock.type);
        if(type == 1) {
            button.setState(MultiStateButton.STATE_DISABLED);
        } else if(type == 2) {
            button.setState(MultiStateButton.STATE_DISABLED);
        } else {
            if(SELECTED == position)
                button.setState(MultiStateButton.STATE_SELECTED);
            else
                button.setState(MultiStateButton.STATE_DEFAULT);
            button.setOnClickListener(onClickListener);
        }
        // The position tag is what onClickListener reads back to find the item.
        button.setTag(position);
        return convertView;
    }

    final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer pos = (Integer)v.getTag();
            int l = getItem(pos).leavings;
            // Re-tapping the selected button only shows the popup; there is no redraw and no
            // callback.
            if(pos == SELECTED) {
                showLeavingView(v, l);
            } else {
                showLeavingView(v, l);
                SELECTED = pos;
                notifyDataSetChanged();
                if(mItemClick!=null){
                    mItemClick.itemClick(pos);
                }
            }
        }
    };

    void showLeavingView(View anchor, int leaf) {
        if(mCheck) {
            // Passes the tapped button as the anchor and the item's leavings count.
            mPop.show(anchor, leaf);
        }
    }

    public interface IItemClick{
        void itemClick(int position);
    }

    public void setiItemClick(IItemClick iItemClick) {
        mItemClick = iItemClick;
    }
}
