/*
 * Binds a list of GiftCard entries to rows that show the card's amount as images, its card id and
 * its end date. getView reuses rows through Holder, resets them, then calls setMoney. setMoney
 * splits the money string into up to four characters and loads one digit drawable per character by
 * name through getResourceByReflect. Rows show a checkbox only when the adapter was built with the
 * GIFTCARD_SELECT mode, and its state comes from each card's isSelected().
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.mycoupon.model.entity.GiftCard;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 
 * Title: GiftCardAdapter.java
 * 
 * Description: 礼品卡适配器
 * 
 */
public class GiftCardAdapter extends BaseAdapter {
    /**
     * Mode value passed as the third constructor argument; only this value makes getView show the
     * per-row checkbox.
     */
    public static final int GIFTCARD_SELECT = 1;
    private Context context = null;
    private List<GiftCard> mDatas = null;
    private int fromType = 0;// 当前界面标识,此界面是否作为选择礼品卡界面使用

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Leaves fromType at 0, so rows never show the checkbox. The adapter keeps the caller's list
     * itself, so the caller changes that list and then calls notifyDataSetChanged.
     */
    public GiftCardAdapter(Context context, List<GiftCard> items) {
        super();
        this.context = context;
        mDatas = items;
    }

    /**
     * Same as the two-argument form, but from chooses the mode; any value other than
     * GIFTCARD_SELECT hides the checkbox.
     */
    public GiftCardAdapter(Context context, List<GiftCard> items, int from) {
        super();
        this.context = context;
        mDatas = items;
        fromType = from;
    }

    @Override
    public int getCount() {
        // items must be non-null, since the count, item and view lookups all read it directly.
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = null;
        // A new row is inflated once, and its views are cached in a Holder stored as the view's
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_gift_card_item_layout, null);
            holder.yuanIV[0] = (ImageView) convertView.findViewById(R.id.yuan_tag);
            holder.yuanIV[1] = (ImageView) convertView.findViewById(R.id.yuan_left);
            holder.yuanIV[2] = (ImageView) convertView.findViewById(R.id.yuan_mid);
            holder.yuanIV[3] = (ImageView) convertView.findViewById(R.id.yuan_right);
            holder.yuanIV[4] = (ImageView) convertView.findViewById(R.id.yuan_right_end);

            holder.snTV = (TextView) convertView.findViewById(R.id.sn_tv);
            holder.timeTV = (TextView) convertView.findViewById(R.id.time_range_tv);

            holder.selectCB = (CheckBox) convertView.findViewById(R.id.select_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // A recycled row still holds the previous card's images and checkbox state, so both
            // are cleared before the new card is bound.
            holder.yuanIV[0].setImageBitmap(null);
            holder.yuanIV[1].setImageBitmap(null);
            holder.yuanIV[2].setImageBitmap(null);
            holder.yuanIV[3].setImageBitmap(null);
            holder.yuanIV[4].setImageBitmap(null);
            holder.selectCB.setVisibility(View.GONE);
            holder.selectCB.setChecked(false);
        }

        GiftCard bean = mDatas.get(position);

