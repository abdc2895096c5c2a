/*
 * Base ListView adapter of selectable MultiStateButtons in which item 0 excludes every other item.
 * Choosing item 0 deselects the rest, choosing any other item deselects item 0, and item 0 is
 * chosen again whenever the selection becomes empty. mAllItems holds a copy of the items and
 * mChosenItems the selected ones, capped at maxChooseNum with a toast when the cap is reached.
 * Subclasses supply getUniqueId, used to match preset choices, and getItemName, used for button
 * text. getChosenItems reports an empty list while item 0 is chosen among two or more items.
 */
package com.synerel.hd.product.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.synerel.hd.common.base.VipBaseAdapter;
import com.synerel.hd.main.manager.ToastManager;
import com.synerel.hd.product.ui.view.MultiStateButton;

import java.util.ArrayList;
import java.util.List;

/**
 * getUniqueId must not return null for any item in mAllItems, because initChosenItems calls equals
 * on its result.
 */
public abstract class MultiChooseAdapter<T> extends VipBaseAdapter {

    protected int maxChooseNum = 5;

    protected Context mContext;

    protected List<T> mAllItems;

    /**
     * Holds the instances from mAllItems, not copies; contains and remove rely on T's equals.
     */
    protected List<T> mChosenItems = new ArrayList<>();

    public MultiChooseAdapter(Context context) {
        this(context, null);
    }

    /**
     * The list is copied, so later changes to allItems are not seen. The chosen list is always
     * empty at this point, so item 0 is chosen whenever there are two or more items.
     */
    public MultiChooseAdapter(Context context, List<T> allItems) {
        mContext = context;
        mAllItems = new ArrayList<>();
        if (allItems != null) {
            mAllItems.addAll(allItems);
        }

        if (mChosenItems.size() == 0) {
            chooseFirstItem();
        }
    }

    /**
     * Preset choices are matched by unique id, and the matching instances from the new data are
     * kept. If none match or chosenItems is null, item 0 is chosen again when there are two or
     * more items.
     */
    public void setDataListAndChosenItems(@NonNull List<T> newDataList, @Nullable List<T> chosenItems) {
        mAllItems.clear();
        mAllItems.addAll(newDataList);
        initChosenItems(chosenItems);
        if (mChosenItems.size() == 0) {
            chooseFirstItem();
        }
        notifyDataSetChanged();
    }

    /**
     * An existing selection is kept; only an empty one falls back to item 0.
     */
    public void reSetChoosenItems() {
        if (mChosenItems.size() == 0) {
            chooseFirstItem();
        }
        notifyDataSetChanged();
    }

    public boolean containChosenItem(T t) {
        return mChosenItems.contains(t);
    }

    @Override public T getItem(int position) {
        return mAllItems != null ? mAllItems.get(position) : null;
    }

    public void setMaxChooseNum(int maxNum) {
        maxChooseNum = maxNum;
    }

    @Override public int getCount() {
        return mAllItems != null ? mAllItems.size() : 0;
    }

    @Override public long getItemId(int position) {
        // Always 0, so ids do not tell rows apart.
        return 0;
    }

    private void chooseFirstItem() {
        // A single item is never chosen automatically; it starts unselected and chooseItem toggles
        // it.
        if (mAllItems.size() > 0 && getCount() != 1) {
            mChosenItems.add(mAllItems.get(0));
        }
    }

    public void initChosenItems(List<T> chosenItems) {
        mChosenItems.clear();
        if (chosenItems != null) {
            // The loop runs over mAllItems, so the chosen order follows the data order, not
            // chosenItems. Two presets with the same id add the matching item twice.
            for(T allitem : mAllItems) {
                for(T itemInit : chosenItems) {
                    if (getUniqueId(itemInit).equals(getUniqueId(allitem)))
                        mChosenItems.add(allitem);
                }
            }
        }
    }

    /**
     * 根据item获取唯一性Id，用于比较是否为同一项
     */
    public abstract String getUniqueId(T item);

    private void clearChosenItems() {
        mChosenItems.clear();
    }

    /**
     * 重写此方法定义更清晰的提示
     */
    public String getToastTips() {
        // null makes chooseItem build the default "最多选择N个" message from maxChooseNum.
        return null;
    }

    /**
     * 返回该位置显示的名称
     */
    public abstract String getItemName(int position);

    public List<T> getChosenItems() {
        // Among two or more items, a selection containing item 0 counts as nothing specific, so
        // the list is cleared before it is returned. The returned list is mChosenItems itself.
        if (mAllItems == null || mAllItems.isEmpty() || (getCount() > 1 && mChosenItems.contains(mAllItems.get(0)))) {
            mChosenItems.clear();
        }
        return mChosenItems;
    }

    public int getChosenItemsSize() {
        // Applies the same test as getChosenItems but does not clear. For example, with three
        // items, a selection holding item 0 gives 0, and one holding items 1 and 2 gives 2.
        return (mAllItems == null || mAllItems.isEmpty() || (getCount() > 1 && mChosenItems.contains(mAllItems.get(0))))
                ? 0
                : mChosenItems.size();
    }

    /**
     * 点击第一项时只选第一项，点击非第一项时，第一项取消选中
     * @param position
     */
    public void chooseItem(int position) {
        // For example, with items A, B and C and [A] chosen, choosing 1 gives [B]. Choosing 1
        // again removes B, the selection is then empty, so A is re-added, giving [A].
        if (getCount() > 0) {
            // 只有一项时切换其选中状态
            if (getCount() == 1 && position == 0) {
                if (!mChosenItems.remove(mAllItems.get(position))) {// 移除失败说明之前没有被选中，则添加
                    mChosenItems.add(mAllItems.get(position));
                }
                notifyDataSetChanged();
                return;
            }
            if (position == 0) {// 选择第一项
                mChosenItems.clear();
                mChosenItems.add(mAllItems.get(0));
            } else {// 多项选择
                mChosenItems.remove(mAllItems.get(0));// 选择其余项时，第一项取消选中
                if (!mChosenItems.remove(mAllItems.get(position))) {// 移除失败说明之前没有被选中，则添加
                    // The count is taken after item 0 is removed. With the default cap of 5 and
                    // five items chosen, a sixth item is refused and the toast is shown.
                    if (mChosenItems.size() < maxChooseNum) {// 多选限制
                        mChosenItems.add(mAllItems.get(position));
                    } else {
                        String msg = getToastTips() != null ? getToastTips() : "最多选择"+maxChooseNum +"个";
                        ToastManager.show(mContext, msg);
                    }
                }
                if (mChosenItems.size() == 0) {
                    mChosenItems.add(mAllItems.get(0));
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent);
    }

    View bindItemView(int position, View convertView, ViewGroup parent) {
        MultiStateButton tvBtn;
        // New buttons fill the row width. A recycled convertView is assumed to be a
        // MultiStateButton created here.
        if (convertView == null) {
            tvBtn = new MultiStateButton(parent.getContext());
            tvBtn.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            convertView = tvBtn;
        } else {
            tvBtn = (MultiStateButton) convertView;
        }
        // The state is set in both branches because buttons are reused across positions.
        if (containChosenItem(getItem(position))) {
            tvBtn.setState(MultiStateButton.STATE_SELECTED);
        } else {
            tvBtn.setState(MultiStateButton.STATE_DEFAULT);
        }
        tvBtn.setText(getItemName(position));
        return convertView;
    }
}
