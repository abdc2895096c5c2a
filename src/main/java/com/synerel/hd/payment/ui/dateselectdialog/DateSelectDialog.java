/*
 * Dimmed dialog with a year wheel and a month wheel that reports the chosen month and year to an
 * OnSelectDateListener. onCreate sets the window dimming, inflates the layout, wires the buttons
 * and wheels in initView, then builds the lists and adapters in initData and selects the first
 * item of each wheel. Each wheel has a display list with a suffix and a value list holding the
 * bare number at the same index. On OK the wheels' current indexes are looked up in the value
 * lists, and every button click closes the dialog.
 */
package com.synerel.hd.payment.ui.dateselectdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.synerel.hd.R;
import com.synerel.hd.addrcenter.ui.wheel.widget.OnWheelClickedListener;
import com.synerel.hd.addrcenter.ui.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

public class DateSelectDialog extends Dialog implements OnWheelClickedListener,
        View.OnClickListener {
    /**
     * Only the public constructor sets this; the protected one leaves it null, and the adapters
     * are built with it.
     */
    protected Context mContext;

    private OnSelectDateListener mListener;
    
    private ArrayList<String> mYearList = new ArrayList<String>();
    private ArrayList<String> mYearValueList = new ArrayList<String>();
    private ArrayList<String> mMonthList = new ArrayList<String>();
    private ArrayList<String> mMonthValueList = new ArrayList<String>();

    protected WheelView mYearWheelView;
    protected WheelView mMonthWheelView;

    protected DateSelectAdapter mYearViewAdapter;
    protected DateSelectAdapter mMonthViewAdapter;

    private int mType;
    private int mCurrentItem;

    private View mNumOkBtn;

    private View num_cancel_btn;

    protected DateSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    public DateSelectDialog(Context context) {
        // A translucent theme with no title, so only the inflated layout and the dim show.
        this(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Plain assignment replaces all existing window flags with only FLAG_DIM_BEHIND.
        attrs.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // 0.60 darkens the content behind the dialog to 60 percent.
        attrs.dimAmount = 0.60f;
        getWindow().setAttributes(attrs);
        setContentView(R.layout.date_wheel_dialog);
        initView();
        initData();
    }

    public void initView() {
        mNumOkBtn = (View) findViewById(R.id.num_ok_btn);
        mNumOkBtn.setOnClickListener(this);

        num_cancel_btn = findViewById(R.id.num_cancel_btn);
        num_cancel_btn.setOnClickListener(this);

        mYearWheelView = (WheelView) findViewById(R.id.year_wheel);
        mYearWheelView.addClickingListener(this);

        mMonthWheelView = (WheelView) findViewById(R.id.month_wheel);
        mMonthWheelView.addClickingListener(this);

    }

    public void initData() {
        // The lists are only appended to and never cleared, so each call adds another 25 years and
        // 12 months.
        initYearMonth();

        mYearViewAdapter = new DateSelectAdapter(mContext, mYearList);
        mYearWheelView.setViewAdapter(mYearViewAdapter);

        mMonthViewAdapter = new DateSelectAdapter(mContext, mMonthList);
        mMonthWheelView.setViewAdapter(mMonthViewAdapter);

        mYearWheelView.setCurrentItem(0);
        mMonthWheelView.setCurrentItem(0);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void initYearMonth() {
        // With current year Y the wheel offers Y through Y+24, so index 3 maps to the value Y+3.
        int startYear = Calendar.getInstance().get(Calendar.YEAR);
        int startMonth = 1;

        // 从当前年份起 25 年，月份 1-12
        for (int i = 0; i < 25; i++) {
            // Display text gets the 年 suffix while the value list keeps the bare number at the
            // same index.
            mYearList.add((startYear + i) + "年");
            mYearValueList.add((startYear + i) + "");
        }
        
        for (int i = 0; i < 12; i++) {
            mMonthList.add((startMonth + i) + "月");
            mMonthValueList.add((startMonth + i) + "");
        }
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        // Tapping a visible row scrolls the wheel to it with animation.
        wheel.setCurrentItem(itemIndex, true);
    }

    public void setOnSelectDateListener(OnSelectDateListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.num_cancel_btn:
            dismiss();
            break;

        case R.id.num_ok_btn:
            if(mListener!=null){
                // Arguments go in month-then-year order, matching the interface; both are bare
                // number strings such as "3".
                mListener.onSelectNum(mMonthValueList.get(mMonthWheelView.getCurrentItem()), mYearValueList.get(mYearWheelView.getCurrentItem()));
            }
            break;
        }
        // cancel() runs after any click, so OK also closes the dialog once the listener has been
        // called.
        cancel();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
