/*
 * Binds a list of payment coupons to list rows, keeping each row's views in a Holder stored as the
 * row's tag so recycled rows skip the lookups. getView fills the title, name, serial, field name
 * and validity dates from the coupon at that position. It draws the amount as a yuan sign followed
 * by up to four digit images through setMoney, which turns each character into a drawable found by
 * name with getResourceByReflect. The public selectCoupon field, set from outside, decides which
 * rows have their check box ticked, matched by serial number.
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.TimeUtil;
import com.synerel.hd.mycoupon.model.response.HiTaoCouponResult;

import java.lang.reflect.Field;
import java.util.List;

public class HiTaoCouponAdapter extends BaseAdapter {

    /**
     * Stored as given and read on every count and row lookup, so it must not be null and later
     * changes to it show when the list view asks again.
     */
    private List<HiTaoCouponResult.DataEntity.PaymentCouponResult> list = null;
    private Context context = null;
    /**
     * Replaced with a fresh object at the start of every setMoney call, so this first value is
     * never used by a row; within one call, all digit views of that row share the same instance.
     */
    LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Read only inside getView, so rows already on screen keep their old tick until getView runs
     * for them again; null leaves every box unticked.
     */
    public HiTaoCouponResult.DataEntity.PaymentCouponResult selectCoupon = null;

    public HiTaoCouponAdapter(Context context,
                              List<HiTaoCouponResult.DataEntity.PaymentCouponResult> list) {
        this.context = context;
        this.list = list;
    }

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
        // The position doubles as the id, so an id follows the slot rather than the coupon when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A new row inflates the layout once and caches its views in a Holder; a recycled row
        // takes that Holder back from the tag instead of searching again.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_coupon_ticket_item_layout, null);
            holder.leftView = convertView.findViewById(R.id.left_layout);
            holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
            // Slot 0 holds the yuan sign and slots 1 to 4 hold the amount's digits from left to
            // right, in the order setMoney fills them.
            holder.yuanIV[0] = (ImageView) convertView.findViewById(R.id.yuan_tag);
            holder.yuanIV[1] = (ImageView) convertView.findViewById(R.id.yuan_left);
            holder.yuanIV[2] = (ImageView) convertView.findViewById(R.id.yuan_mid);
            holder.yuanIV[3] = (ImageView) convertView.findViewById(R.id.yuan_right);
            holder.yuanIV[4] = (ImageView) convertView.findViewById(R.id.yuan_right_end);
            holder.typeTV = (TextView) convertView.findViewById(R.id.type_tv);
            holder.snTV = (TextView) convertView.findViewById(R.id.sn_tv);
            holder.fieldTV = (TextView) convertView.findViewById(R.id.fields_tv);
            holder.timeTV = (TextView) convertView.findViewById(R.id.time_range_tv);
            holder.statusIV = (ImageView) convertView.findViewById(R.id.status_iv);
            holder.checkCB = (CheckBox) convertView.findViewById(R.id.select_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            // A recycled row may still show another coupon's digits and tick, so all five images
            // and the check box are cleared first; slots that setMoney does not set stay blank.
            holder.yuanIV[0].setImageBitmap(null);
            holder.yuanIV[1].setImageBitmap(null);
            holder.yuanIV[2].setImageBitmap(null);
            holder.yuanIV[3].setImageBitmap(null);
            holder.yuanIV[4].setImageBitmap(null);
            holder.checkCB.setVisibility(View.GONE);
            holder.checkCB.setChecked(false);
        }
        HiTaoCouponResult.DataEntity.PaymentCouponResult bean = list.get(position);
        // String.replace swaps every "xx" in the localized template for use_limit, so a limit of
        // "100" appears wherever the marker stood.
        String title = context.getString(R.string.coupon_ticket_use_limit).replace("xx", bean.use_limit);
        holder.titleTV.setText(title);
        holder.typeTV.setText("" + bean.coupon_name);
        holder.snTV.setText("编号：" + bean.coupon_sn);
        // coupon_fav is drawn character by character and must not be null.
        setMoney(bean.coupon_fav, holder.yuanIV);
        holder.checkCB.setVisibility(View.VISIBLE);
        // Compared by serial rather than by object, so a coupon from a reloaded list with the same
        // coupon_sn still shows as selected.
        holder.checkCB.setChecked(selectCoupon == null ? false : selectCoupon.coupon_sn.equals(bean.coupon_sn));
        holder.fieldTV.setText("" + bean.coupon_fieldname);
        try {
            // begin_time and end_time are seconds; times 1000 gives the milliseconds TimeUtil
            // expects, e.g. "1500000000" becomes 1500000000000. A non-numeric or null value is
            // logged and the time text is cleared.
            String startTime = TimeUtil.getTimeStrYearToDay(Long.valueOf(bean.begin_time) * 1000);
            String endTime = TimeUtil.getTimeStrYearToDay(Long.valueOf(bean.end_time) * 1000);

            holder.timeTV.setText(startTime + "至" + endTime);
        } catch (Exception e) {
            holder.timeTV.setText("");
            MyLog.error(HiTaoCouponAdapter.class, "error", e);
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 设置金额图片
     *
     * @param money
     * @param iv
     */
    private void setMoney(String money, ImageView[] iv) {
        // 每一行使用独立的 LayoutParams，避免不同行之间尺寸互相覆盖
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Copies up to four characters of the amount, left to right, into a to d; unused ones keep
        // '0' but are never drawn, because each branch below reads only as many as the length.
        int len = money.length();
        char a = '0';
        char b = '0';
        char c = '0';
        char d = '0';
        if (len == 1) {
            a = money.charAt(0);
        } else if (len == 2) {
            a = money.charAt(0);
            b = money.charAt(1);
        } else if (len == 3) {
            a = money.charAt(0);
            b = money.charAt(1);
            c = money.charAt(2);
        } else if (len == 4) {
            a = money.charAt(0);
            b = money.charAt(1);
            c = money.charAt(2);
            d = money.charAt(3);
        }

        // The length picks the digit size dimens and how many slots show, and unused slots are set
        // GONE so a short amount leaves no gaps. For example, "50" gives a='5' and b='0', so slots
        // 1 and 2 get icon_num_5 and icon_num_0 at the ten size while slots 3 and 4 are hidden.
        // Lengths of 0 or more than 4 match no branch and change no image view.
        if (len == 1) {
            // 1位  个位
            params.height = (int) context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_height);
            params.width = (int) context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_width);
            // Slot 0 gets the yuan sign in every branch and keeps the layout's own size, since
            // only digit slots receive params.
            iv[0].setImageResource(R.drawable.icon_yuan);
            iv[1].setImageResource(getResourceByReflect("icon_num_" + a));
            iv[1].setLayoutParams(params);
            iv[1].setVisibility(View.VISIBLE);
            iv[2].setVisibility(View.GONE);
            iv[3].setVisibility(View.GONE);
            iv[4].setVisibility(View.GONE);

        } else if (len == 2) {
            // 2位  十位
            params.height = (int) context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_height);
            params.width = (int) context.getResources().getDimension(R.dimen.coupon_ticket_ten_money_width);
            iv[0].setImageResource(R.drawable.icon_yuan);
            iv[1].setImageResource(getResourceByReflect("icon_num_" + a));
            iv[2].setImageResource(getResourceByReflect("icon_num_" + b));
            iv[1].setLayoutParams(params);
            iv[2].setLayoutParams(params);

            iv[1].setVisibility(View.VISIBLE);
            iv[2].setVisibility(View.VISIBLE);
            iv[3].setVisibility(View.GONE);
            iv[4].setVisibility(View.GONE);

        } else if (len == 3) {
            // 3位  百位
            params.height = (int) context.getResources().getDimension(R.dimen.coupon_ticket_hundred_money_height);
            params.width = (int) context.getResources().getDimension(R.dimen.coupon_ticket_hundred_money_width);
            iv[0].setImageResource(R.drawable.icon_yuan);
            iv[1].setImageResource(getResourceByReflect("icon_num_" + a));
            iv[2].setImageResource(getResourceByReflect("icon_num_" + b));
            iv[3].setImageResource(getResourceByReflect("icon_num_" + c));
            iv[1].setLayoutParams(params);
            iv[2].setLayoutParams(params);
            iv[3].setLayoutParams(params);

            iv[1].setVisibility(View.VISIBLE);
            iv[2].setVisibility(View.VISIBLE);
            iv[3].setVisibility(View.VISIBLE);
            iv[4].setVisibility(View.GONE);

        } else if (len == 4) {
            // 4位  千位
            params.height = (int) context.getResources().getDimension(R.dimen.coupon_ticket_thousand_money_height);
            params.width = (int) context.getResources().getDimension(R.dimen.coupon_ticket_thousand_money_width);
            iv[0].setImageResource(R.drawable.icon_yuan);
            iv[1].setImageResource(getResourceByReflect("icon_num_" + a));
            iv[2].setImageResource(getResourceByReflect("icon_num_" + b));
            iv[3].setImageResource(getResourceByReflect("icon_num_" + c));
            iv[4].setImageResource(getResourceByReflect("icon_num_" + d));
            iv[1].setLayoutParams(params);
            iv[2].setLayoutParams(params);
            iv[3].setLayoutParams(params);
            iv[4].setLayoutParams(params);

            iv[1].setVisibility(View.VISIBLE);
            iv[2].setVisibility(View.VISIBLE);
            iv[3].setVisibility(View.VISIBLE);
            iv[4].setVisibility(View.VISIBLE);

        }
    }

    /**
     * 通过资源名称返回id
     *
     * @param imageName 图片名
     * @return id
     */
    public int getResourceByReflect(String imageName) {
        // Finds the public static field of R.drawable with this exact name, so "icon_num_" + '7'
        // yields the id of icon_num_7. Any failure, such as "icon_num_." from an amount like
        // "9.5", is logged and falls back to icon_num_0.
        Class<R.drawable> drawableClass = R.drawable.class;
        Field field;
        int r_id;
        try {
            field = drawableClass.getField(imageName);
            // The field is static, so the object passed to getInt is ignored.
            r_id = field.getInt(field.getName());
        } catch (Exception e) {
            MyLog.error(HiTaoCouponAdapter.class, "error PICTURE NOT　FOUND！", e);
            r_id = R.drawable.icon_num_0;
        }
        return r_id;
    }

    /**
     * yuanIV has five slots to match the yuan sign plus up to four digits.
     */
    class Holder {
        View leftView;
        TextView titleTV;
        ImageView[] yuanIV = new ImageView[5];
        TextView typeTV;
        TextView snTV;
        TextView fieldTV;
        TextView timeTV;
        ImageView statusIV;
        CheckBox checkCB;
    }


}
