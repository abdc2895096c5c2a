/*
 * Base for product-detail panels: the constructor keeps the root view, its context, the provider
 * and the provider's inflater, then registers the panel on the provider's event bus for the ids
 * from getObservEvents, skipping registration when that array is empty. Subclasses override
 * onEvent and update; the base versions do nothing.
 */
package com.synerel.hd.product.ui.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.synerel.hd.product.model.IDetailProvider;

/**
 * 显示商品信息的基类，具体功能需要子类完成
 */
public abstract class BaseDetailPanel implements IDetailPanel, IDetailProvider.IDetailObserver {

    protected View mRoot;    
    protected IDetailProvider mProvider;
    protected Context mContext;
    protected LayoutInflater mInflater;
    
    public BaseDetailPanel(View root, IDetailProvider provider) {
        mProvider = provider;
        mRoot = root;
        mContext = root.getContext();
        mInflater = provider.getLayoutInflater();
        observEventIfNeed();
    }
    
    private void observEventIfNeed() {
        final int[] events = getObservEvents();
        if(events.length > 0) {
            mProvider.getEventBus().observeEvent(this, events);
        }
    }
    
    /**
     * Called from the base constructor before subclass fields are assigned, so overrides must
     * return values that do not depend on those fields.
     */
    public int[] getObservEvents() {
        return new int[0];
    }
    
    protected View findViewById(int id) {
        return mRoot.findViewById(id);
    }

    @Override
    public void onEvent(int event) {
    }

    @Override
    public void update() {
    }
    
    @Override
    public void destroy() {
        
    }
}
