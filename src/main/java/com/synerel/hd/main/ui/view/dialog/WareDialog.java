/*
 * Shows a dialog that the user cannot dismiss, where they pick a delivery province from a
 * warehouse list, with the device's located province offered as a shortcut. show() builds and
 * shows the window, loads the list through LoadCityTask and starts the location service. The
 * location callback runs on its own thread and blocks on the static lock until the list callback
 * has stored wareList, then posts the header update to the UI thread. Picking a province, from the
 * list or from the located header, runs WareSettingTask, which saves the warehouse in WareManager,
 * closes the dialog, unregisters the location callback and broadcasts ware_house_updated.
 */
package com.synerel.hd.main.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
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
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.WareUtil;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.service.BDLbsService;
import com.synerel.hd.main.service.LoadCityTask;
import com.synerel.hd.main.ui.view.WareListView;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;

public class WareDialog implements View.OnClickListener{

	private Context mContext;

	private WareListView wareListView;
	private View header;
	/**
	 * Message code that makes MyHandler restart the location service.
	 */
	private final int ACTION_GPS = 11;
	private boolean isClick = false;
	private TextView brand_name_title;
	private ProgressBar myProgressBar;
	private LinearLayout myLinear;
	private Button radio;
	private TextView tipLocation;
	private LinearLayout wareLayout;
	
	public BDLbsService mBMapMan = null;
	
