/*
 * Android application class that records network info on startup, then sets things up according to
 * which process it runs in. The push process only installs the push callback; the main app process
 * sets up security, the local broadcast receiver, host routing, configuration, the stored device
 * id, controllers, images, the push service, switches and the log URL. Crash reporting is set up
 * afterwards in every process. The class also keeps a server-to-device clock offset and reads
 * warehouse and province values from preferences.
 */
package com.synerel.hd.app;

import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NewSessionParametersUtils;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.ReleaseMemUtils;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.controller.CommonController;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.manager.BaseInitManager;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.main.receive.AppBroadcastReceive;
import com.synerel.hd.push.PushCallbackImpl;
import com.synerel.hd.push.PushConfig;
import com.synerel.hd.push.PushDataModel;
import com.synerel.hd.push.PushManager;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.statistics.config.Constants;

public class VipHDApplication extends BaseApplication {
	private static final String TAG = VipHDApplication.class.getSimpleName();

    public static final boolean MOBILE_TYPE=true;
    public static final boolean WIFI_TYPE=false;

	/**
	 * Assigned in onCreate, so getInstance returns null before that and the static helpers that
	 * use it depend on onCreate having run.
	 */
	private static VipHDApplication instance;
	public static  int screenWidth = 0;
	public static  int screenHeight = 0;
	public static float screenDensity = 1;
	
	private static String ware_house="VIP_NH";
	
	public boolean appInit;
	
	
    //网络状态名称
    public String NETWORK;
    //服务提供商
    public String SERVICE_PROVIDER;
    //终端时间戳
    public String SERVIER_MIN_TIME_;
	
	public static boolean VERSION_SDK=false;
	
	/**
	 * Offset in milliseconds between server and device clocks; 0 means device time is used
	 * unchanged.
	 */
	public long SERVIER_TIME=0;
	
    public boolean isMobileType=false;
    
    public boolean isNetworkPicCheck = false;
    
    public int showWebpImage = 0;//表示webp图片显示是否可用

    public PushDataModel pushDataModel;
 

    public static long memoryTotal = 0;

    public static VipHDApplication getInstance() {
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before init runs because init and its helpers pass instance rather than this.
		instance = this;
		APIConfig.isDebug=Utils.isApkDebugable(this);
		NewSessionParametersUtils.setAPIKey("YOUR_API_KEY");
		NewSessionParametersUtils.setAPISecret("YOUR_API_SECRET");
		SERVICE_PROVIDER = Utils.getProvidersName(this);
		NETWORK = Utils.getNet(this);
		// A failure here is only logged, leaving isMobileType false.
		try {

			  isMobileType=Utils.isMobileNetwork(this);
		} catch (Exception e) {
			MyLog.error(VipHDApplication.class, e.toString());
			e.printStackTrace();
		}
		init();
		initBugly();
	}
	
	/** 初始化 */
	private void init() {
        // A process whose name matches neither the push process nor the package name gets no setup
        // from this method.
        String currProcessName = Utils.getCurProcessName(instance);
        if (currProcessName.equals(PushConfig.PUSH_PROCESS_NAME)) {
            // 如果是Push进程，则只需要初始化Push的回调。因为此进程，不用做别的操作
            PushManager.setPushCallback(new PushCallbackImpl());
		} else if (getPackageName().equals(currProcessName)) {
            // 此进程应该是主进程了。如果这里做一些初始化操作就OK了。
            com.synerel.hd.security.SecurityManager.getInstance().init(this);//初始化加密
			registerBroadcastReceive();// 注册广播	
			HostRouterManager.getInstance().init();
			BaseInitManager.getInstance().init();
			Configure.init(this);
            //restore did
            String did = PreferencesUtils.getStringByKey(instance, "PREFERENCE_DID");
            com.synerel.hd.common.config.APIConfig.setDid(did);

            MainController.getInstance().startFromHere();
			ImageUtilWrapper.init(this); //初始化图片工具类
			PushManager.startPushService(instance);
			NewUserEntityKeeper.checkTempUserToken();
			ReleaseMemUtils.init(instance);

            //开关统一请求
            SwitchManager.getInstance().init();

            // Runs after HostRouterManager was initialised above, because it reads that router's
            // log URL prefix.
            initHttps();
		}
	}
	
	public void initHttps() {
		Constants.HTTP_LOG_DO_URL = HostRouterManager.getInstance().getApiVipLogUrlPrefix();
	}
	
	    /**
     * 初始化BugLy
     */
    private void initBugly() {

		// Any exception while setting up crash reporting is logged and swallowed, so startup still
		// completes.
		try {
			String appKey = "YOUR_BUGLY_APP_ID";
			//调试模式
			boolean isDebug = false;
            CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(getApplicationContext());
		    userStrategy.setAppVersion(CommonController.getInstance().getVersion());
		    userStrategy.setAppChannel("华为pad_t7n00ug8:2f41zgha:dr54t7wd:t7n00up6");
            CrashReport.initCrashReport(this, appKey, isDebug,userStrategy);//正式
			// The device serial becomes the crash-report user id.
			Build build = new Build();
			String serial = build.SERIAL;
			CrashReport.setUserId(serial);
		}catch (Exception e){
			e.printStackTrace();
			MyLog.error(VipHDApplication.class, e.toString());
		}
    }

	/** 注册广播 */
	private void registerBroadcastReceive(){
	    // Registers the shared static receiver for three actions through local broadcasts only.
	    IntentFilter filter=new IntentFilter();
	    filter.addAction("ware_house_updated");
		filter.addAction("receiver_remind_cart");
		filter.addAction(ActionConstants.ACITON_SWITCHS_OPERATION_FETCH_SUCCESS);
	    LocalBroadcasts.registerLocalReceiver(receive, filter);
	}


	/**
	 * The time string is in seconds; appending "000" turns it into milliseconds, e.g. "100"
	 * becomes 100000, and with a device clock of 40000 the offset is 60000. With null, the device
	 * time is stored as the minimum time and the offset is reset to 0. A non-numeric string makes
	 * Long.valueOf throw.
	 */
	public void initServerTime(String time){
		if(time==null){
			SERVIER_MIN_TIME_=System.currentTimeMillis()+"";
			SERVIER_TIME=0l;
		}else{
			SERVIER_MIN_TIME_=time;
			long servier_time=Long.valueOf(time+"000");
			SERVIER_TIME=servier_time-System.currentTimeMillis();
		}
	}
	
	
	/**
	 * Device time corrected by the offset from initServerTime.
	 */
	public long getExactlyCurrentTime(){
		return System.currentTimeMillis()+SERVIER_TIME;
	}

	private void initPushWork() {
    }
	
	/**
	 * Created when the class loads, so it already exists when registerBroadcastReceive passes it
	 * in.
	 */
	public static AppBroadcastReceive receive=new AppBroadcastReceive();

    /**
     * Re-reads "warename" from preferences on every call, falls back to VIP_NH when it is null or
     * empty, and caches the result in the static field.
     */
    public static String getWare_house() {
        ware_house= PreferencesUtils.getStringByKey("warename");
        if(TextUtils.isEmpty(ware_house))
        {
            ware_house="VIP_NH";
        }
        return ware_house;
    }
    public static String getProvinceId() {
        return PreferencesUtils.getProvinceId(instance);
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.i("vlm","app onLowMemory");
    }

    /**
     * Only logs the trim level; nothing is released here.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i("vlm","app onTrimMemory:" + level);
    }
}
