/*
 * Shows a cancelable dialog for switching the delivery province, with a warehouse list and the
 * current province in the header. show() builds the window with its content hidden, and
 * LoadCityTask's callback fills the list, sets the header and only then makes the content visible.
 * A tapped province either just closes the dialog with a toast or runs WareSettingTask, with a
 * confirmation first when the warehouse changes and the cart has items. The task saves the choice
 * in WareManager and broadcasts ware_house_updated when a reset was requested, or ware_house_show
 * otherwise.
 */
package com.synerel.hd.main.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.config.LogConfig;
import com.synerel.hd.common.utils.DeviceUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.WareUtil;
import com.synerel.hd.main.manager.ToastManager;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.service.LoadCityTask;
import com.synerel.hd.main.ui.view.WareListView;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;
import java.util.List;

public class WarePopDialog implements View.OnClickListener {

  private Dialog dialog = null;
  private View layoutView = null;
  private WareListView wareListView;
  private View header;
  /**
   * Format string filled with the province name for the toast shown when the dialog closes after a
   * pick.
   */
  private String goText = null;
  private boolean isClick = false;
  /**
   * Static, so all instances share it: it is false only for the first load in the process and true
   * for every later one.
   */
  private static boolean isForceLocal = false;
  private TextView brand_name_title;
  private TextView header_group;
  private ImageView imgGou;
  private ProgressBar myProgressBar;
  private LinearLayout myLinear;
  private Button radio;
  private TextView tipLocation;
  private List<HouseResult> houseResultList;
  private Context mContext;

  public WarePopDialog(Context context) {
    mContext = context;
  }

  public void show() {
    initView();
    SimpleProgressDialog.show(mContext);
    loadWare();
  }

