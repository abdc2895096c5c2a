/*
 * Drives start-up loading and gives screens access to menu, channel and layout data held by
 * MainManager. startFromHere sends the host router request and the user type request together.
 * Each request reports its end, success or failure, to startNext, which calls reloadAll after the
 * second report to load the top menu and the side menu. The singleton also keeps the channel menu
 * chosen for the child screen, joins operate layout codes and starts the main and child
 * activities.
 */
package com.synerel.hd.main.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.common.dynamicresource.DynamicConfigPresenter;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.InitMessageManager;
import com.synerel.hd.main.manager.MainManager;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.main.model.entity.BaseChannelMenu;
import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.model.entity.IndexChannelLayout;
import com.synerel.hd.main.model.entity.TopMenu;
import com.synerel.hd.main.model.entity.TopMenuEntity;
import com.synerel.hd.main.model.request.AppStartParam;
import com.synerel.hd.main.model.request.DrawMenusParam;
import com.synerel.hd.main.model.request.UserTypeParam;
import com.synerel.hd.main.ui.activity.ChildActivity;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.view.dialog.WareDialog;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;

public class MainController {
    private static MainController instance;
    /**
     * Channel menu for the child screen; enterChildActivity sets it before starting ChildActivity.
     */
    private ChannelMenu currentChanelMenu;
    /**
     * Counts how many of the two start-up requests, host router and user type, have ended. It is
     * changed only inside the synchronized startNext and goes back to 0 once reloadAll has been
     * called.
     */
    int startNextCount = 0;
    /**
     * Counts successful menu responses within the current reloadAll. It is reset when each reload
     * starts and again after the second success.
     */
    int loadNextCount = 0;

    private MainController() {

    }

    /**
     * Creates the singleton on the first call; the private constructor makes this the only way to
     * obtain one.
     */
    public static MainController getInstance() {
        if (instance == null)
            instance = new MainController();
        return instance;
    }

    public ChannelMenu getCurrentChanelMenu() {
        return currentChanelMenu;
    }

    public void setCurrentChanelMenu(ChannelMenu currentChanelMenu) {
        this.currentChanelMenu = currentChanelMenu;
    }

    /**
     * The two requests are sent without waiting on each other. The router callback runs the same
     * steps on success and on failure. So switches, init messages, the address list (only when
     * logged in) and dynamic config load even when routing fails, and startNext is called first in
     * each branch.
     */
    public void startFromHere() {
        //0.请求启动路由器
        HostRouterManager.getInstance().loadHostRouter(new VipAPICallback() {
            @Override
            public void onSuccess(Object jo) {
                startNext();
                SwitchManager.getInstance().fetchAllSwitches();

                InitMessageManager.getInstance().init();
                //如果是登陆状态下，加载地址信息
                if (NewSessionController.getInstance().isLogin()) {
                    AddrController.getInstance().queryUserAddressList();
                }
                DynamicConfigPresenter.getInstance().initDynamicConfig();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                startNext();
                SwitchManager.getInstance().fetchAllSwitches();
                InitMessageManager.getInstance().init();
                //如果是登陆状态下，加载地址信息
                if (NewSessionController.getInstance().isLogin()) {
                    AddrController.getInstance().queryUserAddressList();
                }
                DynamicConfigPresenter.getInstance().initDynamicConfig();
            }
        });
        //1.请求用户类型
        requestUserType(new VipAPICallback() {
            @Override
            public void onSuccess(Object jo) {
                // Reports to startNext on either outcome, so a failed user type request still lets
                // the menus reload.
                startNext();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                startNext();
            }
        });
    }

    /**
     * 同步接口
     */
    private synchronized void startNext() {
        // Trace: the first report raises the count to 1 and nothing happens. The second raises it
        // to 2, calls reloadAll, then sets it back to 0. A later startFromHere, such as the one
        // clearAccountData triggers, then again waits for two reports. Because the method is
        // synchronized, two callbacks cannot interleave between the increment and the check.
        startNextCount++;
        Log.i(MainController.class.getSimpleName(), "startNext count:" + startNextCount);
        if (startNextCount > 1) {
            // A plain VipAPICallback is passed, so no code from this class runs when the menu
            // requests finish or fail.
            reloadAll(new VipAPICallback());
            //最后一个事件后一定要计数置零，否则第一次进入app不会更新数据
            startNextCount = 0;
        }
    }

