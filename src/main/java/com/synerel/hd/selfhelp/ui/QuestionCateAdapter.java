/*
 * Feeds question categories to a list: each row shows a category's qs_content as its title and
 * passes its sub questions to a nested grid with its own QuestionEntranceAdapter. Rows are
 * recycled through a Holder kept in the view tag, so the title view, grid and inner adapter are
 * created once per row view and only refilled when the row is reused.
 */
package com.synerel.hd.selfhelp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.mycoupon.ui.FxdGridView;
import com.synerel.hd.selfhelp.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per question category: its title, then its sub questions as buttons.
 * Holds the caller's list, so a refill of that list plus notifyDataSetChanged shows the new data.
 */
public class QuestionCateAdapter extends BaseAdapter {
    private Context context;
    private List<Question> list;

    public QuestionCateAdapter(Context context, List<Question> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here, but getItem and getView still index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflating against parent with attachToRoot false keeps the row layout's own layout
            // params and lets the list attach the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_question_cate_layout, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.question_cate_title);
            holder.grid = (FxdGridView) convertView.findViewById(R.id.question_cate_gv);
            // Each row view owns one inner adapter, so a recycled row refills that adapter through
            // refreshData instead of getting a new one.
            holder.adapter = new QuestionEntranceAdapter(context);
            holder.grid.setAdapter(holder.adapter);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Question question = list.get(position);
        holder.title.setText(question.qs_content);
        // A null subLevel is passed on as an empty list, so refreshData always receives a non-null
        // list.
        holder.adapter.refreshData(question.subLevel == null ? new ArrayList<Question>() : question.subLevel);
        return convertView;
    }

    class Holder {
        TextView title;
        FxdGridView grid;
        QuestionEntranceAdapter adapter;
    }
}