	/**
	 * Restarts the location service on an ACTION_GPS message and ignores any other code; it does
	 * nothing while mBMapMan is still null.
	 */
	class MyHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case ACTION_GPS:
						if(mBMapMan != null){
							mBMapMan.start();
						}
					break;
				default:
					break;
			}
		}
	}

	private BDLbsService.LocationNotify locationNotify = new BDLbsService.LocationNotify()
	{
		// Called by the location service with the province name and coordinates, possibly before
		// the list callback has stored wareList, which the lookup needs.
		@Override
		public void notify(final String provice, final String latitude, final String longitude)
		{
			// wait until the warehouse list has been loaded before applying the location
			new Thread(){
				public void run() {
					synchronized (lock) {
						// The loop rechecks wareList after every wakeup, so a spurious wakeup or
						// an interrupt, which is only logged, sends the thread back to waiting
						// instead of going on with a null list.
						while (wareList == null) {
							try {
								lock.wait();
							} catch (InterruptedException e) {
								MyLog.error(WareDialog.class, "error", e);
								e.printStackTrace();
							}
						}
					}
					// applyLocatedProvince changes views, so it is posted to the UI thread.
					wareListView.post(new Runnable() {
						@Override
						public void run() {
							applyLocatedProvince(wareList, provice, latitude, longitude);
						}
					});
				};
			}.start();
		}
	};
	
	
	/**
	 * Only stores the context; nothing is inflated or loaded until show() is called.
	 */
	public WareDialog(Context context){
		mContext  = context;
	}
	
	
	/**
	 * Local broadcast action sent once a province has been saved; WarePopDialog sends the same
	 * action string.
	 */
	private static final String WARE_ACTION_UPDATE = "ware_house_updated";
	/**
	 * Order matters: initView must create wareListView before the list callback fills it and
	 * before a location result is posted through it.
	 */
	public void show(){
		Logs.d("WareDialog", "wareDialog show");
		setTitle();
		initView();
		SimpleProgressDialog.show(mContext);
		loadWare();
		
		initLBS();
	}
	
	/**
	 * Created by initView and dismissed by WareSettingTask once the selection has been saved.
	 */
	private Dialog dialog = null;
	private void initView(){
		View layoutView =  LayoutInflater.from(mContext).inflate(R.layout.newwarehouse, null);
		layoutView.setVisibility(View.VISIBLE);
		wareLayout = (LinearLayout) layoutView.findViewById(R.id.wareLayout);
		wareListView = (WareListView)layoutView.findViewById(R.id.wareListView);
		
		header = LayoutInflater.from(mContext).inflate(R.layout.ware_list_header, null);
		wareListView.addHeaderView(header);
		brand_name_title = (TextView) layoutView.findViewById(R.id.new_brand_name_title);
		myProgressBar = (ProgressBar) layoutView.findViewById(R.id.pb_myProgressBar);
		tipLocation = (TextView) layoutView.findViewById(R.id.tip_location);
		myLinear = (LinearLayout) layoutView.findViewById(R.id.mylinear);
		radio = (Button) layoutView.findViewById(R.id.radio);
		radio.setClickable(false);
		
		
		dialog = new Dialog(mContext, R.style.NoTitleDialog);	
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(layoutView);
		// With cancel disabled and the key listener below consuming keys, the back key cannot
		// close the dialog, so it closes through WareSettingTask.
		dialog.setCancelable(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				destroy();
			}
		});
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
				// Returning true marks every key event as handled, the back key included.
				return true;
			}
		});
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
		// The window takes a fixed share of the screen, 801/2048 of the width and 1225/1536 of the
		// height: a 1280 x 800 screen gives 1280*801/2048 = 500 by 800*1225/1536 = 638 pixels
		// after the int casts truncate.
		lp.width = (int) (DeviceUtil.getScreenWidth()*801f/2048);
		lp.height = (int) (DeviceUtil.getScreenHeight()*1225f/1536);
		dialog.show();
	}
	
	/**
	 * The callback hides the progress indicator opened in show(), fills the list, then publishes
	 * the list and wakes any location thread waiting in locationNotify.
	 */
	private void loadWare(){
		
		new LoadCityTask(new LoadCityTask.LoadCityRooback() {
			@Override
			public void get(ArrayList<HouseResult> list) {
				SimpleProgressDialog.dismiss();
				initDataSouce(list);
				
				// wareList is assigned inside the lock so that notifyAll reaches a waiter that has
				// already found it null.
				synchronized (lock) {
					wareList = list;
					lock.notifyAll();
				}
			}
		}, false).getWareData();
	}
	
	
	/**
	 * Fills the list and sets the rule that decides, for each tapped province, whether to switch
	 * at once or show a notice first.
	 */
	private void initDataSouce(ArrayList<HouseResult> result){
		wareListView.init(result);
		wareListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				HouseResult result = wareListView.getItem(groupPosition, childPosition);
				if(result == null)
					return true;
				String provinceName = result.getShort_name();
				String provinceId =  result.getProvince_id();
				// Province ids are cut to their first 6 characters, so "110000123" becomes
				// "110000"; ids of 6 characters or fewer are kept as they are.
				if(provinceId.length() > 6)
					provinceId = provinceId.substring(0, 6);
				WareManager.setProvinceId(provinceId);
				
				// The switch runs at once when no province was located, when the located name
				// contains the tapped short name, or when the user has already acknowledged the
				// notice; otherwise only the notice is shown and a later tap does the switch.
				if(Utils.isNull(liactionProvinceName) || liactionProvinceName.contains(provinceName) || isClick){
					radio.setVisibility(View.GONE);
					
					SimpleProgressDialog.show(mContext);
					new WareSettingTask().execute(new String[] {provinceName});
				}else{
					showWareDialog();
				}
				return true;
			}
		});
	}
	
	
	/**
	 * Shows the notice; pressing its left button sets isClick, so the list stays open and the next
	 * tap on a province goes straight to WareSettingTask.
	 */
	private void showWareDialog(){
		DialogViewer dialogViewer = new DialogViewer(mContext,
				mContext.getResources().getString(R.string.lable_ware_tipinfo),
				2, null, mContext.getString(R.string.lable_ok), new DialogViewer.DialogListener() {
					@Override
					public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
							boolean isRightButtonClick) {
						 if (isLeftButonClick) {
							 isClick = true;
						  }
					}
				});
		dialogViewer.show();
	}
	
	/**
	 * Static, so it is shared by every WareDialog instance; it guards wareList between the list
	 * callback and the location thread.
	 */
	static final Object lock = new Object();
	
	/**
	 * The zero delay still defers the start to a later pass of the calling thread's message queue,
	 * after show() has returned.
	 */
	private void initLBS()
	 {
		 new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				flgs = true;
				mBMapMan = BDLbsService.getInstance();
				mBMapMan.start();
				// The listener registered here is removed in destroy().
				mBMapMan.addNotify(locationNotify);
			}
		}, 0);
		 
		
	}
	 
	 private void startGPS(){
		
	 }
	 
	 private void stopGPS(){
		 
	 }
	 
	 /**
	  * Called when the dialog closes, from onCancel and from WareSettingTask, to unregister
	  * locationNotify from the service fetched in initLBS.
	  */
	 private void destroy(){
		 mBMapMan.removeNotify(locationNotify);
	 }
	 
	 
	 public static boolean m_bKeyRight = true;
	 
	 
	 
	 /**
	  * Located province name, null until applyLocatedProvince finds it in the warehouse list; the
	  * child-click rule compares tapped names against it.
	  */
	 private String liactionProvinceName;
	 private boolean flgs = false;
	 
	 /**
	  * Null until the list has loaded; the location thread waits on lock until it is set.
	  */
	 ArrayList<HouseResult> wareList;
	 
	 /**
	  * Runs on the UI thread. When the located province maps to a warehouse, it stores the name
	  * and coordinates in preferences, shows the name in the header and makes the header row
	  * switch to that province when tapped. Otherwise it shows a fixed title and hides the
	  * progress bar, hint and button. Exceptions are logged and not rethrown.
	  */
	 private void applyLocatedProvince(ArrayList<HouseResult> wareList,String provice,String latitude ,String longitude){
		try{
			HouseResult hr = WareUtil.getWareHouse(wareList, provice);
			if(!Utils.isNull(hr)){
				liactionProvinceName = provice;
				
				PreferencesUtils.addConfigInfo(mContext, "log_latitude", latitude);
				PreferencesUtils.addConfigInfo(mContext, "log_longitude", longitude);
				PreferencesUtils.addConfigInfo(mContext, "log_province", liactionProvinceName);
				if (!Utils.isNull(liactionProvinceName)) {
					myProgressBar.setVisibility(View.GONE);
					tipLocation.setVisibility(View.GONE);
					brand_name_title.setVisibility(View.VISIBLE);
					brand_name_title.setText(liactionProvinceName);
					radio.setVisibility(View.VISIBLE);
					myLinear.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CpEvent.trig("active_te_area_located_yes_click");
							showProvince(liactionProvinceName);
							map.clear();
						}
					});
				}
			}else{
				brand_name_title.setVisibility(View.VISIBLE);
				brand_name_title.setText("未定位");
				myProgressBar.setVisibility(View.GONE);
				tipLocation.setVisibility(View.GONE);
				radio.setVisibility(View.GONE);
			}
		}catch(Exception e){
			MyLog.error(WareDialog.class, "error", e);
			e.printStackTrace();
		}
		
	}
	 private SparseIntArray map = new SparseIntArray();
	 /**
	  * Starts the same save task as a list tap, but does nothing when Utils.isNull reports the
	  * name as missing.
	  */
	 private void showProvince(final String provinceName) {
		 if (!Utils.isNull(provinceName)) {
			 MyLog.info(WareDialog.class, "LoadWareCooback start");
			 SimpleProgressDialog.show(mContext);
			 new WareSettingTask().execute(new String[] {provinceName});
		 }
	 }
	 
	 
	 /**
	  * Saves the chosen province off the UI thread, then closes this dialog back on the UI thread.
	  */
	 public class WareSettingTask extends AsyncTask<String, Void, Void>
		{
			@Override
			protected Void doInBackground(String... params)
			{
				String wareKey = null;
				String provinceName = params[0];
				// Looks up the warehouse by province name in wareList, which the list callback has
				// stored by the time a province can be tapped.
				HouseResult hr = WareUtil.getWareHouse(wareList, provinceName);
				
				String provinceId = "";
				if (!Utils.isNull(hr))
				{
					wareKey = hr.getWarehouse();
					provinceId = hr.getProvince_id();
					if(provinceId.length() > 6)
					provinceId = provinceId.substring(0, 6);
					WareManager.setProvinceId(provinceId);
					LogConfig.self().setProvinceID(provinceId);
					// 切换仓库
					CpEvent.trig("active_te_home_changewebsite_alert", provinceId);
					
				}
				// When no warehouse matched, the default key "VIP_NH" is saved with an empty
				// province id.
				if(Utils.isNull(wareKey)){
					wareKey = "VIP_NH";
				}
				WareManager.updateWareHouse(wareKey, provinceId , provinceName);
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result)
			{
				// dismiss() does not fire the cancel listener, so destroy() is called here
				// directly.
				dialog.dismiss();
				destroy();
				SimpleProgressDialog.dismiss();
				{
					LocalBroadcasts.sendLocalBroadcast(WARE_ACTION_UPDATE);
				}
			}
		}
	@Override
	public void onClick(View view) {}
	
	
	private void setTitle() {}
	
}
