/*
 * Runs the landscape home screen: one home channel fragment, a left drawer of sidebar channels, a
 * title bar with warehouse, cart, user, favourites and search actions, and panels for load failure
 * and no network. onCreate restores the channel lists saved as JSON, starts the warehouse,
 * version, cart and unpaid-order checks, shows the home fragment and then calls initCheckNetWork.
 * That method runs again whenever a channel-menu init broadcast arrives, and either keeps a
 * progress dialog up, shows error panels, or fills homeChannels and rebuilds the drawer. Drawer
 * rows carry their channel's sort value as the view tag, and the row click listener matches that
 * tag against sidebarChannels to open a child page. Broadcasts for login, warehouse changes and
 * channel init drive cart merging, temp-token cleanup, address reload and the warehouse label.
 */
package com.synerel.hd.main.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.synerel.hd.R;
import com.synerel.hd.addrcenter.controller.AddrController;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.constants.ActionConstants;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.aqury.MyBitmapAjaxCallback;
import com.synerel.hd.https.HttpsStrategyManager;
import com.synerel.hd.https.IRequestUrlStrategy;
import com.synerel.hd.main.controller.ClassifyBrandController;
import com.synerel.hd.main.controller.MainConstants;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.manager.ClassifyBrandManager;
import com.synerel.hd.main.manager.MainManager;
import com.synerel.hd.main.manager.VersionManager;
import com.synerel.hd.main.model.entity.BaseChannelMenu;
import com.synerel.hd.main.model.entity.ChannelMenu;
import com.synerel.hd.main.model.entity.TopMenuEntity;
import com.synerel.hd.main.model.response.HouseResult;
import com.synerel.hd.main.service.LoadCityTask;
import com.synerel.hd.main.ui.fragment.MainChannelFragment;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SettingDialog;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.dialog.WareDialog;
import com.synerel.hd.main.ui.view.dialog.WarePopDialog;
import com.synerel.hd.product.controller.WithLoginClickListener;
import com.synerel.hd.push.PushJump;
import com.synerel.hd.remind.controller.RemindController;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.hd.warehouse.manager.WareManager;
import com.synerel.hd.web.module.IUserCallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.hd.cordovaplugin.BaseCordovaActivity;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.session.control.SessionActionConstants;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainActivity extends BaseCordovaActivity {

    private final String TAG = MainActivity.class.getSimpleName();

    /**
     * Static, so any class can read it; onCreate resets it to the wall-clock milliseconds each
     * time this activity is created.
     */
    public static long START_TIME = 0;// 客户端启动时间

    /**
     * Drawer channels taken from MainController in initSideBarByData; the drawer click handler
     * looks channels up here by sort value, and the list is written to and restored from the
     * saved-state bundle.
     */
    private List<ChannelMenu> sidebarChannels = new ArrayList<ChannelMenu>();

    /**
     * Home channel list handed to MainChannelFragment by reference; reInitChannelMenu clears and
     * refills this same instance so the fragment keeps seeing current data.
     */
    private ArrayList<BaseChannelMenu> homeChannels = new ArrayList<BaseChannelMenu>();

    private Activity mActivity;

    private VipHDTileBar tileBar;

    private ViewGroup mMainContainer, mFailVg, mNetUnConnectVg, mLeftPanelVg;

    private ViewGroup msideChannelContent;

    private DrawerLayout mDrawerLayout;

    /**
     * Shared with other classes through getProgressDialog; shown while channel data loads or a
     * refresh runs, and dismissed by initCheckNetWork once the status is no longer in progress.
     */
    private SimpleProgressDialog mProgressDialog = new SimpleProgressDialog();

    private View mSettingView, mUserView;

    /**
     * flag_channelDataInit_finish is true only while the channel init status is finished (success
     * or failure) and the network is available.
     */
    private boolean flag_net = false, flag_channelDataInit_finish = false;

    /**
     * The fragment currently on screen, together with mCurFragName (the channel id it was shown
     * for); showFragment uses both to hide and store the old fragment before switching.
     */
    private Fragment mCurrentFragment = null;

    private String mCurFragName = "";

    private ImageView mLeftPanelPointer;

    private ImageView ivTitleimage;

    private FragmentManager mFragmentManager;

    private ChannelMenu mMainChannelMenu;

    private MainChannelFragment mMainChannelFragment;

    /**
     * Not a saved-state bundle: showFragment uses it as a registry where putFragment stores
     * fragment references under channel ids and getFragment looks them up again.
     */
    private Bundle bundle = new Bundle();

    private SessionDialog dialog = null;

    // ===============================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(this.getClass().getName(), "execute onCreate");
        // Taken before super.onCreate so the recorded start time includes the base activity's
        // setup.
        START_TIME = System.currentTimeMillis();
        mActivity = this;
        VipHDApplication.getInstance().appInit = true;
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated; the JSON written under
        // "savedata" by onSaveInstanceState replaces both channel lists before any view is filled
        // from them.
        if (savedInstanceState != null) {
            // 数据还原
            Gson gson = new Gson();
            String json = savedInstanceState.getString("savedata");
            SaveData saveData = gson.fromJson(json, SaveData.class);
            homeChannels = saveData.homeChannels;
            sidebarChannels = saveData.sidebarChannels;
            MainController.getInstance().reStoreInstanceState(savedInstanceState);
        }
        // These steps use fields such as tileBar, mDrawerLayout and the error panels, all assigned
        // in initView. initFragment must run before initCheckNetWork, because that method's
        // success branch passes data to mMainChannelFragment, which initFragment creates.
        startInitWare();// 首页主题模式请求范围数据与仓库处理
        checkVersion();
        CartInfoControl.getInstance().requestGetCart(false);
        initFragment();
        initCheckNetWork();
        setWareText();
        RemindController.getInstance().checkUnpayOrder(this);
    }

    @Override
    protected void onResume() {
        // Forced to landscape on every resume, so a page that changed the orientation cannot leave
        // this screen in portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        PushJump.jumpIfNeed(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes dispatchIntent read the newly delivered intent instead
        // of the one that first created the activity.
        setIntent(intent);
        dispatchIntent();
    }

    /**
     * 根据intent分发页面
     */
    private void dispatchIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        // Only this action is handled; any other action, or a null action, leaves the screen
        // unchanged.
        if ("com.synerel.hd.gotoucenter.from.payresult".equals(action)) {
            UserCenterController.getInstance().jumpToOrderCenter(this);
        }
    }

    /**
     * Rerun on both CHANNELMENU_INIT_FINISH broadcasts. CHANNEL_INITSTATUS_INPROGRESS keeps the
     * progress dialog up and the drawer locked, CHANNEL_INITSTATUS_FAIL shows both error panels, and
     * any other value loads the menus and unlocks the drawer.
     */
    private void initCheckNetWork() {
        if (Utils.isNetworkAvailable(mActivity)) {
            flag_net = true;
            // The status is read twice from MainController; an in-progress load shows the fail
            // panel (which also hides the no-network panel) behind the progress dialog.
            if (MainController.getInstance().getInitStatus() == MainManager.InitStatus.CHANNEL_INITSTATUS_INPROGRESS) {
                flag_channelDataInit_finish = false;
                setLeftPanelEnable(false);
                setFailVgShow(true);
                mProgressDialog.show(mActivity);
            } else if (MainController.getInstance().getInitStatus() == MainManager.InitStatus.CHANNEL_INITSTATUS_FAIL) {
                // Failure counts as finished: setFailVgShow(true) runs first and hides the
                // no-network panel, so setNetUnConnectShow(true) must come after it for both
                // panels to end up visible.
                flag_channelDataInit_finish = true;
                setLeftPanelEnable(false);
                setFailVgShow(true);
                setNetUnConnectShow(true);
                mProgressDialog.dismiss();
            } else {
                mProgressDialog.dismiss();
                setLeftPanelEnable(true);
                flag_channelDataInit_finish = true;
                // Refills homeChannels from the controller's top menus and rebuilds the drawer,
                // then clears both error panels.
                reInitChannelMenu();
                setNetUnConnectShow(false);
                setFailVgShow(false);
            }
        } else {
            // Offline: the drawer is locked closed, and setNetUnConnectShow(true) makes both the
            // fail panel and the no-network panel visible, including its refresh button.
            setLeftPanelEnable(false);
            mProgressDialog.dismiss();
            flag_channelDataInit_finish = false;
            setNetUnConnectShow(true);
            mProgressDialog.dismiss();
        }
    }

    // ===============================================================================

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Log.i(this.getClass().getName(), "execute initView ");
        // 实例化、显示左侧边栏
        initLeftPanleView();

        mFailVg = (ViewGroup) findViewById(R.id.vg_fail);

        mNetUnConnectVg = (ViewGroup) findViewById(R.id.vg_net_unconnect);
        // The refresh button goes through mClickListener, which calls reFreshActivity and only
        // does anything while the network is available.
        mNetUnConnectVg.findViewById(R.id.fresh_btn).setOnClickListener(mClickListener);

        mMainContainer = (ViewGroup) findViewById(R.id.mainConatainer);

        tileBar = (VipHDTileBar) findViewById(R.id.main_tile_bar);

        mSettingView = findViewById(R.id.sidebar_settting_vg);
        mUserView = findViewById(R.id.sidebar_my_vg);

        // The title bar shows a warehouse label only when a current province is stored; otherwise
        // it keeps its default text.
        if (!Utils.isNull(WareManager.getCurrentProvince())) {
            tileBar.setWareText(WareManager.getCurrentProvince());
        }
        // The title bar's own menu button is hidden; the drawer is toggled from the
        // mLeftPanelPointer image through mClickListener.
        tileBar.setLeftMenuVisibility(View.GONE);
        mLeftPanelPointer = (ImageView) findViewById(R.id.iv_leftpanel_pointer);

        ivTitleimage = (ImageView) findViewById(R.id.copy_vipheader_titleimage);
    }

    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();

        mMainChannelMenu = new ChannelMenu();
        // The id "0" is the key this home fragment is stored and found under in the bundle
        // registry, and sort 0 is what the fixed home drawer row carries as its tag.
        mMainChannelMenu.id = "0"; // 首页 ID
        changeFragmentMainPage(mMainChannelMenu);
    }

    // 首页各频道view
    private void changeFragmentMainPage(ChannelMenu menu) {
        showFragment(MainConstants.FRAGMENT_PAGE_TYPE_MAIN, menu);
    }

    private void changeFragment(ChannelMenu menu) {
        showFragment(MainConstants.FRAGMENT_PAGE_TYPE_CHILD, menu);
    }

    /**
     * fragment 显示逻辑: 0 ：首页 . 只存在一个
     * 1：首页以外模块 , 进入对应的子页面
     */
    private void showFragment(int type, ChannelMenu menu) {

        // Looks up a fragment stored earlier under this channel id; on the first call the registry
        // is empty, so the lookup gives null and a new fragment is built.
        BaseFragment fragment = (BaseFragment) mFragmentManager.getFragment(bundle, menu.id);
        FragmentTransaction mFTransaction = mFragmentManager.beginTransaction();
        if (fragment != null) {
            // Asking again for the fragment already on screen returns before commit, so the open
            // transaction is dropped and nothing changes.
            if (mCurrentFragment == fragment) {
                return;
            } else {
                mFTransaction.show(fragment);
            }
        } else {
            switch (type) {
                case MainConstants.FRAGMENT_PAGE_TYPE_MAIN:
                    mMainChannelFragment = new MainChannelFragment();
                    mMainChannelFragment.setDataList(homeChannels);
                    Log.i(this.getClass().getSimpleName(), "initFragment MainFragement homeChannels: "
                            + homeChannels.toString());
                    fragment = mMainChannelFragment;
                    break;
                case MainConstants.FRAGMENT_PAGE_TYPE_CHILD:
                    // Child channels are opened as a separate activity through MainController; the
                    // method returns before commit, so the current fragment, name and registry
                    // stay as they were.
                    if (menu != null) {
                        MainController.getInstance().enterChildActivity(this, menu);
                    }
                    return;
            }
            mFTransaction.replace(R.id.fragment_container_fl, fragment);
        }

        // Before switching, the outgoing fragment is stored in the registry under its channel id
        // so a later call for that id finds and shows it instead of building a new one.
        if (mCurrentFragment != null) {
            mFragmentManager.saveFragmentInstanceState(mCurrentFragment);
            mFragmentManager.putFragment(bundle, mCurFragName, mCurrentFragment);
            mFTransaction.hide(mCurrentFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after onSaveInstanceState has
        // run, and executePendingTransactions applies it at once so mCurrentFragment matches what
        // is on screen.
        mFTransaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
        mCurrentFragment = fragment;

        // Example: initFragment with id "0" finds nothing, builds MainChannelFragment, replaces
        // the container, and leaves mCurrentFragment as that fragment and mCurFragName as "0".
        mCurFragName = menu.id;

    }

    private void initLeftPanleView() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);

        mLeftPanelVg = (ViewGroup) findViewById(R.id.panelContent);

        msideChannelContent = (ViewGroup) findViewById(R.id.sideChannelContent);

        // The drawer listener only swaps the title logo: gray while the drawer is open, normal
        // once it closes.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                ivTitleimage.setImageResource(R.drawable.new_title_logo_gray);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                ivTitleimage.setImageResource(R.drawable.new_title_logo);
            }

        });
    }

    @Override
    protected void initListener() {

        mLeftPanelPointer.setOnClickListener(mClickListener);

        // Toggles the drawer from its current state, the same logic mClickListener uses for the
        // pointer image.
        tileBar.setLeftMenuClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mDrawerLayout.isDrawerOpen(mLeftPanelVg)) {
                    mDrawerLayout.closeDrawer(mLeftPanelVg);

                } else {
                    mDrawerLayout.openDrawer(mLeftPanelVg);
                }

            }
        });

        tileBar.setWareClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the warehouse picker and records a page-enter event carrying the current
                // province id.
                new WarePopDialog(MainActivity.this).show();
                CpPage cpPage = new CpPage("page_te_home_changewarehouse");
                CpPage.setOrigin("17", cpPage);
                CpPage.property(cpPage, VipHDApplication.getProvinceId());
                CpPage.enter(cpPage);
            }
        });

        tileBar.setBagClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CartInfoControl.getInstance().enterCartMainActivity(MainActivity.this, "17");
            }
        });

        tileBar.setMineClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelMenu channelMenu = new ChannelMenu(
                        "http://hd.shop.example/user.html", getResources().getString(R.string.usered), 0);
                Intent intent = new Intent(MainActivity.this, SepcialChannelActivity.class);
                intent.putExtra("ChannelMenu", channelMenu);
                startActivity(intent);
                closeLeftSide();
            }
        });

        tileBar.setMineClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes to the user center when logged in; otherwise it first shows the login
                // dialog, whose success callback then opens the user center.
                startUserCenterActivity(17);
            }
        });

        tileBar.setFavClickListener(new WithLoginClickListener() {
            @Override
            public void doWork(View v) {
                UserCenterController.getInstance().jumpToMyFav(MainActivity.this);
            }
        });

        tileBar.setSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClassifyBrandController.getInstance().enterNewClassifyBrandActivity(MainActivity.this);
            }

        });

        mSettingView.setOnClickListener(mClickListener);
        mUserView.setOnClickListener(mClickListener);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 利用Gson保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both channel lists are turned into one JSON string under "savedata", the key onCreate
        // reads back, and MainController then adds its own state to the same bundle.
        Gson gson = new Gson();
        SaveData saveData = new SaveData();
        saveData.homeChannels = homeChannels;
        saveData.sidebarChannels = sidebarChannels;
        String savedata = gson.toJson(saveData);
        outState.putString("savedata", savedata);
        MainController.getInstance().saveInstanceState(outState);
    }

    /**
     * 数据还原在 onCreate 中处理。
     *
     * @see MainActivity#onCreate
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Gson holder for the two channel lists; its field names become the JSON keys, so renaming
     * them would stop older saved JSON from restoring.
     */
    public class SaveData {
        ArrayList<BaseChannelMenu> homeChannels;

        List<ChannelMenu> sidebarChannels;
    }

    private void initSideBarByData() {
        // Rebuilds the drawer from scratch: one fixed home row tagged 0 and shown as selected,
        // then one row for each non-null channel, tagged with its sort value.
        sidebarChannels = MainController.getInstance().getSidebarChannels();

        msideChannelContent.removeAllViews();
        Log.i("MainActivity", "initSideBar ");
        LayoutInflater inflate = LayoutInflater.from(this);
        // 设置 首页 ：指定资源
        View itemView = inflate.inflate(R.layout.item_sidebar, msideChannelContent, false);
        initSideItem(itemView, 0, "首页", R.drawable.menu_icon_home);
        View selectView = itemView.findViewById(R.id.select_icon_view);
        selectView.setVisibility(View.VISIBLE);
        // Every row gets the same fixed height from the sidebar item dimension, and one
        // LayoutParams object is reused for all of them.
        int height = (int) getResources().getDimension(R.dimen.sidebar_item_heitht);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        itemView.setSelected(true);
        msideChannelContent.addView(itemView, lp);

        // A null channel list leaves only the home row; null entries are skipped.
        if (sidebarChannels != null) {
            for (int i = 0; i < sidebarChannels.size(); i++) {
                ChannelMenu channel = sidebarChannels.get(i);
                if (channel != null) {
                    View itemView2 = inflate.inflate(R.layout.item_sidebar, null);
                    initSideItem(itemView2, channel);
                    msideChannelContent.addView(itemView2, lp);
                }
            }
        }
    }

    /**
     * Rows built from a local icon resource; the tag passed in (0 for home) is what
     * mSideItemClickListener reads back.
     */
    private void initSideItem(View itemView, int tag, String name, int drawable) {
        TextView channelNameTv = (TextView) itemView.findViewById(R.id.sidebar_name_tv);
        channelNameTv.setText(name);
        ((ImageView) itemView.findViewById(R.id.sidebar_icon_iv)).setImageResource(drawable);
        itemView.findViewById(R.id.sidebar_icon_iv).setVisibility(View.VISIBLE);

        // 设置 侧边栏 条目单击事件 ， 没设置Id,需要在onClickListener回调中单独处理
        itemView.setOnClickListener(mSideItemClickListener);
        itemView.setTag(tag);
    }

    private void initSideItem(View itemView, ChannelMenu channelMenu) {
        TextView channelNameTv = (TextView) itemView.findViewById(R.id.sidebar_name_tv);
        channelNameTv.setText(channelMenu.name);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.sidebar_icon_iv);

        // The icon is loaded from URLs and combines the normal and clicked images into one
        // selector drawable, so the row's selected or pressed state switches the picture.
        aueryImageViewForStateListDrawable(imageView, channelMenu.default_icon, channelMenu.click_icon);

        // 设置 侧边栏 条目单击事件 ， 没设置Id,需要在onClickListener回调中单独处理
        itemView.setOnClickListener(mSideItemClickListener);
        // The sort value is the only link between a row and its ChannelMenu; the click handler
        // treats 0 as home, so channel sort values must be unique and non-zero to be reachable.
        itemView.setTag(channelMenu.sort);
    }

    /**
     * fromPage is passed through unchanged to the user center jump.
     */
    private void startUserCenterActivity(int fromPage) {
        if (NewSessionController.getInstance().isLogin()) {
            UserCenterController.getInstance().jumpToUserCenter(this, fromPage);
        } else {
            startLogin();
        }
    }

    private void startLogin() {
        // A failed login shows a toast and stays on this screen; a successful one sets the web
        // cookies before opening the user center.
        SessionDialog dialog = SessionDialog.createLoginDialog(this, new NewSessionCallback() {

            @Override
            public void callback(int from, boolean success, NewUserEntity newUserEntity) {
                if (success) {
                    setLogin(newUserEntity, null);
                    UserCenterController.getInstance().jumpToUserCenter(MainActivity.this, 17);
                } else {
                    ToastUtil.show("出现异常，请稍后再试");
                }
            }
        });
        dialog.show();
    }

    private void setLogin(NewUserEntity newUserEntity, final IUserCallback callback) {
        // The map handed to the callback comes from the entity just returned, while the cookies
        // are written from the access token read back through NewUserEntityKeeper.
        Map<String, String> cookieMap = newUserEntity.newUnionLoginEntity.values;
        setLoginCookies(NewUserEntityKeeper.readAccessToken().newUnionLoginEntity.values);
        if (callback != null) {
            callback.callback(cookieMap);
        }
    }

    private void setLoginCookies(Map<String, String> map) {
        // The sync manager instance is created before CookieManager is used and synced at the end,
        // so the cookies reach the WebView cookie store.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed first, then each map entry is written as "key=value" for the
        // same domain; for example an entry a→1 becomes the cookie "a=1".
        cookieManager.removeSessionCookie();
        String url = ".shop.example";
        Set<String> keyset = map.keySet();
        for (String key : keyset) {
            cookieManager.setCookie(url, key + "=" + map.get(key));
        }
        CookieSyncManager.getInstance().sync();
    }

    //===============================================================================
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Handles clicks on the drawer's "mine" and settings rows, the drawer pointer image
            // and the refresh button; both drawer rows close the drawer after acting.
            switch (v.getId()) {
                // 左侧边 - 我的
                case R.id.sidebar_my_vg:
                    startUserCenterActivity(16);
                    closeLeftSide();
                    break;

                case R.id.sidebar_settting_vg:
                    new SettingDialog(MainActivity.this).show();
                    closeLeftSide();
                    break;

                case R.id.iv_leftpanel_pointer:
                    CpEvent.trig("active_te_navigate_icon_click");
                    if (mDrawerLayout.isDrawerOpen(mLeftPanelVg)) {
                        mDrawerLayout.closeDrawer(mLeftPanelVg);
                    } else {
                        mDrawerLayout.openDrawer(mLeftPanelVg);
                    }
                    break;

                case R.id.fresh_btn:
                    reFreshActivity();
                    break;

            }
        }

    };

    private View.OnClickListener mSideItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 首页
            int sort = (int) v.getTag();
            if (sort == 0) {
                closeLeftSide();
                return;
            }
            // The first channel whose sort matches wins and opens through changeFragment, which
            // starts a child activity. A tag with no match does nothing, and the drawer stays
            // open.
            for (ChannelMenu channelMenu : sidebarChannels) {
                // 其他的存在channelMenu当中，通过sort来判断是哪个Tab ， 首页 的sort为0，所以写个特例处理。
                if (sort == channelMenu.sort) {
                    changeFragment(channelMenu);
                    closeLeftSide();

                    CpPage cpPage = new CpPage("page_channel");
                    CpPage.setOrigin("16", cpPage);
                    // The page-event property is a JSON string built by concatenation, for example
                    // {"channel_name":"X"} for a channel named X.
                    String property = "{\"channel_name\":\"" + channelMenu.name + "\"}";
                    CpPage.property(cpPage, property);
                    CpPage.enter(cpPage);
                    break;
                }

            }

        }
    };

    private BroadcastReceiver mRequestFinsihReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            initCheckNetWork();
        }
    };

    //===========================================版本===========================================


    private synchronized void checkVersion() {
        VersionManager versionManager = VersionManager.getInstance(this);
        // Only the result value 1234 is handled, and it finishes this activity; any other result
        // is ignored.
        versionManager.checkAPK(this, false, new VersionManager.VersionCallback() {

            @Override
            public void versionResult(int result) {
                switch (result) {
                    case 1234:
                        finish();
                        break;
                }
            }
        });
    }

    //===============================================================================

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {

        // All three login-type actions get the same handling: the cart is merged or fetched again,
        // the cart is cleared, the temp token is dropped and the address list is reloaded.
        if (action.equals(SessionActionConstants.SESSION_LOGIN_SUCCESS)
                || action.equals(SessionActionConstants.SESSION_REGISTER_SUCCESS)
                || action.equals(SessionActionConstants.SESSION_LOGIN_THIRD_SUCCESS)) {

            if (NewSessionController.getInstance().isTempUser()
                    && CartInfoControl.getInstance().isHaveCart() == CartInfoControl.ConditionEnum.YES) {
                // The temp token id is read here, when the merge request is built, before
                // clearTempToken below removes it. Whether the merge succeeds or fails, the cart
                // is fetched again.
                CartInfoControl.getInstance().requestMergeCart(NewUserEntityKeeper.readTempToken().tokenId, new VipAPICallback() {

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        CartInfoControl.getInstance().requestGetCart(true);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        CartInfoControl.getInstance().requestGetCart(true);
                    }
                });
            } else {
                CartInfoControl.getInstance().requestGetCart(true);
            }
            CartInfoControl.getInstance().clearCart();

            // 清除匿名token
            NewUserEntityKeeper.clearTempToken();
            AddrController.getInstance().queryUserAddressList();// 重新获取地址列表
        }
        // 判断用户类型
        else if (action.equals(NewSessionController.SESSION_UNION_LOGIN_SUCCESS)) {
            MainController.getInstance().requestUserType(new VipAPICallback());
        }

        else if ("ware_house_updated".equals(action)) {
            // The "updated" and "show" actions run the same steps: mark the warehouse as changed
            // for the classify/brand screen, read the warehouse again and refresh the title label.
            ClassifyBrandManager.wareHouseChange = true;
            VipHDApplication.getWare_house();
            setWareText();
        } else if ("ware_house_show".equals(action)) {
            ClassifyBrandManager.wareHouseChange = true;
            VipHDApplication.getWare_house();
            setWareText();
        } else if ("ware_house_tip".equals(action)) {
            showDialog(intent);
        } else if (ActionConstants.CHANNELMENU_INIT_FINISH_OK.equals(action)) {
            // On success the warehouse is checked again before the screen state is re-evaluated;
            // on failure only the re-evaluation runs.
            WareManager.getInstance().checkWareHouse();
            initCheckNetWork();
        } else if (ActionConstants.CHANNELMENU_INIT_FINISH_FAIL.equals(action)) {
            initCheckNetWork();
        }
    }

    private void showDialog(Intent intent) {
        // Warehouse key, province id and province name come from the broadcast extras and are
        // captured for the dialog callback.
        final String finalWareKey = intent.getStringExtra("warehouse");
        final String finalProvinceId = intent.getStringExtra("provinceId");
        final String finalProvinceName = intent.getStringExtra("province");

        String sFormatString = getResources().getString(R.string.warehouse_change_tips);
        // The province name fills the placeholder in the tip string resource.
        String sFinalString = String.format(sFormatString, finalProvinceName);

        CpEvent.trig("active_te_home_changewebsite_alert", finalProvinceId);

        DialogViewer dialogViewer = new DialogViewer(MainActivity.this, sFinalString, 2, null, getString(R.string.button_cancel), false, getString(R.string.warehouse_change_button), true,
                new DialogViewer.DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                        // Accepting stores the new warehouse and change time, then sends
                        // "ware_house_updated", which comes back through onReceiveBroadcast to
                        // refresh the label. Cancelling only records the cancel time.
                        if (isRightButtonClick) {
                            WareManager.updateWareHouse(finalWareKey, finalProvinceId, finalProvinceName);
                            WareManager.getInstance().saveChangeWarehouseTimeAtChangeAction();
                            LocalBroadcasts.sendLocalBroadcast("ware_house_updated");// 仓库更新
                            CpEvent.trig("active_te_home_changewebsite", "1");
                        } else {
                            WareManager.getInstance().saveChangeWarehouseTimeAtCancelAction();
                            CpEvent.trig("active_te_home_changewebsite", "2");
                        }
                    }
                });
        dialogViewer.show();
    }

    @Override
    protected String[] provideBroadcastActions() {
        // Lists exactly the nine actions that onReceiveBroadcast checks; an action added there
        // must also be added here.
        return new String[]{
                "ware_house_updated",
                "ware_house_show",
                "ware_house_tip",
                NewSessionController.SESSION_UNION_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_LOGIN_SUCCESS,
                SessionActionConstants.SESSION_REGISTER_SUCCESS,
                SessionActionConstants.SESSION_LOGIN_THIRD_SUCCESS,
                ActionConstants.CHANNELMENU_INIT_FINISH_OK,
                ActionConstants.CHANNELMENU_INIT_FINISH_FAIL
        };
    }

    /**
     * Nothing happens when no province is stored, so the label keeps its previous text.
     */
    private void setWareText() {
        if (!Utils.isNull(WareManager.getCurrentProvince())) {
            tileBar.setWareText(WareManager.getCurrentProvince());
        }
    }


    /**
     * 首页主题模式请求范围数据与仓库处理
     */
    public void startInitWare() {
        // With no stored warehouse key the user must pick one in a dialog; otherwise the stored
        // warehouse is checked again through WareManager.
        String keyString = WareManager.getWare_house();
        if (Utils.isNull(keyString)) {
            // 浮层展示仓库，可选仓库列表
            CpPage mCpPage = new CpPage("page_warehouse");
            CpPage.enter(mCpPage);
            new WareDialog(MainActivity.this).show();
        } else {
            WareManager.getInstance().checkWareHouse();
        }
    }

    // ===============================================================================

    /**
     * 关闭左侧边栏。
     */
    private void closeLeftSide() {
        mDrawerLayout.closeDrawer(mLeftPanelVg);
    }

    /**
     * 当前省仓
     */
    private void initWareProvice() {
        // Does nothing without a stored province id; otherwise it loads the warehouse list and
        // stores the short name of the first house whose province id matches.
        final String areaId = WareManager.getProvinceId();
        if (!Utils.isNull(areaId)) {
            LoadCityTask task = new LoadCityTask(new LoadCityTask.LoadCityRooback() {
                public void get(ArrayList<HouseResult> houses) {
                    if (houses != null) {
                        for (HouseResult house : houses) {
                            if (house != null && house.getProvince_id() != null && house.getProvince_id().equals(areaId)) {
                                WareManager.setWare_house(house.getShort_name());
                                break;
                            }
                        }
                        // The label refreshes only when the house list arrived and a current
                        // province is now set.
                        if (!Utils.isNull(WareManager.getCurrentProvince())) {
                            setWareText();
                        }

                    }
                }
            }, true);
            task.getWareData();
        }
    }


    // ===============================================================================
    // 左侧边栏切换频道选中背景的优化
    /**
     * 为侧边栏图标加载普通与选中两种状态的图片，并组合为 StateListDrawable
     */
    private void aueryImageViewForStateListDrawable(ImageView ivTab, String ivNormal, String ivSelect) {
        AQuery aq = new AQuery(ivTab);
        final Resources res = ivTab.getResources();
        IRequestUrlStrategy requestUrlStrategy = new HttpsStrategyManager();
        // Both icon names go through the HTTPS strategy to get full image URLs, and those URLs are
        // also the cache keys.
        final String ivNormalUrl = requestUrlStrategy.getRequestImg(ivNormal);
        final String ivSelectUrl = requestUrlStrategy.getRequestImg(ivSelect);
        // 先取缓存
        Bitmap ivNormalCache = aq.getCachedImage(ivNormalUrl);
        Bitmap ivSelectCache = aq.getCachedImage(ivSelectUrl);
        // With both images cached the selector is built at once; otherwise each missing image is
        // downloaded, and whichever callback finds the other image already cached builds the
        // selector.
        if (ivNormalCache != null && ivSelectCache != null) {
            final StateListDrawable selector = createStateListDrawable(res, ivNormalCache, ivSelectCache);
            ivTab.setImageDrawable(selector);
            ivTab.setVisibility(View.VISIBLE);
        } else {// 直接加载
            if (ivNormalCache == null) {
                aq.ajax(ivNormalUrl, Bitmap.class, new AjaxCallback<Bitmap>() {
                    @Override
                    public void callback(String url, Bitmap object, AjaxStatus status) {
                        super.callback(url, object, status);
                        if (object != null) {
                            MyBitmapAjaxCallback myBitmapAjaxCallback = new MyBitmapAjaxCallback();
                            myBitmapAjaxCallback.saveBitmap2Cache(MainActivity.this, url, object);

                            // Example: when both images are missing and the normal one arrives
                            // first, the plain bitmap is shown until the selected image's callback
                            // finds the normal one cached and swaps in the selector.
                            Bitmap selectCache = aq.getCachedImage(ivSelectUrl);
                            if (selectCache != null) {
                                final StateListDrawable selector = createStateListDrawable(res, object, selectCache);
                                ivTab.setImageDrawable(selector);
                                ivTab.setVisibility(View.VISIBLE);
                            } else {
                                ivTab.setImageBitmap(object);
                                ivTab.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                });
            } else {
                // The normal image is cached but the selected one is not, so the plain image is
                // shown now and the download below upgrades it to a selector.
                ivTab.setImageBitmap(ivNormalCache);
                ivTab.setVisibility(View.VISIBLE);
            }

            if (ivSelectCache == null) {
                aq.ajax(ivSelectUrl, Bitmap.class, new AjaxCallback<Bitmap>() {
                    @Override
                    public void callback(String url, Bitmap object, AjaxStatus status) {
                        super.callback(url, object, status);
                        if (object != null) {
                            MyBitmapAjaxCallback myBitmapAjaxCallback = new MyBitmapAjaxCallback();
                            myBitmapAjaxCallback.saveBitmap2Cache(MainActivity.this, url, object);
                            Bitmap normalCache = aq.getCachedImage(ivNormalUrl);
                            // If the normal image is not cached yet, this callback shows nothing
                            // and leaves building the selector to the normal image's callback.
                            if (normalCache != null) {
                                final StateListDrawable selector = createStateListDrawable(res, normalCache, object);
                                ivTab.setImageDrawable(selector);
                                ivTab.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
        }
    }


    private StateListDrawable createStateListDrawable(Resources res, Bitmap normal, Bitmap selected) {
        final StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the catch-all empty set must
        // be added last or it would hide the selected and pressed images.
        selector.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(res, selected));
        selector.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(res, selected));
        selector.addState(new int[]{}, new BitmapDrawable(res, normal));
        return selector;
    }

    private void reFreshActivity() {
        // Offline, the refresh button does nothing; when online the progress dialog stays up until
        // initCheckNetWork sees a status other than in progress.
        if (Utils.isNetworkAvailable(mActivity)) {
            mProgressDialog.show(mActivity); // 显示加载中
            MainController.getInstance().startFromHere();
        }
    }

    private void reInitChannelMenu() {
        // The same list instance is cleared and refilled so references already held by the
        // fragment stay valid; a null top-menu result leaves it empty.
        homeChannels.clear();
        List<TopMenuEntity> topMenus = MainController.getInstance().getAppTopMenus();
        if (topMenus != null) {
            homeChannels.addAll(topMenus);
        }

        // mMainChannelFragment is created by the first showFragment call in initFragment; this is
        // reached only from initCheckNetWork, which onCreate calls after initFragment.
        mMainChannelFragment.setDataList(homeChannels);
        initSideBarByData();
    }

    /**
     * Time of the last intercepted back press; starting at 0 makes the first press always show the
     * toast.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean isIntercept = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK://连按两次 退出
                long secondTime = System.currentTimeMillis();
                // Example: a press at time t shows the toast and stores t; a second press within
                // 2000 ms exits the process, while a later one shows the toast again and restarts
                // the window.
                if (secondTime - firstTime > 2000) {// 如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;// 更新firstTime
                    isIntercept = true;
                    break;
                } else {
                    System.exit(0);// 否则退出程序
                }
            default:
                break;
        }
        // Only an intercepted first back press is consumed here; other keys go to the base class.
        if (isIntercept) {
            return isIntercept;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void setNetUnConnectShow(boolean show) {
        // Showing makes both the fail and the no-network panels visible, but hiding leaves mFailVg
        // as it is.
        if (show) {
            mFailVg.setVisibility(View.VISIBLE);
            mNetUnConnectVg.setVisibility(View.VISIBLE);
        } else {
            mNetUnConnectVg.setVisibility(View.GONE);
        }
    }

    private void setFailVgShow(boolean show) {
        // Showing the fail panel always hides the no-network panel, so callers that want both must
        // call setNetUnConnectShow(true) after this.
        if (show) {
            mFailVg.setVisibility(View.VISIBLE);
            mNetUnConnectVg.setVisibility(View.GONE);
        } else {
            mFailVg.setVisibility(View.GONE);
            mNetUnConnectVg.setVisibility(View.GONE);
        }
    }

    public SimpleProgressDialog getProgressDialog() {
        return mProgressDialog;
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer closed against user swipes; unlocking restores
     * normal swipe opening.
     */
    private void setLeftPanelEnable(boolean enable) {
        if (enable) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mLeftPanelVg);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mLeftPanelVg);
        }
    }
}
