/*
 * Lets the user pick a delivery warehouse by province from a centered dialog that the activity
 * hosts in place of a content view. onCreate builds the dialog, loads the warehouse list through
 * LoadCityTask, whose callback keeps the list in wareList and binds it to the expandable list, and
 * one second later starts the location service. A located province that maps to a warehouse
 * appears in the list header and can be tapped, while a list row tap may first raise a mismatch
 * warning. Both paths end in WareSettingTask, which stores the choice through WareManager in the
 * background, then finishes the activity and sends the "ware_house_updated" local broadcast.
 */
package com.synerel.hd.main.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.config.LogConfig;
import com.synerel.hd.common.utils.DeviceUtil;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.WareUtil;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.service.BDLbsService;
import com.synerel.hd.main.service.LoadCityTask;
import com.synerel.hd.main.ui.view.WareListView;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpFrontBack;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择仓库
 *
 */
public class WareActivity extends Activity implements View.OnClickListener {

    /**
     * Filled by the LoadCityTask callback; WareSettingTask looks the chosen province up here, so
     * it relies on that callback having run first.
     */
    ArrayList<HouseResult> wareList;
    private LinearLayout wareLayout;

    private View layoutView;

    private Dialog dialog = null;

    public static boolean m_bKeyRight = true;

    private WareListView wareListView;

    private View header;

    private TextView brand_name_title;

    private ProgressBar myProgressBar;

    private TextView tipLocation;

    private LinearLayout myLinear;


    private Button radio;

    /**
     * Province reported by the location service, set only when it maps to a known warehouse; while
     * it is null or empty, row taps skip the mismatch warning.
     */
    private String liactionProvinceName;


    /**
     * Becomes true once the user presses the left button of the mismatch warning; from then on
     * every row tap saves directly.
     */
    private boolean isClick = false;

    private final int ACTION_GPS = 11;


    public BDLbsService mBMapMan = null;

    /**
     * Delays the location start-up; onDestroy clears its queue so a pending start cannot run after
     * the activity is gone.
     */
    private final Handler mLbsHandler = new Handler();

    private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();


    /**
     * initView must run before loadWare so the list view exists when the load callback binds data
     * to it, and location results write into header views that initView creates.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLog.error(WareActivity.class, "onCreate...");
        setTitle();
        initView();
        SimpleProgressDialog.show(this);
        loadWare();
        initLBS();
    }


    private void initView() {
        layoutView = LayoutInflater.from(this).inflate(R.layout.newwarehouse, null);
        layoutView.setVisibility(View.VISIBLE);
        wareLayout = (LinearLayout) layoutView.findViewById(R.id.wareLayout);
        wareListView = (WareListView) layoutView.findViewById(R.id.wareListView);
        header = LayoutInflater.from(this).inflate(R.layout.ware_list_header, null);
        wareListView.addHeaderView(header);
        brand_name_title = (TextView) layoutView.findViewById(R.id.new_brand_name_title);
        myProgressBar = (ProgressBar) layoutView.findViewById(R.id.pb_myProgressBar);
        tipLocation = (TextView) layoutView.findViewById(R.id.tip_location);
        myLinear = (LinearLayout) layoutView.findViewById(R.id.mylinear);
        radio = (Button) layoutView.findViewById(R.id.radio);
        radio.setClickable(false);
        // The whole UI lives in this dialog; since it is not cancellable, the back key does not
        // close it and the user leaves by picking a warehouse.
        dialog = new Dialog(this, R.style.NoTitleDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(layoutView);
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                WareActivity.this.finish();
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        lp.width = (int) (DeviceUtil.getScreenWidth() * 801 / 2048f);
        lp.height = (int) (DeviceUtil.getScreenHeight() * 1225 / 1536f);
        dialog.show();
    }


    @Override protected void onStart() {
        super.onStart();
        // Statistics hooks: the page is recorded on each start, and wake/back report the app
        // coming to the front and going to the back.
        CpPage page = new CpPage("page_warehouse");
        CpPage.enter(page);
        CpFrontBack.wake(getParent(), this);
    }

    @Override protected void onStop() {
        super.onStop();
        CpFrontBack.back(getParent(), this);
    }


    /**
     * 加载城市1
     */
    private void loadWare() {
        LoadCityTask loadCity = new LoadCityTask(new LoadCityTask.LoadCityRooback() {
            @Override public void get(ArrayList<HouseResult> list) {
                wareList = list;
                initDataSouce(list);
            }
        }, false);
        loadCity.getWareData();
        SimpleProgressDialog.dismiss();
    }

