/*
 * Base for list-picking dialogs: onCreate stacks an optional title, a ListView and an optional
 * bottom view in a LinearLayout, and subclasses supply row views and click handling. Items live in
 * a private copy that setData refills. The internal adapter delegates each row to the abstract
 * getView, and when the first row is built it caps the list's height at MAX_ROWS rows if there are
 * more items. A click passes the row's position and item to onItemClick.
 */
package com.synerel.hd.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.synerel.hd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表选择弹窗: 标题 + 列表 + 底部视图(可无). 子类提供行视图并处理点击.
 */
public abstract class CommonListDialog<E> extends Dialog {

    /** 列表最多显示的行数 */
    private static final int MAX_ROWS = 5;

    protected Activity activity;
    protected LayoutInflater inflater;
    /**
     * Subclasses may change this before onCreate runs; its root must be a LinearLayout because
     * onCreate casts it.
     */
    protected int layout_id = R.layout.dialog_commonlist_layout;
    /**
     * Shared listener that closes the dialog, meant to be attached to buttons in the title or
     * bottom views.
     */
    protected View.OnClickListener dismiss = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Private copy of the items, never null; setData replaces its contents rather than keeping the
     * caller's list.
     */
    private List<E> data = new ArrayList<E>();

    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public E getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The dialog's own getView overload builds the row, with the item already looked up
            // for this position.
            View view = CommonListDialog.this.getView(position, convertView, getItem(position), parent);
            // The cap is computed once per pass, from the first row, and applied to parent, which
            // is the ListView.
            if (position == 0) {
                limitListHeight(view, parent);
            }
            return view;
        }
    };

    public CommonListDialog(Activity context) {
        super(context, R.style.dialog);
        activity = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A throwaway FrameLayout is used as parent so that the root keeps the layout params from
        // the XML, which setContentView reuses below.
        LinearLayout root = (LinearLayout) inflater.inflate(layout_id, new FrameLayout(activity), false);
        View title = getTitleView(root);
        // Title and bottom views are optional; the dialog adds them itself, so subclasses must
        // return views that are not yet attached.
        if (title != null) {
            root.addView(title);
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps directly to data because the list has no header views.
                CommonListDialog.this.onItemClick(parent, view, position, data.get(position));
            }
        });
        // WRAP_CONTENT lets short lists shrink; limitListHeight replaces this height only when
        // there are more than MAX_ROWS items.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View bottom = getBottomView(root);
        if (bottom != null) {
            root.addView(bottom);
        }
        // The root's own params from the layout decide the dialog content size.
        setContentView(root, root.getLayoutParams());
    }

    /**
     * A null list clears the dialog; this may be called before or after the dialog is shown.
     */
    public void setData(List<E> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 行数超过MAX_ROWS时把列表高度限制为MAX_ROWS行
     */
    protected void limitListHeight(View convertView, ViewGroup parent) {
        if (data.size() > MAX_ROWS) {
            convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Row height is measured unconstrained and multiplied by MAX_ROWS: with 8 items and a
            // 48 px row the list becomes 240 px tall and scrolls.
            int height = convertView.getMeasuredHeight() * MAX_ROWS;
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            // Params are only reset when the height differs, which avoids a layout request on
            // every bind of the first row.
            if (params.height != height) {
                params.height = height;
                parent.setLayoutParams(params);
            }
        }
    }

    protected View getBottomView(ViewGroup parent) {
        return null;
    }

    /**
     * Called from onCreate with the root as parent; return null for no title.
     */
    protected abstract View getTitleView(ViewGroup parent);

    protected abstract View getView(int position, View convertView, E item, ViewGroup parent);

    protected abstract void onItemClick(AdapterView<?> parent, View view, int position, E item);
}