  private void initView() {
    layoutView = LayoutInflater.from(mContext).inflate(R.layout.newpopwarehouse, null);
    // Kept invisible until the list callback has filled the list and header; the progress
    // indicator is shown meanwhile.
    layoutView.setVisibility(View.INVISIBLE);
    wareListView = (WareListView) layoutView.findViewById(R.id.wareListView);
    goText = mContext.getString(R.string.lable_ware_gothere);
    layoutView.findViewById(R.id.ware_close).setOnClickListener(this);

    header = LayoutInflater.from(mContext).inflate(R.layout.ware_list_header, null);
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

    dialog = new Dialog(mContext, R.style.NoTitleDialog);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    dialog.setContentView(layoutView);
    // Unlike WareDialog, the back key and the close button cancel this dialog, which fires the
    // onCancel tracking event with "2".
    dialog.setCancelable(true);
    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

      @Override
      public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        CpEvent.trig("active_te_home_changewebsite", "2");
      }
    });
    Window dialogWindow = dialog.getWindow();
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    dialogWindow.setGravity(Gravity.CENTER);
    dialogWindow.setAttributes(lp);
    // Same size rule as WareDialog: 801/2048 of the screen width and 1225/1536 of the height, so a
    // 2048 x 1536 screen gives 801 x 1225.
    lp.width = (int) (DeviceUtil.getScreenWidth() * 801f / 2048);
    lp.height = (int) (DeviceUtil.getScreenHeight() * 1225f / 1536);
    dialog.show();
  }

  /**
   * isForceLocal is passed to the task before being set to true, so only the first call passes
   * false.
   */
  private void loadWare() {
    LoadCityTask task = new LoadCityTask(new LoadCityTask.LoadCityRooback() {
      @Override
      public void get(ArrayList<HouseResult> list) {

        houseResultList = list;
        // Finds the current province by id. The stored id may have been cut to 6 characters on
        // save, so a longer list id also matches on its first 6 characters. If nothing matches,
        // the name stays null and localSuccess shows null.
        String areaId = WareManager.getProvinceId();
        String currentProvinceName = null;
        for (HouseResult result : list) {
          String resultId = result.getProvince_id();
          if (resultId.equals(areaId) || (areaId != null && resultId.length() > 6
              && resultId.substring(0, 6).equals(areaId))) {
            currentProvinceName = result.getProvince_name();
            break;
          }
        }
        // The list and header are filled before the content is made visible, so the user never
        // sees them empty.
        initDataSouce(list);
        localSuccess(currentProvinceName);
        layoutView.setVisibility(View.VISIBLE);
        SimpleProgressDialog.dismiss();
      }
    }, isForceLocal);
    isForceLocal = true;
    task.getWareData();
  }

  /**
   * Fills the list and sets what a tap on a province does, based on the warehouse and province
   * currently saved in WareManager.
   */
  private void initDataSouce(ArrayList<HouseResult> result) {
    wareListView.init(result);
    wareListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        HouseResult result = wareListView.getItem(groupPosition, childPosition);
        if (result == null) return true;
        String currentWarehouse = WareManager.getWare_house();
        String currentProvinceId = WareManager.getProvinceId();
        String selectWarehouse = result.getWarehouse();
        final String proviceName = result.getShort_name();
        String proviceId = result.getProvince_id();
        // Same warehouse and same province id: nothing is saved and the dialog closes with a
        // toast. Same warehouse but another province: the province is saved without the reset
        // flag. A null warehouse key counts as a different warehouse, and a null province id as a
        // different province.
        if (currentWarehouse != null && selectWarehouse != null && currentWarehouse.equals(selectWarehouse)) {
          if (currentProvinceId != null && proviceId != null && currentProvinceId.equals(proviceId)) {
            String toastText = String.format(goText, proviceName);
            dialog.dismiss();
            ToastManager.show(mContext, toastText);
          } else {
            SimpleProgressDialog.show(mContext);
            new WareSettingTask().execute(new String[] { proviceName, null});
          }
          CpEvent.trig("active_te_home_changewebsite", "1");
        } else {
          // A warehouse change asks for confirmation only when the cart reports items; either way
          // the task gets "reset", so ware_house_updated is broadcast.
          CartInfoControl control = CartInfoControl.getInstance();
          if (control.isHaveCart() == CartInfoControl.ConditionEnum.YES) {
            showWareDialog(proviceId, proviceName);
          } else {
            SimpleProgressDialog.show(mContext);
            new WareSettingTask().execute(new String[] { proviceName, "reset"});
            CpEvent.trig("active_te_home_changewebsite", "1");
          }
        }
        return true;
      }
    });
  }

  /**
   * Only the right button starts the switch; any other button leaves the list open with nothing
   * saved.
   */
  private void showWareDialog(final String proviceId, final String provinceName) {
    DialogViewer dialogViewer = new DialogViewer(mContext,
        mContext.getString(R.string.lable_ware_pop_tipinfo), new DialogViewer.DialogListener() {
          @Override
          public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
              boolean isRightButtonClick) {
            if (isRightButtonClick) {
              SimpleProgressDialog.show(mContext);
              new WareSettingTask().execute(new String[] { provinceName, "reset"});
              CpEvent.trig("active_te_home_changewebsite", "1");
            }
          }
        });
    dialogViewer.show();
  }

  /**
   * params[0] is the tapped short name and params[1] the reset flag; any non-null flag selects the
   * ware_house_updated broadcast, and null selects ware_house_show.
   */
  public class WareSettingTask extends AsyncTask<String, Void, Void> {
    private String srcWareKey = null;
    private String provinceName = null;
    private String resetApp = null;

    @Override
    protected Void doInBackground(String... params) {
      String wareKey = null;
      provinceName = params[0];
      srcWareKey = WareManager.getWare_house();
      resetApp = params[1];

      // houseResultList is set by the list callback before any tap can reach here.
      HouseResult hr = WareUtil.getWareHouse(houseResultList, provinceName);
      String provinceId = "";
      if (!Utils.isNull(hr)) {
        wareKey = hr.getWarehouse();
        provinceId = hr.getProvince_id();
        // The name is replaced by the list entry's short name, which the toast in onPostExecute
        // shows.
        provinceName = hr.getShort_name();
        if ((provinceId != null) && (provinceId.length() > 6)) provinceId = provinceId.substring(0, 6);
        WareManager.setProvinceId(provinceId);
        LogConfig.self().setProvinceID(provinceId);
      }
      // Without a matching warehouse, the default key "VIP_NH" is saved with an empty province id
      // and the tapped name.
      if (Utils.isNull(wareKey)) {
        wareKey = "VIP_NH";
      }
      WareManager.updateWareHouse(wareKey, provinceId, provinceName);
      return null;
    }

    /**
     * Runs on the UI thread after the save: it hides the progress indicator, broadcasts, shows the
     * toast and closes the dialog; dismiss() does not fire onCancel, so no "2" event is sent.
     */
    @Override
    protected void onPostExecute(Void result) {
      SimpleProgressDialog.dismiss();
      if (resetApp != null) {
        LocalBroadcasts.sendLocalBroadcast(WARE_ACTION_UPDATE);
      } else {
        LocalBroadcasts.sendLocalBroadcast("ware_house_show");
      }
      String toastText = String.format(goText, provinceName);
      ToastManager.show(mContext, toastText);
      dialog.dismiss();
    }
  }

  /**
   * Header for a known province: a check image and the passed name when WareManager holds a
   * current province, otherwise a fixed prompt with the image hidden.
   */
  public void localSuccess(String loctionProvinceName) {
    if (!Utils.isNull(WareManager.getCurrentProvince())) {
      imgGou.setVisibility(View.VISIBLE);
      header_group.setText("当前收货地区");
      brand_name_title.setVisibility(View.VISIBLE);
      brand_name_title.setText(loctionProvinceName);
    } else {
      imgGou.setVisibility(View.INVISIBLE);
      header_group.setText("当前收货地区");
      brand_name_title.setVisibility(View.VISIBLE);
      brand_name_title.setText("你未选择收货地址");
    }
  }

  /**
   * Switches the header to a fixed failure text under a different group label and hides the check
   * image.
   */
  public void localFailed() {
    brand_name_title.setVisibility(View.VISIBLE);
    brand_name_title.setText("定位失败");
    imgGou.setVisibility(View.INVISIBLE);
    header_group.setText("当前位置");
  }

  /**
   * Only the close button is handled; it calls cancel() rather than dismiss() so the onCancel
   * tracking event still fires.
   */
  @Override
  public void onClick(View view) {
    switch (view.getId()) {
    case R.id.ware_close:
      if ((dialog != null) && dialog.isShowing()) {
        dialog.cancel();
      }
      break;
    }
  }

  /**
   * Same action string as WareDialog uses for the same broadcast.
   */
  private static final String WARE_ACTION_UPDATE = "ware_house_updated";
}
