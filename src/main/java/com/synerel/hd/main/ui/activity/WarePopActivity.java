/*
 * Shows the warehouse list in a cancellable floating dialog so the user can switch the delivery
 * province. The load callback finds the stored province in the list, binds the rows, fills the
 * header and only then reveals the dialog content. A row tap either closes with a toast when
 * warehouse and province id both already match, or runs WareSettingTask, whose second argument
 * picks the local broadcast sent afterwards. Each finish call here goes through the overridden
 * finish, which sets result code 11.
 */
package com.synerel.hd.main.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.config.LogConfig;
import com.synerel.hd.common.utils.DeviceUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.WareUtil;
import com.synerel.hd.main.manager.ToastManager;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.service.LoadCityTask;
import com.synerel.hd.main.ui.view.WareListView;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.base.LocalBroadcasts;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择仓库,悬浮
 *
 */
public class WarePopActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so it outlives this activity: the first load in the process passes false to
     * LoadCityTask and each later load passes true.
     */
    private static boolean isForceLocal = false;

    private View layoutView;

    private Dialog dialog = null;

    private WareListView wareListView;

    private TextView header_group;

    private View header;

    private TextView brand_name_title;

    private ProgressBar myProgressBar;

    private TextView tipLocation;

    private LinearLayout myLinear;

    private Button radio;

    private ImageView imgGou;

    private String goText = null;

    private boolean isClick = false;

    /**
     * Filled by the load callback; WareSettingTask searches it by province name.
     */
    private List<HouseResult> houseResultList ;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        SimpleProgressDialog.show(this);
        loadWare();
    }


    private void initView() {
        layoutView = LayoutInflater.from(this).inflate(R.layout.newpopwarehouse, null);
        // Kept invisible until the load callback has bound the data and filled the header, so the
        // empty layout is not shown while loading.
        layoutView.setVisibility(View.INVISIBLE);
        wareListView = (WareListView) layoutView.findViewById(R.id.wareListView);
        goText = getString(R.string.lable_ware_gothere);

        // The close button cancels the dialog, which runs the cancel listener and finishes the
        // activity.
        layoutView.findViewById(R.id.ware_close).setOnClickListener(this);

        header = LayoutInflater.from(this).inflate(R.layout.ware_list_header,null);
        wareListView.addHeaderView(header);
        brand_name_title = (TextView) layoutView.findViewById(R.id.new_brand_name_title);
        myProgressBar = (ProgressBar) layoutView.findViewById(R.id.pb_myProgressBar);
        myProgressBar.setVisibility(View.INVISIBLE);
        tipLocation = (TextView) layoutView.findViewById(R.id.tip_location);
        tipLocation.setVisibility(View.INVISIBLE);
        myLinear = (LinearLayout) layoutView.findViewById(R.id.mylinear);
        radio = (Button) layoutView.findViewById(R.id.radio);
        radio.setClickable(false);
        header_group = (TextView) layoutView.findViewById(R.id.header_group);
        imgGou = (ImageView) layoutView.findViewById(R.id.gou);

        dialog = new Dialog(this, R.style.NoTitleDialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialog.setContentView(layoutView);
        // Cancellable: a cancel, from the back key or the close button, runs the listener below
        // and finishes the activity.
        dialog.setCancelable(true);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
                WarePopActivity.this.finish();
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

    /**
     * 加载仓库
     */
    private void loadWare() {
        LoadCityTask loadCity = new LoadCityTask(new LoadCityTask.LoadCityRooback() {
            @Override public void get(ArrayList<HouseResult> list) {
                houseResultList = list;
                String areaId = WareManager.getProvinceId();
                String currentProvinceName = null;
                for (HouseResult result : list) {
                    // The stored id may have been cut to 6 characters on save, so a longer list id
                    // also matches on its first 6 characters. If nothing matches, the name stays
                    // null.
                    String resultId = result.getProvince_id();
                    if (resultId.equals(areaId) || (areaId != null && resultId.length() > 6
                            && resultId.substring(0, 6).equals(areaId))) {
                        currentProvinceName = result.getProvince_name();
                        break;
                    }
                }
                // Order matters: rows are bound and the header filled before the content is made
                // visible and the progress dialog is dismissed.
                initDataSouce(list);
                localSuccess(currentProvinceName);
                layoutView.setVisibility(View.VISIBLE);
                SimpleProgressDialog.dismiss();
            }
        }, isForceLocal);
        // Set after the task is built, so this load still uses the previous value.
        isForceLocal = true;
        loadCity.getWareData();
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
                    String currentWarehouse = WareManager.getWare_house();
                    String currentProvinceId = WareManager.getProvinceId();
                    String selectWarehouse = result.getWarehouse();
                    String proviceName = result.getShort_name();
                    String proviceId = result.getProvince_id();
                    // Three outcomes. Example with stored warehouse W1 and province 110102:
                    // tapping W1/110102 only toasts and closes; W1/120000 saves with a null flag
                    // and sends "ware_house_show"; W2 saves with "reset" and sends
                    // "ware_house_updated". A null current or selected warehouse counts as
                    // different.
                    if (currentWarehouse != null && selectWarehouse != null && currentWarehouse.equals(selectWarehouse)) {
                        if (currentProvinceId != null && proviceId != null && currentProvinceId.equals(proviceId)) {
                            // goText is a resource format string filled with the tapped short
                            // name; the toast uses this activity as context after finish was
                            // requested.
                            String toastText = String.format(goText, proviceName);
                            WarePopActivity.this.finish();
                            ToastManager.show(WarePopActivity.this, toastText);
                        } else {
                            SimpleProgressDialog.show(WarePopActivity.this);
                            new WareSettingTask().execute(new String[]{proviceName,null});
                        }
                    } else {
                        SimpleProgressDialog.show(WarePopActivity.this);
                        new WareSettingTask().execute(new String[]{proviceName,"reset"});
                    }
                }
                return true;
            }
        });

    }

    private void showWareDialog(final String proviceId, final String provinceName) {
        // Only the right button acts, saving the given province with the reset flag.
        DialogViewer dialogViewer = new DialogViewer(WarePopActivity.this, getString(R.string.lable_ware_pop_tipinfo), new DialogViewer.DialogListener() {
            @Override public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                if (isRightButtonClick) {
                    SimpleProgressDialog.show(WarePopActivity.this);
                    new WareSettingTask().execute(new String[]{provinceName,"reset"});
                }
            }
        });
        dialogViewer.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (dialog != null){
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 查明成功
     */
    public void localSuccess(String loctionProvinceName){

        // The checkmark and name show only when WareManager has a current province; the passed
        // name is null when no list entry matched the stored id, which leaves the title empty.
        if(!Utils.isNull(WareManager.getCurrentProvince())){
            imgGou.setVisibility(View.VISIBLE);
            header_group.setText("当前收货地区");
            brand_name_title.setVisibility(View.VISIBLE);
            brand_name_title.setText(loctionProvinceName);
        }else{
            imgGou.setVisibility(View.INVISIBLE);
            header_group.setText("当前收货地区");
            brand_name_title.setVisibility(View.VISIBLE);
            brand_name_title.setText("你未选择收货地址");
        }
    }

    /**
     * 定位失败
     */
    public void localFailed(){
        brand_name_title.setVisibility(View.VISIBLE);
        brand_name_title.setText("定位失败");
        findViewById(R.id.gou).setVisibility(View.INVISIBLE);
        header_group.setText("当前位置");
    }

    /**
     * ware_close is the only view registered with this listener.
     */
    @Override public void onClick(View v) {
        switch (v.getId()){
            case R.id.ware_close :
                if(dialog!=null&&dialog.isShowing()){
                    dialog.cancel();
                }
                break;
        }
    }

    /**
     * 设置当前仓库
     */
    public class WareSettingTask extends AsyncTask<String, Void, Void> {

        private String srcWareKey = null;
        private String provinceName = null;
        /**
         * Second execute argument; non-null selects the "ware_house_updated" broadcast, null
         * selects "ware_house_show".
         */
        private String resetApp = null;

        /**
         * Runs off the main thread. A match in houseResultList replaces provinceName with the
         * entry's short name and stores its id capped at 6 characters; with no match or no
         * warehouse key, the fixed "VIP_NH" key is saved with an empty id.
         */
        @Override protected Void doInBackground(String... params) {
            provinceName = params[0];
            srcWareKey =  WareManager.getWare_house();
            resetApp = params[1];
            HouseResult hr = WareUtil.getWareHouse(houseResultList, provinceName);
            String proviceId = "";
            // 更新仓库信息
            String wareKey = null;
            if (!Utils.isNull(hr)) {
                wareKey = hr.getWarehouse();
                proviceId = hr.getProvince_id();
                provinceName = hr.getShort_name();
                // The null check lets a missing id pass through unchanged to WareManager.
                if (proviceId != null && proviceId.length() > 6) {
                    proviceId = proviceId.substring(0, 6);
                }
                WareManager.setProvinceId(proviceId);
                LogConfig.self().setProvinceID(proviceId);
            }
            if (Utils.isNull(wareKey)) {
                wareKey = "VIP_NH";
            }
            WareManager.updateWareHouse(wareKey, proviceId, provinceName);

            return null;
        }

        @Override protected void onPostExecute(Void aVoid) {
            SimpleProgressDialog.dismiss();
            if (resetApp != null) {
                LocalBroadcasts.sendLocalBroadcast("ware_house_updated");
            }else {
                LocalBroadcasts.sendLocalBroadcast("ware_house_show");
            }

            finish();
        }
    }

    /**
     * The toast path, the cancel listener and WareSettingTask all call this, so each of them sets
     * result code 11.
     */
    @Override
    public void finish() {
        setResult(11);
        super.finish();
    }
}