        // Fills slots 0–4 of holder.yuanIV from the amount string; see setMoney for which slots
        // stay visible.
        setMoney(bean.money, holder.yuanIV);
        holder.snTV.setText("编号: " + bean.cardId);
        holder.timeTV.setText("截止日期: " + bean.stopTime);
        // In select mode the checkbox mirrors the card's own selected flag. Otherwise it stays
        // hidden, which also covers rows reused from another mode.
        if (fromType == GIFTCARD_SELECT) {
            holder.selectCB.setVisibility(View.VISIBLE);
            holder.selectCB.setChecked(bean.isSelected());
        } else {
            holder.selectCB.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * moneyStr must be non-null. Only lengths 1 to 4 change any view; an empty or longer string
     * leaves every slot untouched. Example: "250" has length 3, so slot 0 gets the yuan icon,
     * slots 1–3 get icon_num_2, icon_num_5 and icon_num_0 at the hundred size, and slot 4 is
     * hidden.
     */
    private void setMoney(String moneyStr, ImageView[] yuanIV) {

        // The '0' defaults are only placeholders; each branch below reads only the characters
        // within the string's length.
        char dightal1 = '0';
        char dightal2 = '0';
        char dightal3 = '0';
        char dightal4 = '0';
        // One new params object per call is shared by all digit slots of this row, so every digit
        // of one amount has the same size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        int len = moneyStr.length();
        if (len == 1) {
            dightal1 = moneyStr.charAt(0);
        } else if (len == 2) {
            dightal1 = moneyStr.charAt(0);
            dightal2 = moneyStr.charAt(1);
        } else if (len == 3) {
            dightal1 = moneyStr.charAt(0);
            dightal2 = moneyStr.charAt(1);
            dightal3 = moneyStr.charAt(2);
        } else if (len == 4) {
            dightal1 = moneyStr.charAt(0);
            dightal2 = moneyStr.charAt(1);
            dightal3 = moneyStr.charAt(2);
            dightal4 = moneyStr.charAt(3);
        }

        // Digit size depends on the digit count: 1 or 2 digits use the ten dimensions, 3 use the
        // hundred ones and 4 use the thousand ones.
        if (len == 1) {
            params.height = (int) (context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_height));
            params.width = (int) (context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_width));

            yuanIV[0].setImageResource(R.drawable.icon_yuan);
            yuanIV[1].setImageResource(getResourceByReflect("icon_num_" + dightal1));

            yuanIV[1].setLayoutParams(params);

            yuanIV[1].setVisibility(View.VISIBLE);
            // Unused digit slots are set to GONE explicitly, because a recycled row may still have
            // them visible from a longer amount.
            yuanIV[2].setVisibility(View.GONE);
            yuanIV[3].setVisibility(View.GONE);
            yuanIV[4].setVisibility(View.GONE);

        } else if (len == 2) {
            params.height = (int) (context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_height));
            params.width = (int) (context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_width));

            yuanIV[0].setImageResource(R.drawable.icon_yuan);
            yuanIV[1].setImageResource(getResourceByReflect("icon_num_" + dightal1));
            yuanIV[2].setImageResource(getResourceByReflect("icon_num_" + dightal2));

            yuanIV[1].setLayoutParams(params);
            yuanIV[2].setLayoutParams(params);

            yuanIV[1].setVisibility(View.VISIBLE);
            yuanIV[2].setVisibility(View.VISIBLE);
            yuanIV[3].setVisibility(View.GONE);
            yuanIV[4].setVisibility(View.GONE);

        } else if (len == 3) {
            params.height = (int) (context.getResources().getDimension(R.dimen.coupon_ticket_hundred_money_height));
            params.width = (int) (context.getResources().getDimension(R.dimen.coupon_ticket_hundred_money_width));

            yuanIV[0].setImageResource(R.drawable.icon_yuan);
            yuanIV[1].setImageResource(getResourceByReflect("icon_num_" + dightal1));
            yuanIV[2].setImageResource(getResourceByReflect("icon_num_" + dightal2));
            yuanIV[3].setImageResource(getResourceByReflect("icon_num_" + dightal3));

            yuanIV[1].setLayoutParams(params);
            yuanIV[2].setLayoutParams(params);
            yuanIV[3].setLayoutParams(params);

            yuanIV[1].setVisibility(View.VISIBLE);
            yuanIV[2].setVisibility(View.VISIBLE);
            yuanIV[3].setVisibility(View.VISIBLE);
            yuanIV[4].setVisibility(View.GONE);

        } else if (len == 4) {
            params.height = (int) (context.getResources().getDimension(R.dimen.coupon_ticket_thousand_money_height));
            params.width = (int) (context.getResources().getDimension(R.dimen.coupon_ticket_thousand_money_width));

            yuanIV[0].setImageResource(R.drawable.icon_yuan);
            yuanIV[1].setImageResource(getResourceByReflect("icon_num_" + dightal1));
            yuanIV[2].setImageResource(getResourceByReflect("icon_num_" + dightal2));
            yuanIV[3].setImageResource(getResourceByReflect("icon_num_" + dightal3));
            yuanIV[4].setImageResource(getResourceByReflect("icon_num_" + dightal4));

            yuanIV[1].setLayoutParams(params);
            yuanIV[2].setLayoutParams(params);
            yuanIV[3].setLayoutParams(params);
            yuanIV[4].setLayoutParams(params);

            yuanIV[1].setVisibility(View.VISIBLE);
            yuanIV[2].setVisibility(View.VISIBLE);
            yuanIV[3].setVisibility(View.VISIBLE);
            yuanIV[4].setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up a public static field of R.drawable by name and returns its int value, which is the
     * drawable's id. Because the field is static, the object passed to getInt is ignored. Any
     * failure, such as no field for a name like "icon_num_." from a non-digit character, falls
     * back to icon_num_0 and logs an error.
     */
    public int getResourceByReflect(String imageName) {
        Class drawable = R.drawable.class;
        Field field = null;
        int r_id = 0;
        try {
            field = drawable.getField(imageName);
            r_id = field.getInt(field.getName());
        } catch (Exception e) {
            r_id = R.drawable.icon_num_0;
            Log.e("ERROR", "PICTURE NOT　FOUND！");
        }
        return r_id;
    }

    /**
     * Per-row cache of views. Index 0 of yuanIV is the currency symbol and indexes 1–4 are digits
     * from left to right.
     */
    class Holder {

        ImageView yuanIV[] = new ImageView[5];// 元符号 + 最多四位数字

        TextView timeTV;

        TextView snTV;

        CheckBox selectCB;

    }

}
