/*
 * Holds the app's menu and channel data in one lazily created shared instance and coordinates two
 * startup requests. requestTopMenu and requestSideMenu each reset their own status flag to in
 * progress and send a GET through ManagerUtil. On success they store the parsed TopMenu or
 * SideMenu, append its channel layouts to a shared list, and set the flag to ok; on failure they
 * set it to fail. Each completion calls initFinished, which sends a success or failure local
 * broadcast once neither flag is still in progress. Lookup helpers read the stored menus, and the
 * two menus can be carried through a Bundle as one JSON string.
 */
package com.synerel.hd.main.manager;

import android.content.Context;
import android.os.Bundle;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.main.model.entity.BaseChannelMenu;
import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.model.entity.IndexChannelLayout;
import com.synerel.hd.main.model.entity.SideMenu;
import com.synerel.hd.main.model.entity.TopMenu;
import com.synerel.hd.main.model.entity.TopMenuEntity;
import com.synerel.hd.main.model.request.AppStartParam;
import com.synerel.hd.main.model.request.DrawMenusParam;
import com.synerel.hd.main.model.request.UserTypeParam;
import com.synerel.hd.main.model.response.AppStartResult;
import com.synerel.hd.main.model.response.DrawMenusResult;
import com.synerel.hd.main.model.response.UserTypeResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.statistics.config.CpConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MainManager {
    /**
     * Created by the first getInstance call and kept in this static field for the life of the
     * process.
     */
    private static MainManager instance;
    Context appContext;

    /**
     * Body of the last side-menu response, or restored from a Bundle; null until one of those
     * happens. getChannelLayoutData searches it second.
     */
    private SideMenu mSideMenu;
    /**
     * Body of the last startup response, or restored from a Bundle. It supplies server time, the
     * warehouse tip flag, top menus and the first-searched channel layouts.
     */
    private TopMenu mTopMenu;

    // sidebar channels
    private List<ChannelMenu> sidebarChannels = new ArrayList<ChannelMenu>();

    // home channels
    private ArrayList<ChannelMenu> homeChannels = new ArrayList<ChannelMenu>();

    /**
     * 获取首页频道(indicator)
     */
    public ArrayList<ChannelMenu> getHomeChannels() {
        // Returns the live list, not a copy, so changes made by a caller are seen by
        // getChannelMenuById.
        return this.homeChannels;
    }

    /**
     * Both flags take InitStatus values and start in progress, so initFinished stays silent until
     * each request has reported back.
     */
    private int requestChannelMenuFlag = InitStatus.CHANNEL_INITSTATUS_INPROGRESS;
    private int requestAppStartFlag = InitStatus.CHANNEL_INITSTATUS_INPROGRESS;

    /**
     * Layouts from both responses are appended in arrival order. This class never clears the list.
     */
    private List<IndexChannelLayout> mIndexChannelLayouts = new ArrayList<IndexChannelLayout>();


    private MainManager() {
        // The application context is captured once, so the singleton does not hold an activity.
        this.appContext = VipHDApplication.getAppContext();
    }


    public static MainManager getInstance() {
        if (instance == null)
            instance = new MainManager();
        return instance;
    }

    /**
     * 获取频道列表
     */
    public List<ChannelMenu> getSidebarChannels() {
        // Returns the live list, which requestSideMenu replaces rather than updates.
        return this.sidebarChannels;
    }

    public void initDrawMenu(DrawMenusParam param, VipAPICallback callback) {
        ManagerUtil.get("http://mapi.store.example/vips-mobile/rest/operation/draw-menu/v2", param,
                DrawMenusResult.class, callback);
    }

    /**
     * 获取频道布局信息
     */
    public List<IndexChannelLayout> getIndexChannelLayouts() {
        return mIndexChannelLayouts;
    }

    /**
     * 根据ID找到某个频道实例
     */
    public ChannelMenu getChannelMenuById(String channelId) {
        // Searches sidebar channels first, then home channels, so an id present in both resolves
        // to the sidebar entry. A channel whose id is null throws here. The catch logs it and the
        // method returns null without looking at later entries.
        try {
            for (ChannelMenu channel : getSidebarChannels()) {
                if (channel != null) {
                    if (channel.id.equals(channelId)) {
                        return channel;
                    }
                }
            }
            for (ChannelMenu channel : getHomeChannels()) {
                if (channel != null) {
                    if (channel.id.equals(channelId)) {
                        return channel;
                    }
                }
            }
        } catch (Exception e) {
            MyLog.error(MainManager.class, "error", e);

            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取用户层级,用户层次记录在CommonManager中;
     */
    public void requestUserType(UserTypeParam param, final VipAPICallback callback) {
        // The URL prefix is chosen from param.service. On success, user_type is stored in
        // CommonManager before the caller's callback runs and before it is copied to CpConfig.
        // Neither init flag is changed, so the initFinished calls only re-evaluate the current
        // flags.
        ManagerUtil.get(HostRouterManager.getInstance().getApiUrlPrefix(param.service), param, UserTypeResult.class,
                new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        UserTypeResult result = (UserTypeResult) data;
                        CommonManager.getInstance().userType = result.data.user_type;
                        callback.onSuccess(CommonManager.getInstance().userType);
                        initFinished();
                        CpConfig.user_class = CommonManager.getInstance().userType;
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        callback.onFailed(status);
                        initFinished();
                    }
                });
    }

    /**
     * Values shared by the two request flags and returned by getInitStatus: in progress 0, ok 1,
     * fail -1.
     */
    public interface InitStatus {
        int CHANNEL_INITSTATUS_INPROGRESS = 0;
        int CHANNEL_INITSTATUS_OK = 1;
        int CHANNEL_INITSTATUS_FAIL = -1;
    }

    /**
     * Depends only on the side-menu flag. For example, side menu ok with startup failed still
     * returns ok.
     */
    public int getInitStatus() {
        if (this.requestChannelMenuFlag == InitStatus.CHANNEL_INITSTATUS_INPROGRESS)
            return InitStatus.CHANNEL_INITSTATUS_INPROGRESS;
        else if (this.requestChannelMenuFlag == InitStatus.CHANNEL_INITSTATUS_OK)
            return InitStatus.CHANNEL_INITSTATUS_OK;
        else
            return InitStatus.CHANNEL_INITSTATUS_FAIL;
    }

    /**
     * Example: side menu ok and startup fail sends the FAIL broadcast; both ok sends OK. After
     * both flags have settled, every further call broadcasts again, including the ones from
     * requestUserType.
     */
    public void initFinished() {
        if (requestChannelMenuFlag == InitStatus.CHANNEL_INITSTATUS_INPROGRESS
                || requestAppStartFlag == InitStatus.CHANNEL_INITSTATUS_INPROGRESS) {
            return;
        } else if (requestChannelMenuFlag == InitStatus.CHANNEL_INITSTATUS_OK
                && requestAppStartFlag == InitStatus.CHANNEL_INITSTATUS_OK) {
            LocalBroadcasts.sendLocalBroadcast(ActionConstants.CHANNELMENU_INIT_FINISH_OK);
        } else {
            LocalBroadcasts.sendLocalBroadcast(ActionConstants.CHANNELMENU_INIT_FINISH_FAIL);
        }
    }

    /**
     * 获取topmenu频道
     *
     * @param callback
     */
    public void requestTopMenu(AppStartParam param, final VipAPICallback callback) {
        // Resetting first keeps initFinished from reporting a stale earlier result while this
        // request is pending.
        requestAppStartFlag = InitStatus.CHANNEL_INITSTATUS_INPROGRESS;
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix("/operation/startup/v2"), param,
                AppStartResult.class, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        AppStartResult result = (AppStartResult) data;
                        mTopMenu = result.data;
                        // Must run after mTopMenu is assigned, because initStartInfo reads
                        // server_time from it.
                        initStartInfo();
                        if (null != mTopMenu.channel_layout) {
                            mIndexChannelLayouts.addAll(mTopMenu.channel_layout);
                        }
                        requestAppStartFlag = InitStatus.CHANNEL_INITSTATUS_OK;
                        // Here the caller is notified before initFinished broadcasts;
                        // requestSideMenu does the reverse.
                        callback.onSuccess(mTopMenu);
                        initFinished();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        requestAppStartFlag = InitStatus.CHANNEL_INITSTATUS_FAIL;
                        callback.onFailed(status);
                        initFinished();
                    }

                    @Override
                    public void onNetWorkError(AjaxStatus status) {
                        super.onNetWorkError(status);
                        initFinished();
                    }
                });
    }


    /**
     * 获取sidemenu
     *
     * @param callback
     */
    public void requestSideMenu(DrawMenusParam param, final VipAPICallback callback) {
        requestChannelMenuFlag = InitStatus.CHANNEL_INITSTATUS_INPROGRESS;
        ManagerUtil.get(HostRouterManager.getInstance().getRestUrlPrefix("/operation/draw-menu/v3"), param, DrawMenusResult.class, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        final DrawMenusResult result = (DrawMenusResult) data;
                        mSideMenu = result.data;
                        // If the response body is null, the exception is logged, the flag is set
                        // to failed and the caller's failure callback is called.
                        try {
                            // A null result.data makes mSideMenu null, and the access here throws
                            // into the catch below.
                            sidebarChannels = mSideMenu.draw_menus;
                            if (null != mSideMenu.channel_layout) {
                                mIndexChannelLayouts.addAll(mSideMenu.channel_layout);
                            }
                            requestChannelMenuFlag = InitStatus.CHANNEL_INITSTATUS_OK;
                            initFinished();
                            callback.onSuccess(mSideMenu);
                        } catch (Exception e) {
                            MyLog.error(MainManager.class, "error", e);
                            e.printStackTrace();
                            // The guard skips the failure path when the flag is already ok. That
                            // happens when the exception came from initFinished or from the
                            // caller's onSuccess, so a caller that was told of success is not also
                            // told of failure.
                            if (requestChannelMenuFlag == InitStatus.CHANNEL_INITSTATUS_INPROGRESS) {
                                requestChannelMenuFlag = InitStatus.CHANNEL_INITSTATUS_FAIL;
                                initFinished();
                                callback.onFailed(new AjaxStatus());
                            }
                        }
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        requestChannelMenuFlag = InitStatus.CHANNEL_INITSTATUS_FAIL;
                        initFinished();
                        callback.onFailed(status);
                    }
                });
    }

    /**
     * 初始化启动页面返回的信息
     */
    void initStartInfo() {
        // Passes null when no startup response has been stored.
        VipHDApplication.getInstance().initServerTime(getServerTime());
    }

    /**
     * 显示仓库切换tip
     */
    public boolean showWarehouseTip() {
        if (null != mTopMenu && null != mTopMenu.startUpConf) {
            // Only the exact value 1 enables the tip; any other value returns false.
            if (1 == mTopMenu.startUpConf.tip_warehouse) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取服务器时间
     */
    public String getServerTime() {
        return mTopMenu == null ? null : mTopMenu.server_time;
    }

    /**
     * 获取StartEntity 获取拥有StartControlEntity中的startUpConf信息
     */
    public TopMenu getAppStartEntity() {
        return mTopMenu;
    }

    public List<TopMenuEntity> getAppTopMenus() {
        if (null != mTopMenu && null != mTopMenu.top_menus) {
            // Copies into a new list so that sorting does not reorder mTopMenu.top_menus.
            List<TopMenuEntity> data = new ArrayList<TopMenuEntity>();
            for (TopMenuEntity cc : mTopMenu.top_menus) {
                data.add(cc);
            }

            sortMenues(data);

            return data;
        } else {
            return null;
        }
    }

    /**
     * Sorts in place by ascending sort value, for example 3, 1, 2 becomes 1, 2, 3. Comparing with
     * < and > avoids the overflow a subtraction could give. Collections.sort is stable, so equal
     * values keep their order.
     */
    public void sortMenues(List<? extends BaseChannelMenu> menus) {
        Collections.sort(menus, new Comparator<BaseChannelMenu>() {
            @Override
            public int compare(BaseChannelMenu lhs, BaseChannelMenu rhs) {
                return lhs.sort > rhs.sort ? 1 : (lhs.sort < rhs.sort ? -1 : 0);
            }
        });
    }

    /**
     * 根据频道信息，获取频道对应的动态布局数据
     */
    public IndexChannelLayout getChannelLayoutData(BaseChannelMenu topMenu) {
        // 启动接口的TopMenu中去查找
        if (null != mTopMenu && null != mTopMenu.channel_layout) {
            // Startup layouts win over side-menu layouts for the same tag. Tags match ignoring
            // case, and a null topMenu.tag throws.
            for (int i = 0; i < mTopMenu.channel_layout.size(); i++) {
                IndexChannelLayout tempChannelLayout = mTopMenu.channel_layout.get(i);
                if (tempChannelLayout != null) {
                    if (topMenu.tag.equalsIgnoreCase(tempChannelLayout.tag)) {
                        return tempChannelLayout;
                    }
                }
            }
        }

        // 启动接口的TopMenu中找不到，就去请求drawmenu的SideMenu中去查找
        if (null != mSideMenu && null != mSideMenu.channel_layout) {
            for (int i = 0; i < mSideMenu.channel_layout.size(); i++) {
                IndexChannelLayout tempChannelLayout = mSideMenu.channel_layout.get(i);
                if (tempChannelLayout != null) {
                    if (topMenu.tag.equalsIgnoreCase(tempChannelLayout.tag)) {
                        return tempChannelLayout;
                    }
                }
            }
        }

        return null;
    }

    public void saveInstanceState(Bundle outState) {
        // Only the two response bodies are saved. sidebarChannels, the layout list and the flags
        // are not.
        Gson gson = new Gson();
        SaveData saveData = new SaveData();
        saveData.mAppStartEntity = mTopMenu;
        saveData.mSideMenu = mSideMenu;
        String savedata = gson.toJson(saveData);
        // The key is the class simple name plus "_savedata", that is "MainManager_savedata".
        outState.putString(MainManager.class.getSimpleName() + "_savedata", savedata);
    }

    public void reStoreInstanceState(Bundle savedInstanceState) {
        Gson gson = new Gson();
        // Expects a Bundle written by saveInstanceState under the same key.
        String savedata = savedInstanceState.getString(MainManager.class.getSimpleName() + "_savedata");
        SaveData saveData = gson.fromJson(savedata, SaveData.class);
        this.mTopMenu = saveData.mAppStartEntity;
        // Restores only the two menus; sidebarChannels and mIndexChannelLayouts keep whatever they
        // currently hold.
        this.mSideMenu = saveData.mSideMenu;
    }

    /**
     * Gson uses these field names as the JSON keys, so renaming them breaks restoring Bundles
     * saved earlier.
     */
    private class SaveData {
        TopMenu mAppStartEntity;
        SideMenu mSideMenu;
    }
}
