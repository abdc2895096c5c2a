/*
 * Adapts PropertyEntity items to MultiChooseAdapter, supplying the entity's name as its display
 * text and its id as its unique key.
 */
package com.synerel.hd.product.ui.adapter;

import android.content.Context;

import com.synerel.hd.product.model.entity.PropertiesFilterEntity;

import java.util.List;

/**
 * 属性多选适配器
 */
public class ChoosePropertyAdapter extends MultiChooseAdapter<PropertiesFilterEntity.PropertyEntity> {

    private Context mContext;
    public ChoosePropertyAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public ChoosePropertyAdapter(Context context,List<PropertiesFilterEntity.PropertyEntity>  objects) {
        super(context, objects);
        this.mContext =context;
    }


    /**
     * 返回选中的名字
     *
     * @param i
     * @return
     */
    @Override
    public String getItemName(int i) {
        return getItem(i).name;
    }

    /**
     * 返回item的唯一ID，隐藏化
     *
     * @param item
     * @return
     */
    @Override
    public String getUniqueId(PropertiesFilterEntity.PropertyEntity item) {
        return item.id;
    }
}
