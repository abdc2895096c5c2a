/*
 * Shared helpers for coupon and cash-coupon list rows. initHolder looks up a row's child views
 * once into a Holder, and setTextColor later restyles that holder's title and left panel depending
 * on whether the coupon is active. Public string codes for coupon fields and statuses are exposed
 * for other classes to compare with.
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;

/**
 * 优惠券/ 代金券 item View 布局匹配器
 */
public class CouponMatcher {

    public static final String COUPON_FIELD_PING_PAI = "3";

    public static final String COUPON_FIELD_PING_DAO = "6";

    public static final String COUPON_FIELD_QUAN_CHANG = "5";

    public static final String STATUS_ACTIVE = "1";

    public static final String STATUS_USED = "2";

    public static final String STATUS_TIMEOUT = "4";

    private static final String TYPE_FREE_FREIGHT = "4";

    private static final float rate_height = 0.40666667f;
    private static final int padding_hor_dp = 30;

    private static final float rate_title_layout = 0.293f;

    private static final float rate_price_layout = 0.448f;
    private static final float rate_price_margin_top = 0.17f;
    private static final float rate_price_text_size = 0.315f;
    private static final float rate_price_text_size_free_post = 0.242f;
    private static final float rate_price_tip_text_size = 0.13f;

    private static final float rate_timeout_text_size = 0.09f;
    private static final float rate_title_text = 0.0873f;

    private static final float rate_data_text_size = 0.08f;
    private static final float rate_data_margin_top = 0.04f;

    private static final float rate_extra_text_size = 0.08f;
    private static final float rate_extra_margin_top = 0.04f;
    private static final float rate_extra_margin_top_2 = 0.02f;

    private static final float rate_total = 0.55333334f;

    private static float height = 0;

    private static float totalWidth = 0;

    /**
     * A plain cache of row views filled by initHolder. Its fields are public so adapters read them
     * directly, and yuanIV has five slots filled in the order tag, left, mid, right, right-end.
     */
    public static class Holder {
        public View leftView;
        public TextView titleTV;
        public ImageView[] yuanIV = new ImageView[5];// yuan tag
        public TextView typeTV;
        public TextView snTV;// 激活码

        public TextView fieldTV;
        public TextView timeTV;// 时间段
        public ImageView statusIV;
        public CheckBox checkCB;
    }

    public static void match(Context context, Holder holder) {
    }

    @Deprecated
    public static void expand(Holder holder, boolean isExpand) {
    }

    @Deprecated
    public static void setPriceText(Holder holder, boolean isFreePost) {
    }


    /**
     * Every lookup searches inside itemView by id. If the layout lacks an id, findViewById returns
     * null and that field stays null.
     */
    public static Holder initHolder(View itemView) {
        Holder holder = new Holder();
        holder.leftView = itemView.findViewById(R.id.left_layout);
        holder.titleTV = (TextView) itemView.findViewById(R.id.title_tv);
        holder.yuanIV[0] = (ImageView) itemView.findViewById(R.id.yuan_tag);
        holder.yuanIV[1] = (ImageView) itemView.findViewById(R.id.yuan_left);
        holder.yuanIV[2] = (ImageView) itemView.findViewById(R.id.yuan_mid);
        holder.yuanIV[3] = (ImageView) itemView.findViewById(R.id.yuan_right);
        holder.yuanIV[4] = (ImageView) itemView.findViewById(R.id.yuan_right_end);
        holder.typeTV = (TextView) itemView.findViewById(R.id.type_tv);
        holder.snTV = (TextView) itemView.findViewById(R.id.sn_tv);
        holder.fieldTV = (TextView) itemView.findViewById(R.id.fields_tv);
        holder.timeTV = (TextView) itemView.findViewById(R.id.time_range_tv);
        holder.statusIV = (ImageView) itemView.findViewById(R.id.status_iv);
        holder.checkCB = (CheckBox) itemView.findViewById(R.id.select_icon);
        return holder;
    }

    /**
     * Resolves a color resource through the given context's resources.
     */
    private static int changeColor(Context context, int resId) {
        return context.getResources().getColor(resId);
    }

    public static void setBackGround(Holder holder, boolean isActiveCoupon, String couponType,
            String type) {

    }

    /** 根据是否可用调整标题颜色和左侧背景 */
    public static void setTextColor(Holder holder, boolean isActiveCoupon) {
        // The context comes from checkCB, so the row layout must contain select_icon. Inactive
        // coupons get a gray title with the history left background, and active coupons get an
        // orange title with the ticket left background.
        Context context = holder.checkCB.getContext();
        if (!isActiveCoupon) {
            holder.titleTV.setTextColor(context.getResources().getColor(R.color.detail_gray_light));
            holder.leftView.setBackgroundResource(R.drawable.bg_coupon_history_left);
        } else {
            holder.titleTV.setTextColor(context.getResources().getColor(R.color.coupon_title_orange));
            holder.leftView.setBackgroundResource(R.drawable.bg_coupon_ticket_left);
        }
    }

}
