/*
 * Shows a modal reminder for one order, either an unpaid order or a presale item whose balance is
 * now due, depending on presell_type. onCreate sets the layout, binds the views in initView, fills
 * them in initData, then logs a page-enter statistic. That order matters because initData may
 * start a countdown that sets cpEventTime, which statics then reads. Each button dismisses the
 * dialog and logs a click, and the pay button also opens the unpaid order center. The countdown
 * ending also dismisses it, and dismiss always cancels the ticker.
 */
package com.synerel.hd.remind.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.TimeUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.TimeTickerView;
import com.synerel.hd.remind.model.OrderUnpayRemindEntity;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

public class UnpayRemindDialog extends Dialog {
    private static final String TAG = UnpayRemindDialog.class.getSimpleName();
    /**
     * Countdown view: started by setCountDownTime and cancelled in dismiss.
     */
    TimeTickerView mTipsTV = null;
    Button leftBtn = null;
    Button rightBtn = null;
    TextView titleTV = null;
    TextView descTV = null;
    protected SimpleDraweeView imageView;
    /**
     * Remaining time formatted as "mm:ss", set only when a countdown starts; while null, statics
     * leaves "time" out.
     */
    String cpEventTime = null;
    private Activity mContext;
    OrderUnpayRemindEntity data;

    /**
     * item must not be null, because initData and statics read its fields without checking.
     */
    public UnpayRemindDialog(Activity context, OrderUnpayRemindEntity item) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.data = item;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since findViewById searches it.
        setContentView(R.layout.remind_dialog);

        initView();
        initData();
        
        // Runs after initData so that cpEventTime is already set for unpaid orders that have an
        // add_time.
        statics();
    }
    
    /**
     * Reports the page enter with a JSON property holding the order_sn under the key "goods_id",
     * plus "time" when a countdown is running.
     */
    private void statics() {
        CpPage cpPage = new CpPage("page_te_home_unpaywindow");
        ArrayMap<String,String> map = new ArrayMap<String,String>(2);
        map.put("goods_id", data.order_sn);
        if (cpEventTime != null) {
            map.put("time", cpEventTime);
        }
        String property = JsonUtils.parseObj2Json(map);
        CpPage.property(cpPage, property);
        CpPage.enter(cpPage);
    }
    
    private void initData() {
        String title = null;
        String des = null;

        // For any presell_type other than "0" or "1", title and des stay null and descTV keeps its
        // layout visibility.
        if ("0".equals(data.presell_type)) {
            title = "商品还没支付，超时后可能被抢走哦！";
            // add_time is in seconds, and Long.parseLong throws NumberFormatException if the text
            // is not numeric.
            if (Utils.notNull(data.add_time)) {
                setCountDownTime(Long.parseLong(data.add_time));
            }
            descTV.setVisibility(View.GONE);
        } else if ("1".equals(data.presell_type)) {
            title = "预定商品已开售，快去支付尾款吧！";
            des = "已付定金";
            descTV.setVisibility(View.VISIBLE);
        }
        leftBtn.setText(mContext.getString(R.string.text_ignore));
        rightBtn.setText(mContext.getString(R.string.goto_pay));
        titleTV.setText(title);
        descTV.setText(des);
        // 设置点击对话框外部不可取消
        setCanceledOnTouchOutside(false);
        // Falls back to the default drawable when the URL does not pass Utils.notNull.
        loadImage(data.image);
        
        leftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismisses before logging, which also cancels the countdown through the
                // overridden dismiss.
                dismiss();
                eventStatics(true);
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the dialog before opening the order center; the click is logged after the
                // jump is requested.
                dismiss();
                UserCenterController.getInstance().jumpToUnpayOrderCenter(mContext);
                eventStatics(false);
            }
        });
    }

    /**
     * Logs a button click: type "1" for ignore and "2" for go-to-pay, along with the order_sn.
     */
    private void eventStatics(boolean isIgnore) {
        ArrayMap<String,String> map = new ArrayMap<String,String>(2);
        map.put("goods_id", data.order_sn);
        map.put("type", isIgnore ? "1" : "2");
        final String property = JsonUtils.parseObj2Json(map);
        CpEvent.trig("active_te_home_unpaywindow_click",property);
    }

    private void initView() {
        // These ids come from remind_dialog; a view of another type here would throw
        // ClassCastException.
        mTipsTV = (TimeTickerView) this.findViewById(R.id.remind_couont_tv);
        imageView = (SimpleDraweeView) this.findViewById(R.id.image);
        leftBtn = (Button) this.findViewById(R.id.cancel_btn);
        rightBtn = (Button) this.findViewById(R.id.ok_btn);
        titleTV = (TextView) this.findViewById(R.id.remind_title);
        descTV = (TextView) this.findViewById(R.id.remind_goods_des);
    }

    /**
     * addTime is in seconds and is multiplied by 1000 before being passed on. The remaining time
     * is used in milliseconds: for example, 125000 starts the ticker at 125 seconds.
     */
    public void setCountDownTime(long addTime) {
        long resttime = Utils.calculateOrderRestTime(addTime * 1000l);
        Logs.d(TAG, "setCountDownTime: " + resttime / 1000);
        cpEventTime = TimeUtil.getTimeStrFromFormatter(resttime,"mm:ss");
        mTipsTV.start(resttime / 1000);
        // When the countdown reaches zero the dialog closes itself.
        mTipsTV.setOnTimerListener(new TimeTickerView.TimerListener() {

            @Override
            public void onFinish() {
                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mTipsTV.cancel();
    }

    public void loadImage(String url) {
        if (Utils.notNull(url)) {
            ImageUtilWrapper.loadImage(imageView, url, null);
        } else {
            setFailedImage();
        }
    }

    /**
     * Shows the bundled placeholder image when there is no URL to load.
     */
    public void setFailedImage() {
        imageView.setImageResource(R.drawable.pic_default_small);
    }
}