    /**
     * Fires the topmenu and sidemenu requests together. vipAPICallback.onSuccess(null) is called
     * once, after the second success, and then the count resets. Only onSuccess advances the
     * count. A failure of either request is passed on to vipAPICallback.onFailed.
     */
    public void reloadAll(VipAPICallback vipAPICallback) {
        // Clears a count left by an earlier reload. If that reload's top menu succeeded (count 1)
        // but its side menu failed, the next reload would otherwise report success after only its
        // first response.
        loadNextCount = 0;
        AppStartParam appStartParam = new AppStartParam();
        appStartParam.user_id = CommonController.getInstance().getUser_id();
        appStartParam.width = Configure.SCREEN_WIDTH;
        appStartParam.height = Configure.SCREEN_HEIGHT;
        appStartParam.net = CommonController.getInstance().getNet();
        appStartParam.network = CommonController.getInstance().getNetType();
        appStartParam.model = Build.MODEL.toLowerCase();
        appStartParam.service_provider = Utils.getProvidersName(VipHDApplication.getAppContext());
        appStartParam.warehouse = CommonController.getInstance().getWarehouse();
        appStartParam.province_id = CommonController.getInstance().getProvinceId();
        // area_id is filled from the same province id as province_id.
        appStartParam.area_id = CommonController.getInstance().getProvinceId();

        // Sent with no fields set here.
        DrawMenusParam drawMenusParam = new DrawMenusParam();

        //1.请求topmenu,navigation menu，
        MainManager.getInstance().requestTopMenu(appStartParam, new VipAPICallback() {
            @Override
            public void onSuccess(Object jo) {
                loadNextCount++;
                if (loadNextCount > 1) {
                    // Null is passed, so callers get no response object through this callback.
                    vipAPICallback.onSuccess(null);
                    loadNextCount = 0;
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                // Each request forwards its own failure, so onFailed can run twice. onSuccess
                // never runs for a reload in which either request failed.
                vipAPICallback.onFailed(status);
            }
        });
        //2、请求sidemenu
        MainManager.getInstance().requestSideMenu(drawMenusParam, new VipAPICallback() {
            @Override
            public void onSuccess(Object jo) {
                loadNextCount++;
                if (loadNextCount > 1) {
                    vipAPICallback.onSuccess(null);
                    loadNextCount = 0;
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                vipAPICallback.onFailed(status);
            }
        });
    }

    /**
     * When Utils.isNull reports no stored warehouse, it records entry to the page_warehouse page
     * and shows WareDialog on the given activity. Otherwise it asks WareManager to check the
     * stored warehouse.
     */
    public void initWareHouse(Activity ctx) {

        String keyString = WareManager.getWare_house();
        if (Utils.isNull(keyString)) {
            CpPage page = new CpPage("page_warehouse");
            CpPage.enter(page);
            WareDialog mWareDialog = new WareDialog(ctx);
            mWareDialog.show();
        } else {
            WareManager.getInstance().checkWareHouse();
        }
    }

    /**
     * Sends the device mid taken from Utils.getMid. The wrapper forwards both success and failure,
     * so callback must not be null.
     */
    public void requestUserType (VipAPICallback callback){
        UserTypeParam param = new UserTypeParam();
        param.mid = Utils.getMid();
        MainManager.getInstance().requestUserType(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object jo) {
                callback.onSuccess(jo);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                callback.onFailed(status);
            }
        });
    }

    public void showChannelFragmentById(String channelId) {

    }


    public List<ChannelMenu> getSidebarChannels() {
        return MainManager.getInstance().getSidebarChannels();
    }

    public ArrayList<ChannelMenu> getHomeChannels(){
        return MainManager.getInstance().getHomeChannels();
    }

    public int getInitStatus(){
        return MainManager.getInstance().getInitStatus();
    }

    /**
     * 获取启动接口
     * @return
     */
    public TopMenu getAppStartEntity(){
        return MainManager.getInstance().getAppStartEntity();
    }

    public List<TopMenuEntity> getAppTopMenus(){
        return MainManager.getInstance().getAppTopMenus();
    }

    public IndexChannelLayout getChannelLayoutData(BaseChannelMenu topMenuEntity){
        return MainManager.getInstance().getChannelLayoutData(topMenuEntity);
    }

    public List<IndexChannelLayout> getIndexChannelLayouts(){
        return MainManager.getInstance().getIndexChannelLayouts();
    }

    /**
     * Joins the code of each layout whose section is "operate" with commas and drops the trailing
     * comma. Example: sections operate A1, banner B, operate C2 give "A1,C2", and no operate
     * layout gives "". An exception, such as from a null list, section or data, is logged, and the
     * text appended so far is returned, possibly ending in a comma.
     */
    public String getLayoutCodes(List<IndexChannelLayout.Layout> mOperatorLayoutDatas) {
        String code;
        StringBuffer sb = new StringBuffer();
        try {
            for (IndexChannelLayout.Layout layout : mOperatorLayoutDatas) {
                if (layout.section.equals("operate")) {
                    sb.append(layout.data.code);
                    sb.append(",");
                }
            }
            if (sb.length() > 0) {
                code = sb.substring(0, sb.length() - 1);
                sb = new StringBuffer(code);
            }
        } catch (Exception e) {
            MyLog.error(MainController.class, e);
            e.printStackTrace();
        }
        return sb.toString();
    }

    public String getServerTime(){
        return MainManager.getInstance().getServerTime();
    }

    public ChannelMenu getChannelMenuById(String id) {
        return MainManager.getInstance().getChannelMenuById(id);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity in the task
     * instead of stacking a new one.
     */
    public void enterMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);

    }

    /**
     * The menu is stored before the launch, so getCurrentChanelMenu already returns it when
     * ChildActivity starts.
     */
    public void enterChildActivity(Context context, ChannelMenu menu) {
        setCurrentChanelMenu(menu);
        Intent intent = new Intent(context, ChildActivity.class);
        context.startActivity(intent);
    }

    /**
     * Hands the Bundle to MainManager to write its state. reStoreInstanceState passes a saved
     * Bundle back to MainManager the same way.
     */
    public void saveInstanceState(Bundle outState ){
        MainManager.getInstance().saveInstanceState(outState);
    }

    public void reStoreInstanceState(Bundle savedInstanceState){
        MainManager.getInstance().reStoreInstanceState(savedInstanceState);
    }
}
