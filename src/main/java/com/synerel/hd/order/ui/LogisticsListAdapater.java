/*
 * Feeds a list view with order tracking timeline entries. setList stores and reverses the entries,
 * getView inflates or reuses a row, and initViewHolder fills in its time, remark and user text.
 * The row at position 0 gets the focused icon and green text, and every other row gets the normal
 * icon and the sub-content color. setList must run before the adapter is used, since getCount
 * reads the list directly.
 */
package com.synerel.hd.order.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.order.model.entity.OrdersTrackBean;

import java.util.Collections;
import java.util.List;

//订单物流的自定义ListAdater
public class LogisticsListAdapater extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    List<OrdersTrackBean.OrderOverTimeLine> list;

    public LogisticsListAdapater(Context context){
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Reverses the given list in place, so the caller's list changes order too, and passing the
     * same list twice restores its first order; a null list fails here.
     */
    public void setList(List<OrdersTrackBean.OrderOverTimeLine> list) {
        this.list = list;
        Collections.reverse(this.list);
    }

    @Override
    public int getCount() {
        // Throws if setList has not been called yet, since list starts out null.
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; the holder is kept in the tag so
        // recycled rows skip the lookups.
        if(v == null){
            viewHolder = new ViewHolder();
            v = inflater.inflate(R.layout.order_logistics_item,null);
            viewHolder.logisticsTrackTime_TV = (TextView) v.findViewById(R.id.logistics_track_time_tv);
            viewHolder.logisticsTrackRemark_TV = (TextView) v.findViewById(R.id.logistics_track_remark_tv);
            viewHolder.logisticsTrackUser_TV = (TextView) v.findViewById(R.id.logistics_track_user_tv);
            viewHolder.logisticsRound_IV = (ImageView) v.findViewById(R.id.logistics_round_iv);
            v.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) v.getTag();
        }
        // Runs for new and recycled rows alike, which is why both branches below set the icon and
        // the colors.
        initViewHolder(v,viewHolder,i);
        return v;

    }

    private void initViewHolder(View view,ViewHolder viewHolder,int position){
        // A position past the end leaves the row as it was.
        if(list.size() > position){
            OrdersTrackBean.OrderOverTimeLine child = list.get(position);
            viewHolder.logisticsTrackTime_TV.setText(child.time);
            viewHolder.logisticsTrackRemark_TV.setText(child.remark);
            viewHolder.logisticsTrackUser_TV.setText(child.user);

            //初始化图标
            if(position == 0){
                viewHolder.logisticsRound_IV.setImageResource(R.drawable.order_logistics_icon_focused);
                viewHolder.logisticsTrackRemark_TV.setTextColor(mContext.getResources().getColor(R.color.green));
                viewHolder.logisticsTrackTime_TV.setTextColor(mContext.getResources().getColor(R.color.green));
            }else{
                viewHolder.logisticsRound_IV.setImageResource(R.drawable.order_logistics_icon_normal);
                viewHolder.logisticsTrackRemark_TV.setTextColor(mContext.getResources().getColor(R.color.sdk_content_textcolor_sub));
                viewHolder.logisticsTrackTime_TV.setTextColor(mContext.getResources().getColor(R.color.sdk_content_textcolor_sub));
            }
        }
    }

    private class ViewHolder{
        public TextView logisticsTrackTime_TV;
        public TextView logisticsTrackRemark_TV;
        public TextView logisticsTrackUser_TV;
        public ImageView logisticsRound_IV;
    }
}
