/*
 * List adapter for cart coupons that can insert one header row at list position location, so rows
 * after the header are shifted down by one. setList and notifyDataSetChanged rebuild the static
 * mIsSelected map from the coupon serials stored in CouponSelectActivity.mGiftBean, and getView
 * reads those checked states by data index. getCount both sizes the list and sets isShowView,
 * which getView uses to decide whether to shift positions. Coupon rows show title, serial,
 * validity dates, field name and the amount drawn as digit images, and they are dimmed when
 * usedState is 2.
 */
package com.synerel.hd.mycoupon.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.TimeUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.mycoupon.model.response.CouponResult;
import com.synerel.hd.usercenter.controller.UserCenterController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ticket adapter
 */
public class CartCouponAdapter extends BaseAdapter {
    public static final String TAG = CartCouponAdapter.class.getSimpleName();
    private static final String format = "满%1$s元可用";
    private static final String format1 = "满%1$s元可用";
    private static final String PLATFORM_PC = "1";
    /**
     * coupon_type value for free-freight coupons, whose title comes from coupon_typename instead
     * of the usage-limit text.
     */
    private static final String TYPE_FREE_FREIGHT = "4";
    private List<CouponResult> mResult;
    private int layoutId;
    private Context context;
    private LayoutInflater inflater;
    /**
     * List position of the header row. The default of 0 puts the header first whenever there is at
     * least one coupon.
     */
    private int location;
    /**
     * TYPE_0 is the header row, TYPE_1 a coupon row; COUNT is the number of row kinds reported to
     * the list.
     */
    private final int TYPE_0 = 0;
    private final int TYPE_1 = 1;
    private final int COUNT = 2;
    /**
     * Static, so it is shared by every adapter instance. It is keyed by index into mResult, not by
     * list position, and each init clears and refills it.
     */
    public static Map<Integer, Boolean> mIsSelected;
    /**
     * Set by getCount when a header row is counted; getView then subtracts one from positions
     * after the header.
     */
    private boolean isShowView = false;
    /**
     * Replaced by setMoney on each call, which then sets its width and height before assignment.
     */
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Takes effect only on the next getCount and getView, so call setList or notifyDataSetChanged
     * after changing it.
     */
    public void setLocation(int location) {
        this.location = location;
    }

