/*
 * Shows a list of return reasons in a dialog and reports the tapped reason to the caller. The
 * constructor sets the layout before initView looks up the list and the close button. The inner
 * adapter reads the same list the caller passed in. Tapping a row calls ReasonCallback with that
 * row's reason and then dismisses the dialog, while the close icon dismisses without a callback.
 */
package com.synerel.hd.salesreturn.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.salesreturn.model.ReturnReason;

import java.util.List;

/**
 * 退货原因列表
 *
 */

public class ReturnReasonDialog extends Dialog{
    ListView listView;
    List<ReturnReason> list;
    ReasonCallback callback;
    ImageView closeDialog_IV;
    public ReturnReasonDialog(Context context,List<ReturnReason> list, ReasonCallback callback) {
        super(context, R.style.CustomUIStyle_SimpleCustomDialog);
        setContentView(R.layout.return_reason_list_dialog);
        this.list = list;
        this.callback = callback;
        initView();
    }

    private void initView(){
        listView =(ListView)findViewById(R.id.return_reason_lv);
        closeDialog_IV = (ImageView)findViewById(R.id.close_dialog_iv);
        closeDialog_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // A null list gets no adapter, so the dialog opens with an empty list.
        if(list != null){
            ReturnReasonListAdapter adapter = new ReturnReasonListAdapter();
            listView.setAdapter(adapter);
        }
    }

    /**
     * 定义原因选取事件接口类
     * 退货原因对话框在外部的执行处理方法
     */
    public interface ReasonCallback{
        /**
         * 选取原因后执行的操作
         * @param reason 用户选取的原因
         */
        void callback(ReturnReason reason);
    }

    private class ReturnReasonListAdapter extends BaseAdapter{
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions in the list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; only fresh rows are inflated, with no parent
            // passed.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.return_reason_item,null);
            }

            // Text and click listener are both reset on every bind, so a recycled row shows and
            // reports its current position rather than the one it was created for.
            TextView text = (TextView)convertView.findViewById(R.id.return_reason_tv);
            if(list != null && list.get(position) != null){
                text.setText(list.get(position).getReason());
            }
            // 事件监听
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, so the caller receives the reason while
                    // the dialog is still showing.
                    callback.callback(list.get(position));
                    dismiss();
                }
            });
            return convertView;
        }
    }
}
