/*
 * Backs a list of question buttons. refreshData replaces the rows and notifies the list, and
 * getView sets each row's button text to the question's qs_content. A tap builds a query string
 * from that question's qs_id and qs_content and opens it in CustomServiceH5Activity, using the
 * content as the title. The adapter keeps its own list and copies items into it, so later changes
 * to the caller's list don't show until refreshData runs again.
 */
package com.synerel.hd.selfhelp.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.selfhelp.model.Question;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class QuestionEntranceAdapter extends BaseAdapter{
    private static final String TAG = QuestionEntranceAdapter.class.getSimpleName();
    private List<Question> list;
    private Context context;
    public QuestionEntranceAdapter(Context context) {
        list = new ArrayList<Question>();
        this.context=context;
    }

    /**
     * Clears and refills the internal list rather than keeping arr, then notifies observers so the
     * visible rows rebind. It returns this so calls can be chained.
     */
    public QuestionEntranceAdapter refreshData(List<Question> arr){
        list.clear();
        list.addAll(arr);
        this.notifyDataSetChanged();
        return this;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list==null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay fixed across refreshData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row inflates the layout once and stores its button in a holder in the tag; a
        // recycled row reuses that holder. This is why the text and the listener below are set
        // again on every call.
        if (convertView == null) {
            holder=new Holder();
            convertView= LayoutInflater.from(context).inflate(R.layout.adapter_question_entrance_layout,null);
            holder.btn=(Button) convertView.findViewById(R.id.question_item_btn);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        holder.btn.setText(list.get(position).qs_content);
        // The listener captures position and reads list when the click happens, so it acts on
        // whatever question sits at that index at tap time.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logs.d(TAG,position + " , "+list.get(position));
                // Both query values are URL-encoded with the platform default charset, so spaces
                // and non-ASCII question text stay intact in the query string.
                String url="http://m.shop.example/vipservicelist.html?qs="+ URLEncoder.encode(list.get(position).qs_id)
                        +"&qc="+URLEncoder.encode(list.get(position).qs_content);

                gotoH5(url,list.get(position).qs_content);

            }
        });
        return convertView;
    }

    /**
     * Starts the page through the adapter's context, passing the URL and title as extras under the
     * keys CustomServiceH5Activity defines.
     */
    private void gotoH5(String url,String title){
        Intent intent = new Intent(context, CustomServiceH5Activity.class);
        intent.putExtra(CustomServiceH5Activity.URL, url);
        intent.putExtra(CustomServiceH5Activity.TITLE, title);
        context.startActivity(intent);

    }

    class Holder{
        Button btn;
    }
}