    public CartCouponAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * layoutId is the coupon row layout inflated in getView. The list is kept by reference, and
     * notifying rebuilds the selection map.
     */
    public void setList(int layoutId, List<CouponResult> result) {
        this.layoutId = layoutId;
        mResult = result;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {

        // Selection states are rebuilt before the base class notifies observers, so the redraw
        // reads fresh values.
        init();
        super.notifyDataSetChanged();
    }

    private void init() {
        if (mIsSelected != null) {
            mIsSelected.clear();
        } else {
            mIsSelected = new HashMap<Integer, Boolean>();
        }
        if (mResult != null && mResult.size() > 0) {


            // Read once from the static field; a null gift bean leaves every coupon unchecked.
            CouponSelectActivity.GiftBean giftBean = CouponSelectActivity.mGiftBean;
            for (int i = 0; i < mResult.size(); i++) {
                CouponResult bean = mResult.get(i);
                // Null entries get no map entry.
                if (Utils.notNull(bean)) {
                    mIsSelected.put(i, this.getButtonState(bean.coupon_sn, giftBean));
                }
            }
        }
    }

    private boolean getButtonState(String couponSN, CouponSelectActivity.GiftBean giftBean) {
        if (giftBean != null) {
            List<String> ids = giftBean.ids;
            if (ids != null && ids.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    // Matched by coupon_sn, so a serial found anywhere in ids checks that coupon.
                    if (ids.get(i).equals(couponSN)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mResult == null) {
            count = 0;
        } else if (mResult.size() > location) {
            isShowView = true;
            count = mResult.size() + 1;
        } else {
            count = mResult.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        if (mResult != null) {
            // The header position yields null; positions past it map back to the data index by
            // subtracting one.
            if (position < location) {
                item = mResult.get(position);
            } else if (position == location) {
                item = null;
            } else if (position > location) {
                item = mResult.get(position - 1);
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Reports TYPE_0 only when the header actually exists, matching the extra row getCount
        // added.
        return (position == location && mResult != null && mResult.size() > location) ? TYPE_0 : TYPE_1;
    }

    @Override
    public int getViewTypeCount() {
        return COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponMatcher.Holder holder = null;
        HeaderHolder headerHolder = null;
        int type = getItemViewType(position);
        // New views get a holder stored in their tag, and recycled views reuse it. The cast is
        // correct because the list recycles views only within the same view type.
        if (convertView == null) {
            switch (type) {
                case TYPE_0:
                    headerHolder = new HeaderHolder();
                    convertView = View.inflate(context, R.layout.outdata_coupon_header, null);
                    headerHolder.view_hearder_top = convertView
                            .findViewById(R.id.view_hearder_top);
                    headerHolder.outdate_header = convertView
                            .findViewById(R.id.outdate_header);
                    headerHolder.content = (TextView) convertView
                            .findViewById(R.id.content);
                    headerHolder.helpView = convertView
                            .findViewById(R.id.help);
                    // The help link starts hidden, though its click listener is still attached.
                    headerHolder.helpView.setVisibility(View.GONE);
                    headerHolder.helpView
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    clickHelp();

                                }
                            });
                    convertView.setTag(headerHolder);
                    break;
                case TYPE_1:
                    convertView = inflater.inflate(layoutId, null);
                    holder = CouponMatcher.initHolder(convertView);
                    convertView.setTag(holder);

                    // match runs only when a row view is first created, not when it is reused.
                    CouponMatcher.match(context, holder);
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case TYPE_0:
                    headerHolder = (HeaderHolder) convertView.getTag();
                    break;
                case TYPE_1:
                    holder = (CouponMatcher.Holder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case TYPE_0:
                headerHolder.content
                        .setText(context.getString(R.string.cannot_use_coupon));
                // The top divider is hidden when the header is the first row, that is, when
                // location is 0.
                if (position == 0) {
                    headerHolder.view_hearder_top.setVisibility(View.GONE);
                } else {
                    headerHolder.view_hearder_top.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_1:
                CouponResult bean;
                // Positions after the header subtract one to reach the index used by both mResult
                // and mIsSelected.
                if (isShowView) {
                    if (position < location) {
                        bean = mResult.get(position);
                        holder.checkCB.setChecked(mIsSelected.get(position));
                    } else {
                        bean = mResult.get(position - 1);
                        holder.checkCB.setChecked(mIsSelected.get(position - 1));
                    }
                } else {
                    bean = mResult.get(position);
                    holder.checkCB.setChecked(mIsSelected.get(position));
                }


                holder.snTV.setText(bean.id + " (已激活)");
                holder.typeTV.setText(bean.title);
                try {
                    // begin_time and end_time are in seconds and are multiplied by 1000 for
                    // milliseconds. Unparsable values are logged, and the time text is cleared.
                    String startTime = TimeUtil.getTimeStrYearToDay(Long.valueOf(bean.begin_time)*1000);
                    String endTime = TimeUtil.getTimeStrYearToDay(Long.valueOf(bean.end_time)*1000);
                    holder.timeTV.setText(startTime + "至" + endTime);
                } catch (Exception e) {
                    MyLog.error(CartCouponAdapter.class, "error", e);
                    e.printStackTrace();
                    holder.timeTV.setText("");
                }
                holder.fieldTV.setText("" + bean.coupon_fieldname);
                // The checkbox is shown only for usedState 1 or 2; any other state hides it.
                holder.checkCB.setVisibility((1 == bean.usedState || 2 == bean.usedState) ? View.VISIBLE : View.GONE);
                if (TYPE_FREE_FREIGHT.equals(bean.coupon_type)) {
                    holder.titleTV.setText(bean.coupon_typename);
                    holder.typeTV.setText("" + bean.coupon_name);
                    holder.snTV.setText("编号：" + bean.coupon_sn
                    );
                    setMoney(bean.coupon_fav, holder.yuanIV);
                } else {
                    // 优惠券
                    String title = context.getString(R.string.coupon_ticket_use_limit).replace("xx", bean.use_limit);
                    holder.titleTV.setText(title);
                    holder.typeTV.setText("" + bean.coupon_name);
                    holder.snTV.setText("编号：" + bean.coupon_sn);
                    setMoney(bean.coupon_fav, holder.yuanIV);
                }
                // The second argument tells CouponMatcher whether this row sits above the header
                // position.
                CouponMatcher.setTextColor(holder, position < location);
                showCouponMutex(holder, bean);
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * Draws the amount as images: imageViews[0] gets the yuan sign and imageViews[1] to [4] one
     * digit each, so the array needs at least five views. Example: "150" gives m0 '1', m1 '5', m2
     * '0', so icon_num_1, icon_num_5 and icon_num_0 are drawn at the hundred size, views 1-3 are
     * shown and view 4 is hidden. Strings of length 0 or more than 4 match no branch and leave the
     * views as a previous binding set them.
     */
    private void setMoney(String money, final ImageView[] imageViews) {
        char m0 = '0', m1 = '0', m2 = '0', m3 = '0';
        int len = money.length();
        // All digit views of this one row share this instance.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (len == 1) {
            m0 = money.charAt(0);
        } else if (len == 2) {
            m0 = money.charAt(0);
            m1 = money.charAt(1);
        } else if (len == 3) {
            m0 = money.charAt(0);
            m1 = money.charAt(1);
            m2 = money.charAt(2);
        } else if (len == 4) {
            m0 = money.charAt(0);
            m1 = money.charAt(1);
            m2 = money.charAt(2);
            m3 = money.charAt(3);
        }

        // One- and two-digit amounts both use the ten size; three digits use the hundred size and
        // four the thousand size.
        if (len == 1) {
            params.height = (int) (context.getResources()
                    .getDimension(R.dimen.coupon_ticket_ten_money_height));
            params.width = (int) (context.getResources()
                    .getDimension(R.dimen.coupon_ticket_ten_money_width));
            imageViews[0].setImageResource(R.drawable.icon_yuan);
            imageViews[1].setImageResource(getResourceByReflect("icon_num_" + m0));
            imageViews[1].setLayoutParams(params);
            imageViews[1].setVisibility(View.VISIBLE);
            imageViews[2].setVisibility(View.GONE);
            imageViews[3].setVisibility(View.GONE);
            imageViews[4].setVisibility(View.GONE);
        } else if (len == 2) {
            params.height = (int) (context.getResources()
                    .getDimension(R.dimen.coupon_ticket_ten_money_height));
            params.width = (int) (context.getResources()
                    .getDimension(R.dimen.coupon_ticket_ten_money_width));
            imageViews[0].setImageResource(R.drawable.icon_yuan);
            imageViews[1].setImageResource(getResourceByReflect("icon_num_" + m0));
            imageViews[2].setImageResource(getResourceByReflect("icon_num_" + m1));
            imageViews[1].setLayoutParams(params);
            imageViews[2].setLayoutParams(params);
            imageViews[1].setVisibility(View.VISIBLE);
            imageViews[2].setVisibility(View.VISIBLE);
            imageViews[3].setVisibility(View.GONE);
            imageViews[4].setVisibility(View.GONE);
        } else if (len == 3) {
            params.height = (int) (context.getResources()
                    .getDimension(R.dimen.coupon_ticket_hundred_money_height));
            params.width = (int) (context.getResources()
                    .getDimension(R.dimen.coupon_ticket_hundred_money_width));
            imageViews[0].setImageResource(R.drawable.icon_yuan);
            imageViews[1].setImageResource(getResourceByReflect("icon_num_" + m0));
            imageViews[2].setImageResource(getResourceByReflect("icon_num_" + m1));
            imageViews[3].setImageResource(getResourceByReflect("icon_num_" + m2));
            imageViews[1].setLayoutParams(params);
            imageViews[2].setLayoutParams(params);
            imageViews[3].setLayoutParams(params);
            imageViews[1].setVisibility(View.VISIBLE);
            imageViews[2].setVisibility(View.VISIBLE);
            imageViews[3].setVisibility(View.VISIBLE);
            imageViews[4].setVisibility(View.GONE);

        } else if (len == 4) {
            params.height = (int) (context.getResources()
                    .getDimension(R.dimen.coupon_ticket_thousand_money_height));
            params.width = (int) (context.getResources()
                    .getDimension(R.dimen.coupon_ticket_thousand_money_width));
            imageViews[0].setImageResource(R.drawable.icon_yuan);
            imageViews[1].setImageResource(getResourceByReflect("icon_num_" + m0));
            imageViews[2].setImageResource(getResourceByReflect("icon_num_" + m1));
            imageViews[3].setImageResource(getResourceByReflect("icon_num_" + m2));
            imageViews[4].setImageResource(getResourceByReflect("icon_num_" + m3));
            imageViews[1].setLayoutParams(params);
            imageViews[2].setLayoutParams(params);
            imageViews[3].setLayoutParams(params);
            imageViews[4].setLayoutParams(params);
            imageViews[1].setVisibility(View.VISIBLE);
            imageViews[2].setVisibility(View.VISIBLE);
            imageViews[3].setVisibility(View.VISIBLE);
            imageViews[4].setVisibility(View.VISIBLE);
        }

    }

    /**
     * Holds the header row's views so recycled header rows skip the findViewById lookups.
     */
    private class HeaderHolder {

        TextView content;
        View helpView;
        View view_hearder_top;
        View outdate_header;
    }

    /**
     * 互斥的优惠券半透明显示
     */
    private void showCouponMutex(CouponMatcher.Holder holder, CouponResult result) {
        // Half opacity for usedState 2. Any other value restores full opacity, which matters
        // because a recycled row may have been dimmed before.
        if (result.usedState == 2) {
            Logs.i(TAG, "showCouponMutex ----》》》---- 互斥");
            holder.leftView.setAlpha(0.5f);
        } else {
            Logs.i(TAG, "showCouponMutex ----》》》---- 不互斥");
            holder.leftView.setAlpha(1);
        }
    }

    /**
     * Opens the coupon-help page through UserCenterController, with the title "优惠券使用帮助".
     */
    private void clickHelp() {
        UserCenterController.getInstance().jumpToWebViewActivity(context, "http://ap.shop.example/index.php?m=activity&code=coupon_help2&wapid=ap_2342", "优惠券使用帮助");
    }

    /**
     * 根据图片名通过反射取得drawable资源id，找不到时用icon_num_0
     */
    public int getResourceByReflect(String imageName) {
        Class<R.drawable> drawable = R.drawable.class;
        Field field = null;
        int r_id = R.drawable.icon_num_0;
        try {
            field = drawable.getField(imageName);
            // R.drawable fields are static, so getInt ignores its argument and returns the id
            // stored in the field. For example, "icon_num_7" resolves to R.drawable.icon_num_7.
            r_id = field.getInt(field.getName());
        } catch (Exception e) {
            MyLog.error(CartCouponAdapter.class, "error PICTURE NOT\u3000FOUND！", e);
        }
        return r_id;
    }

}
