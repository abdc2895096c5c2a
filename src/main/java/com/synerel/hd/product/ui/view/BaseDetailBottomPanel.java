/*
 * Base for the product page's bottom button bars: it inflates the given layout without attaching
 * it to the parent, keeps the presenter, and lets subclasses bind their views in initView.
 */
package com.synerel.hd.product.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synerel.hd.product.controller.DetailPresenterWrapper;
import com.synerel.hd.product.model.IDetailBottomPanel;

public abstract class BaseDetailBottomPanel implements IDetailBottomPanel {

    DetailPresenterWrapper mDetail;

    View root;

    public BaseDetailBottomPanel(ViewGroup parent, int layoutId, DetailPresenterWrapper detail) {
        mDetail = detail;
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        this.root = v;
        // initView runs inside this constructor, before subclass field initializers, so any
        // subclass field it assigns must have no initializer or it would be reset.
        initView();
    }

    abstract void initView();

    View findViewById(int id) {
        return this.root.findViewById(id);
    }

    public View getView() {
        return root;
    }

    @Override public void updateView(OperaType type, Object... arg) {
    }
}