    /**
     * 初始化数据源
     *
     * @param result
     */
    private void initDataSouce(ArrayList<HouseResult> result) {
        wareListView.init(result);
        wareListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                HouseResult result = wareListView.getItem(groupPosition, childPosition);
                if (result != null) {
                    String provinceName = result.getShort_name();
                    String provinceId = result.getProvince_id();
                    // Province ids are cut to their first 6 characters, e.g. "1101021" becomes
                    // "110102"; ids of 6 or fewer characters are kept whole.
                    if (provinceId.length() > 6) {
                        provinceId = provinceId.substring(0, 6);
                    }
                    WareManager.setProvinceId(provinceId);
                    // The warning shows only when a province was located, its name does not
                    // contain the tapped short name, and the user has not confirmed yet. Example:
                    // located "Guangdong Province" and tapped "Beijing" shows the dialog, while
                    // tapped "Guangdong" saves at once. The province id above is already set even
                    // when the dialog shows.
                    if (!Utils.isNull(liactionProvinceName) && !liactionProvinceName.contains(provinceName) && !isClick) {
                        showWareDialog();
                    } else {
                        radio.setVisibility(View.GONE);
                        SimpleProgressDialog.show(WareActivity.this);
                        new WareSettingTask().execute(new String[]{provinceName});
                    }
                }
                return true;
            }
        });

    }

    /**
     * 显示弹框
     */
    private void showWareDialog() {
        Resources resources = getResources();
        String title = resources.getString(R.string.lable_ware_tipinfo);
        // Only the left button is handled; it sets isClick so the next row tap saves without
        // warning, and the dialog itself saves nothing.
        DialogViewer dialogViewer = new DialogViewer(this, title, 2, null, getString(R.string.lable_ok), new DialogViewer.DialogListener() {
            @Override public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                if (isLeftButonClick) {
                    isClick = true;
                }
            }
        });
        dialogViewer.show();
    }

    /**
     * 初始化GPS定位服务
     */
    private void initLBS() {
        // Uses the shared service instance; registering locationNotify makes each location result
        // update the header views.
        mLbsHandler.postDelayed(new Runnable() {
            @Override public void run() {
                flgs = true;
                mBMapMan = BDLbsService.getInstance();
                mBMapMan.start();
                mBMapMan.addNotify(locationNotify);
            }
        }, 1000L);
    }


    private void stopGPS() {
    }

    private void startGPS() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable first stops a late start from registering locationNotify
        // after destruction; detaching the listener then leaves the shared service with no
        // reference to this activity.
        mLbsHandler.removeCallbacksAndMessages(null);
        if (mBMapMan != null) {
            mBMapMan.removeNotify(locationNotify);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed, so it does not finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean flgs = false;

    class MyHandler extends Handler {
        @Override
        public void handleMessage (Message msg) {
            switch (msg.what) {
                case ACTION_GPS:
                    if (mBMapMan != null) {
                        mBMapMan.start();
                    }
                    break;
            }
        }
    }

    /**
     * A province counts as located only when WareUtil finds a warehouse for it (looked up with a
     * null list); then coordinates and province go to preferences and the header shows the name
     * with a tap action, otherwise a fixed not-located text. Exceptions are caught and printed so
     * they do not reach the service.
     */
    private BDLbsService.LocationNotify locationNotify = new BDLbsService.LocationNotify() {
        public void notify(String provice, String latitude,
                           String longitude) {
            try {
                HouseResult hr = WareUtil.getWareHouse(null, provice);
                if (!Utils.isNull(hr)) {
                    liactionProvinceName = provice;
                    PreferencesUtils.addConfigInfo(WareActivity.this, "log_latitude", latitude);
                    PreferencesUtils.addConfigInfo(WareActivity.this, "log_longitude", longitude);
                    PreferencesUtils.addConfigInfo(WareActivity.this, "log_province", liactionProvinceName);
                    if (!Utils.isNull(liactionProvinceName)) {
                        myProgressBar.setVisibility(View.GONE);
                        tipLocation.setVisibility(View.GONE);
                        brand_name_title.setVisibility(View.VISIBLE);
                        brand_name_title.setText(liactionProvinceName);
                        radio.setVisibility(View.VISIBLE);
                        // A header tap saves the located province through showProvince without the
                        // mismatch warning; the listener is reinstalled on each update and reads
                        // the latest name when tapped.
                        myLinear.setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                CpEvent.trig("active_te_area_located_yes_click");
                                showProvince(liactionProvinceName);
                                map.clear();
                            }
                        });
                    }

                } else {
                    brand_name_title.setVisibility(View.VISIBLE);
                    brand_name_title.setText("未定位");
                    myProgressBar.setVisibility(View.GONE);
                    tipLocation.setVisibility(View.GONE);
                    radio.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Null or empty names are ignored; otherwise this is the same save path a row tap uses.
     */
    private void showProvince(String provinceName) {
        if (!Utils.isNull(provinceName)) {
            MyLog.info(WareActivity.class, "LoadWareCooback start");
            SimpleProgressDialog.show(this);
            new WareSettingTask().execute(new String[]{provinceName});
        }
    }

    private void setTitle() {
    }

    @Override public void onClick(View v) {

    }

    /**
     * 设置当前仓库
     */
    public class WareSettingTask extends AsyncTask<String, Void, Void> {

        /**
         * Runs off the main thread. On a name match in wareList it stores the 6-character-capped
         * id in WareManager and LogConfig and logs an event; with no match or no warehouse key it
         * falls back to the fixed "VIP_NH" key with an empty id, and updateWareHouse is still
         * called with the given name.
         */
        @Override protected Void doInBackground(String... params) {
            String proviceName = params[0];
            HouseResult hr = WareUtil.getWareHouse(wareList, proviceName);
            String proviceId = "";
            // 更新仓库信息
            String wareKey = null;
            if (!Utils.isNull(hr)) {
                wareKey = hr.getWarehouse();
                proviceId = hr.getProvince_id();
                if (proviceId.length() > 6) {
                    proviceId = proviceId.substring(0, 6);
                }
                WareManager.setProvinceId(proviceId);
                LogConfig.self().setProvinceID(proviceId);
                CpEvent.trig("active_te_home_changewebsite_alert", proviceId);
            }
            if (Utils.isNull(wareKey)) {
                wareKey = "VIP_NH";
            }
            WareManager.updateWareHouse(wareKey, proviceId, proviceName);

            return null;
        }

        /**
         * Runs on the main thread after the save: closes the activity, hides progress and notifies
         * listeners that the warehouse changed.
         */
        @Override protected void onPostExecute(Void aVoid) {
            WareActivity.this.finish();
            SimpleProgressDialog.dismiss();
            LocalBroadcasts.sendLocalBroadcast("ware_house_updated");
        }
    }
}
