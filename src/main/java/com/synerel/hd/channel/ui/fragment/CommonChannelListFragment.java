/*
 * Shows one channel as a pull-to-refresh list built from three separate network loads: a paged
 * brand list, a banner list and operation slots. loadData first reads the channel's layout
 * sections from MainController, then reLoadData starts all three requests. Each callback sets its
 * own done flag and calls next(), which rebuilds the rows only when all three flags are set, and
 * then clears them. Rows follow the order of the layout's sections. Later brand pages, fetched
 * through load-more, are appended and shown at once, outside that three-flag round. A go-top
 * button shows how far the user has scrolled through the brand rows.
 */
package com.synerel.hd.channel.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.synerel.hd.R;
import com.synerel.hd.channel.controller.BrandController;
import com.synerel.hd.channel.controller.IndexChannelLayoutHelper;
import com.synerel.hd.channel.model.entity.BrandListEntity;
import com.synerel.hd.channel.model.entity.ChannelItemDataEntity;
import com.synerel.hd.channel.model.entity.ChannelItemDataType;
import com.synerel.hd.channel.ui.adapter.CommonChannelListAdapt;
import com.synerel.hd.channel.ui.view.ChannelOperationFactory;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.main.controller.MainController;
import com.synerel.hd.main.model.entity.BaseChannelMenu;
import com.synerel.hd.main.model.entity.IndexChannelLayout;
import com.synerel.hd.main.model.entity.OperationLayout;
import com.synerel.hd.main.ui.view.VipLoadFailView;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.main.ui.view.xlistview.IndexChannelXListView;
import com.synerel.hd.main.ui.view.xlistview.XListView;
import com.synerel.hd.operation.controller.OperationController;
import com.synerel.hd.operation.model.Banner;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 通用频道列表页
 */
@SuppressLint("ValidFragment")
public class CommonChannelListFragment extends BaseFragment implements View.OnClickListener,
        XListView.IXListViewListener, AbsListView.OnScrollListener {
    private static final String ACTIVETELOADHOMEPAGE = "active_te_load_homepage";
    /**
     * Row models shown by the list; the same instance is handed to the adapter and is cleared and
     * refilled by every rebuild.
     */
    private List<ChannelItemDataEntity> mListData = new ArrayList<ChannelItemDataEntity>();
    private View mGoTopView, mGoTopPositionVg, mGotopImageView;
    private OperationLayout mOperation;
    private IndexChannelXListView mXListView;
    private VipLoadFailView mLoadFailView;
    private SimpleProgressDialog mProgressDialog = new SimpleProgressDialog();
    private TextView mGotopTextView_Position, mGotopTextView_Total;

    /**
     * Layout sections taken from mChannelLayoutItem by loadDataInit: the operation sections, then
     * the brand and advertisement sections below.
     */
    private List<IndexChannelLayout.Layout> mOperatorLayoutDatas;

    private IndexChannelLayout.Layout mBrandLayoutData;

    private IndexChannelLayout.Layout mAdvsLayoutData;

    private IndexChannelLayout mChannelLayoutItem;

    private Activity mActivity;

    private CommonChannelListAdapt mListAdapt;

    /**
     * The three done flags of a load round; each is set by its own callback and all three are
     * reset together in isDataLoaded.
     */
    private boolean loadBrandFlag = false;

    private boolean loadBannerFlag = false;

    private boolean loadOperationFlag = false;

    /**
     * Taken from the last brand response; once true, onLoadMore stops asking for pages.
     */
    private boolean isLastPage = false;
    /**
     * Brands shown so far; null after a failed first-page request, which next() turns into the
     * load-fail view.
     */
    private List<BrandListEntity.DataEntity.ListEntity> mBrandList = null;
    /**
     * Next brand page to request; reset to 1 by reLoadData and advanced after each non-null
     * response.
     */
    private int currentPage = 1;
    private int pageTotal = 0;
    /**
     * Total brand count from the first page; the go-top counter divides it by two because each row
     * holds two brands.
     */
    private int mBrandTotal = 0;
    
    private int listItemsTotal;
    private int listItemCurrentPosition;
    
    private BaseChannelMenu mBaseChannelMenu;

    /**
     * Wrapper so Gson can write the channel menu into the saved-state bundle and read it back.
     */
    private class SaveData {
        BaseChannelMenu mBaseChannelMenu;
    }

    public CommonChannelListFragment() {
    }

    /**
     * The menu given here exists only in this instance, so initData restores it from the saved
     * state when the fragment is re-created.
     */
    public CommonChannelListFragment(BaseChannelMenu channelMenu) {
        this.setBaseChannelMenu(channelMenu);
    }

    public static CommonChannelListFragment getInstance(BaseChannelMenu channelMenu) {
        CommonChannelListFragment fragment = new CommonChannelListFragment(channelMenu);
        return fragment;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.fragment_common_channellist;
    }

    @Override
    protected void initView(View rootView) {
        mActivity = getActivity();
        initLoadFailView(rootView);
        initListView(rootView);
        initGoTopView(rootView);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected String[] provideBroadcastActions() {
        // 接收仓库变更消息
        return new String[] { "ware_house_updated" };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        // A warehouse change reloads the layout and all three data sources.
        if (action.equals("ware_house_updated")) {
            this.loadData();
        }
    }

    private void initLoadFailView(View rootView) {
        mLoadFailView = (VipLoadFailView) rootView.findViewById(R.id.load_fail);
        mLoadFailView.setRefreshOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonChannelListFragment.this.loadData();
            }
        });
        // Stays hidden until a load round ends with no brand list.
        showVipLoadFailView(false);
    }

    private void initListView(View rootView) {
        mXListView = (IndexChannelXListView) rootView.findViewById(R.id.list_refresh_view);
        mXListView.setPullLoadEnable(true);
        mXListView.setPullRefreshEnable(true);
        mXListView.setShowTopView(false);
        // This fragment receives the pull-to-refresh and load-more events and the scroll events
        // that drive the go-top button.
        mXListView.setXListViewListener(this);
        mXListView.setOnScrollListener(this);
        
        mListAdapt = new CommonChannelListAdapt(mActivity, mXListView, mListData);
        mXListView.setAdapter(mListAdapt);
    }

    private void initGoTopView(View rootView) {
        mGoTopView = rootView.findViewById(R.id.go_top);
        mGoTopPositionVg = mGoTopView.findViewById(R.id.vg_position);
        mGotopImageView = mGoTopView.findViewById(R.id.go_top_image);
        mGotopTextView_Position = (TextView) mGoTopView.findViewById(R.id.go_top_position);
        mGotopTextView_Total = (TextView) mGoTopView.findViewById(R.id.go_top_total);
        // Stays hidden until the list is scrolled past the first rows; see onScroll and
        // onScrollStateChanged.
        mGoTopView.setVisibility(View.GONE);
        mGoTopView.setOnClickListener(this);
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        VSLog.info("execute initData!");
        // The key is built from the class name and must match the one written in
        // onSaveInstanceState; the menu is restored before loadData so that the layout lookup can
        // use it.
        if (savedInstanceState != null) {
            Gson gson = new Gson();
            String json = savedInstanceState.getString(this.getClass().getSimpleName() + "_savedata");
            SaveData saveData = gson.fromJson(json, SaveData.class);
            mBaseChannelMenu = saveData.mBaseChannelMenu;
        }
        this.loadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Gson gson = new Gson();
        SaveData saveData = new SaveData();
        saveData.mBaseChannelMenu = mBaseChannelMenu;
        String savedata = gson.toJson(saveData);
        outState.putString(this.getClass().getSimpleName() + "_savedata", savedata);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_top:
                backTop();
                break;
        }
    }

    // 获取频道菜单
    public BaseChannelMenu getBaseChannelMenu() {
        return mBaseChannelMenu;
    }

    private void setBaseChannelMenu(BaseChannelMenu BaseChannelMenu) {
        this.mBaseChannelMenu = BaseChannelMenu;
    }

    // 返回首位
    private void backTop() {
        if (mXListView != null) {
            // Jumping to the first row also hides the button at once instead of waiting for a
            // scroll event.
            mXListView.setSelection(0);
            mGoTopView.setVisibility(View.GONE);
        }
    }

    public void setGoTopText(int position, int total) {
        mGotopTextView_Position.setText(position + "");
        mGotopTextView_Total.setText(total + "");
    }

    private void loadData() {
        // The layout must be read first, because loadBrandData and loadBannerData depend on the
        // sections it extracts.
        loadDataInit();
        reLoadData();
    }

    private void loadDataInit() {
        Logs.d(this.getClass().getSimpleName(), " loadDataInit mBaseChannelMenu:" + mBaseChannelMenu);
        // With no menu the layout fields keep their previous values; on a first load they are
        // null, so loadBrandData then leaves the screen.
        if (mBaseChannelMenu == null) {
            return;
        }
        IndexChannelLayout layoutItem = MainController.getInstance().getChannelLayoutData(mBaseChannelMenu);
        mChannelLayoutItem = layoutItem;
        Logs.d(this.getClass().getSimpleName(), "layoutItem:" + layoutItem);
        mBrandLayoutData = IndexChannelLayoutHelper.getChannelBrandLayout(layoutItem);
        mAdvsLayoutData = IndexChannelLayoutHelper.getChannelAdvsLayout(layoutItem);
        mOperatorLayoutDatas = IndexChannelLayoutHelper.getChannelOperateLayouts(layoutItem);
    }

    private void loadBrandData() {
        Logs.d(this.getClass().getSimpleName(), "currentPage:" + currentPage);
        // Without a menu or a brand section the channel cannot be shown, so this activity is
        // closed and the main activity is opened.
        if (mBaseChannelMenu == null || mBrandLayoutData == null) {
            mActivity.finish();
            MainController.getInstance().enterMainActivity(mActivity);
            return;
        }

        // The dialog is shown only for the first page; later pages use the list's load-more
        // footer.
        if (currentPage == 1) {
            showProgressDialog(mActivity, true);
        }
        BrandController.getInstance().loadBrandListByPage(currentPage, String.valueOf(mBrandLayoutData.data.channelId),
                String.valueOf(mBrandLayoutData.data.tsift), new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // A failed or finished first-page brand request also counts as done, so the
                        // other two loads can still complete the round.
                        if (currentPage == 1) {
                            loadBrandFlag = true;
                        }
                        BrandListEntity.DataEntity dataEntity = (BrandListEntity.DataEntity) data;
                        if (dataEntity != null) {
                            // A value of 0 means more pages remain.
                            isLastPage = dataEntity.getIsLastPage() == 0 ? false : true;
                            // A later page is appended and shown at once; outside a reload round
                            // the other two flags are false, so next() would not rebuild.
                            if (currentPage > 1) {
                                mBrandList.addAll(dataEntity.getList());
                                refreshUIByData();
                            } else {
                                // The first page replaces the list and joins the round through
                                // next().
                                mBrandTotal = dataEntity.getTotalCount();
                                mBrandList = dataEntity.getList();
                                next();
                            }
                            // The page advances only on a non-null response, so a null response
                            // leaves the same page to be requested again.
                            currentPage++;
                            Logs.i(this.getClass().getSimpleName(), "currentPage++:" + currentPage);
                        }
                        Logs.i(this.getClass().getSimpleName(), "dataEntity:" + dataEntity);
                        mXListView.stopLoadMore();
                    }

                    @Override
                    public void onFailed(AjaxStatus status) {
                        super.onFailed(status);
                        // On a later page the list already shown is kept; only a first-page
                        // failure clears it to bring up the fail view.
                        if (currentPage == 1) {
                            mBrandList = null;
                            loadBrandFlag = true;
                        }
                        mXListView.stopLoadMore();
                        next();
                    }

                    @Override
                    public void onNetWorkError(AjaxStatus status) {
                        super.onNetWorkError(status);
                        // Handled the same way as onFailed.
                        if (currentPage == 1) {
                            mBrandList = null;
                            loadBrandFlag = true;
                        }
                        mXListView.stopLoadMore();
                        next();
                    }
                });
    }

    private void loadBannerData() {
        // A channel without a banner zone counts as done at once, so the round does not wait for a
        // request that is never sent.
        if (mAdvsLayoutData == null || mAdvsLayoutData.data == null) {
            loadBannerFlag = true;
            next();
            return;
        }
        // Banners are not kept here; refreshUIByData reads them from OperationController by zone
        // id, so the callbacks only mark the load as done.
        OperationController.getInstance().reqBannerList(mAdvsLayoutData.data.zoneId, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                loadBannerFlag = true;
                next();
                super.onSuccess(data);
            }

            @Override
            public void onFailed(AjaxStatus status) {
                loadBannerFlag = true;
                next();
                super.onFailed(status);
            }

            @Override
            public void onNetWorkError(AjaxStatus status) {
                loadBannerFlag = true;
                next();
                super.onNetWorkError(status);
            }
        });
    }

    private void loadOperationData() {
        // The codes of all operation sections go out in one request.
        String code = MainController.getInstance().getLayoutCodes(mOperatorLayoutDatas);
        OperationController.getInstance().reqOperationLayout(code, new VipAPICallback() {

            @Override
            public void onSuccess(Object data) {
                // Kept for addTopOp, which matches its entries against each operation section.
                mOperation = (OperationLayout) data;
                loadOperationFlag = true;
                next();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                // A failure clears the old slots, so no operation rows are shown after this round.
                mOperation = null;
                loadOperationFlag = true;
                next();
            }

            @Override
            public void onNetWorkError(AjaxStatus status) {
                super.onNetWorkError(status);

                loadOperationFlag = true;
                next();
            }

        });
    }

    private boolean isDataLoaded() {
        // Returns true once per round and clears the flags in the same step, so the three
        // callbacks that each call next() trigger only one rebuild. Example: brand and banner done
        // gives false; when the operation result arrives it returns true and all flags become
        // false.
        boolean loaded = false;
        Logs.d(CommonChannelListFragment.class.getSimpleName(), loadBannerFlag + ", " + loadBrandFlag + ", " + loadOperationFlag);
        if (loadBannerFlag && loadBrandFlag && loadOperationFlag) {
            loaded = true;
            loadBannerFlag = false;
            loadBrandFlag = false;
            loadOperationFlag = false;
        }
        return loaded;
    }

    private void next() {
        if (isDataLoaded()) {
            showProgressDialog(mActivity, false);
            // The fail view depends only on whether a brand list exists; banner and operation
            // failures do not show it.
            isShowVipLoadFailView();
            refreshUIByData();
            onLoadComplete();
        }
    }

    private void isShowVipLoadFailView() {
        if (mBrandList == null) {
            showVipLoadFailView(true);
        } else {
            showVipLoadFailView(false);
        }
    }

    /**
     * 从第一页重新加载品牌、banner和运营位数据
     */
    public void reLoadData() {
        // The reset has to come before the brand request so that page 1 is asked for and the
        // first-page branches of its callbacks run.
        currentPage = 1;
        Logs.i(this.getClass().getSimpleName(), " reLoadData init currentPage:" + currentPage);
        // The three requests may finish in any order, because next() waits for all flags; a
        // missing banner zone completes its part right away.
        loadBrandData();
        loadBannerData();
        loadOperationData();
    }

    public void reFreshData() {
        // Starts the list's pull-to-refresh from code, for example from the screen that holds this
        // fragment.
        mXListView.autoRefresh();
    }

    private void refreshUIByData() {
        // No rows are built until a layout has been loaded.
        if (mChannelLayoutItem != null) {
            if (mChannelLayoutItem.layout == null) {
                return;
            }
            // Rows are rebuilt from scratch in the layout's section order; unknown sections add
            // nothing.
            mListData.clear();
            for (int i = 0; i < mChannelLayoutItem.layout.size(); i++) {
                IndexChannelLayout.Layout layout = mChannelLayoutItem.layout.get(i);

                if (layout == null) {
                    continue;
                }
                if ("brand".equals(layout.section)) {// 品牌
                    addAllBrand(mBrandList, layout);
                } else if ("operate".equals(layout.section)) {// 运营位
                    addTopOp(layout);
                } else if ("advertisement".equals(layout.section)) {// banner
                    // Advertisement sections are skipped when the channel has no banner zone.
                    if (mAdvsLayoutData == null || mAdvsLayoutData.data == null) {
                        continue;
                    }
                    addBanner(OperationController.getInstance().getBanners(mAdvsLayoutData.data.zoneId));
                }
            }
            mListAdapt.setDatas(mListData);
            // mChannelLayoutItem is only set while a menu exists, so the menu is non-null here.
            mListAdapt.setChannelName(mBaseChannelMenu.name);
            mListAdapt.setChannelType(mBaseChannelMenu.type_id);
            ChannelOperationFactory.OperationEvent operationEvent = new ChannelOperationFactory.OperationEvent();
            // These values are set by addAllBrand during the loop above, so the brand section must
            // come before this point.
            operationEvent.channel_id = channel_id;
            operationEvent.channel_name = channel_name;
            operationEvent.tsift = tsift;
            operationEvent.menu_id = menu_id;
            mListAdapt.setOperationEvent(operationEvent);
            
            mListAdapt.notifyDataSetChanged();
        }
    }

    // 添加运营位
    private void addTopOp(IndexChannelLayout.Layout layout) {
        if (layout == null) {
            return;
        }
        if (mOperation == null) {
            return;
        }
        // Adds one row for each content entry whose code matches this section's code; several
        // matches give several rows, and none gives no row.
        if (mOperation.getData() != null && mOperation.getData().getContent() != null) {
            for (OperationLayout.OperationData.ContentEntity contentEntity : mOperation.getData().getContent()) {
                if (contentEntity.getCode().equals(layout.data.code)) {
                    ChannelItemDataEntity item = new ChannelItemDataEntity();
                    item.setType(ChannelItemDataType.TYPE_TOP_OP);
                    item.setData(contentEntity);
                    mListData.add(item);
                }
            }
        }
    }

    // 添加banner
    private void addBanner(ArrayList<Banner> list) {
        if (list != null) {
            // The whole banner list becomes one row.
            ChannelItemDataEntity item = new ChannelItemDataEntity();
            item.setType(ChannelItemDataType.TYPE_BANNER);
            item.setData(list);
            mListData.add(item);
        }
    }

    private String channel_id;
    private String channel_name;
    private String tsift;
    private String menu_id;
    
    // 添加所有品牌
    private void addAllBrand(List<BrandListEntity.DataEntity.ListEntity> list, IndexChannelLayout.Layout layout) {

        // The header row is added even when there are no brands, so the section title still shows.
        ChannelItemDataEntity item = new ChannelItemDataEntity();
        item.setType(ChannelItemDataType.TYPE_BRAND_SECTION);
        item.setData(layout.data.document.content);
        mListData.add(item);
        
        if(!TextUtils.isEmpty(layout.data.channelId)) {
            channel_id = layout.data.channelId;
        }
        if(!TextUtils.isEmpty(layout.data.tsift)) {
            tsift = layout.data.tsift;
        }
        // A brand zone name replaces the channel name and sets a fixed menu id for the operation
        // event.
        if(!TextUtils.isEmpty(layout.data.brandZoneName)) {
            channel_name = layout.data.brandZoneName;
            menu_id = "-99";
        }
        
        if (mBrandList == null || mBrandList.size() <= 0) {
            return;
        }
        addBrandSection(mBrandList);
    }

    // 添加品牌，每两个品牌一行
    private void addBrandSection(List<BrandListEntity.DataEntity.ListEntity> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        // Brands are grouped in pairs, one row per pair, and each brand records its index in the
        // full list. Example: 5 brands give rows [0,1], [2,3] and [4, null].
        int count = 0;
        BrandListEntity.DataEntity.ListEntity[] brands = null;
        for (int i = 0; i < list.size(); i++) {
            if (count == 0) {
                brands = new BrandListEntity.DataEntity.ListEntity[2];
            }

            brands[count] = list.get(i);
            brands[count].setPosition(i);
            // A row is closed when its second slot is filled or when the list ends with a single
            // brand left over.
            if (count == 1 || list.size() == i + 1) {
                ChannelItemDataEntity item = new ChannelItemDataEntity();
                item.setType(ChannelItemDataType.TYPE_BRAND_DOUBLE);
                item.setData(brands);
                mListData.add(item);
            }

            if (count == 1) {
                count = 0;
            } else {
                count++;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Global data is reloaded first and the channel is reloaded only on success; on failure
        // the refresh header is stopped and the current rows stay.
        MainController.getInstance().reloadAll(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                loadData();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                showProgressDialog(mActivity, false);
                mXListView.stopRefresh();
            }
        });
    }

    @Override
    public void onLoadMore() {
        if (!isLastPage) {
            loadBrandData();
        } else {
            // The message reads "already the last page".
            ToastUtils.showToast("已经是最后一页了");
            mXListView.stopLoadMore();
        }
    }

    private void onLoadComplete() {
        mXListView.stopRefresh();
        mXListView.stopLoadMore();

        // Refresh time as zero-padded hours and minutes; for example 9:05 becomes "09:05".
        Date now = new Date();
        String time = (now.getHours() > 9 ? now.getHours() + "" : "0" + now.getHours()) + ":"
                + (now.getMinutes() > 9 ? now.getMinutes() + "" : "0" + now.getMinutes());
        mXListView.setRefreshTime(time);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastposition = view.getLastVisiblePosition();
        // When idle the button shows a fading-in arrow; while scrolling it shows the position
        // counter instead.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mGoTopPositionVg.setVisibility(View.GONE);
            mGotopImageView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_on));
            mGotopImageView.setVisibility(View.VISIBLE);
        } else {
            mGoTopPositionVg.setVisibility(View.VISIBLE);
            mGotopImageView.setVisibility(View.GONE);
        }
        // The button shows once the last visible position is past 7 and fades out again when the
        // list is back near the top.
        if (lastposition > 7) {
            if (mGoTopView.getVisibility() != View.VISIBLE) {
                mGoTopView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_on));
                mGoTopView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mGoTopView.getVisibility() == View.VISIBLE) {
                mGoTopView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_off));
                mGoTopView.setVisibility(View.GONE);
            }
        }
        
        // Records that the user scrolled, for the slide event sent in onPause.
        scorll = true;
    }

    /**
     * Deepest row position reached, sent with the slide event.
     */
    int slide_count = 0;
    boolean show = true;
    boolean scorll = false;

    /**
     * Lets the holder of this fragment suppress the slide event.
     */
    public void setShow(boolean show) {
        this.show = show;
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();

        // The event is sent only when the fragment is marked as shown and the user scrolled; it
        // carries the channel name joined with the deepest row reached.
        if (show && scorll) {
            CpEvent event = new CpEvent("active_te_page_slide");
            CpEvent.start(event);
            CpEvent.property(event, mBaseChannelMenu.name + "_" + slide_count);
            CpEvent.end(event);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int firstposition = view.getFirstVisiblePosition();
        // Index just past the last visible row; for example first 3 with 5 visible gives 8.
        int lastposition = firstposition + visibleItemCount;

        int headviews = 0;
        Adapter adapter = view.getAdapter();
        adapter.getCount();
        if (adapter instanceof HeaderViewListAdapter) {
            headviews = ((HeaderViewListAdapter) adapter).getHeadersCount();
        }
        // Header rows are not counted; for example 8 with one header gives 7, and anything at or
        // below the header count gives 0.
        int position = lastposition > headviews ? (lastposition - headviews) : 0;
        if (position > slide_count) {
            slide_count = position;
        }
        // Capped at the number of brand rows; for example 25 brands give 12 (integer division), so
        // the counter never passes 12/12.
        position = position > (mBrandTotal / 2) ? (mBrandTotal / 2) : position;

        setGoTopText(position, (mBrandTotal / 2));

        // Scrolling can only show the button here; hiding it is left to onScrollStateChanged.
        if (lastposition > 7) {
            if (mGoTopView.getVisibility() != View.VISIBLE) {
                mGoTopView.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.fade_on));
                mGoTopView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示或隐藏加载失败view
     *
     * @param isShow
     */

    private void showVipLoadFailView(boolean isShow) {
        // Does nothing if called before initLoadFailView has found the view.
        if (mLoadFailView != null) {
            if (isShow) {
                mLoadFailView.setVisibility(View.VISIBLE);
            } else {
                mLoadFailView.setVisibility(View.GONE);
            }
        }
    }

    // 显示或隐藏加载进度框
    private void showProgressDialog(Context context, boolean isShow) {
        // The dialog is created with the field, so this check only matters if it is cleared.
        if (mProgressDialog != null) {
            if (isShow) {
                mProgressDialog.show(context);
            } else {
                mProgressDialog.dismiss();
            }
        }
    }
    
    
}
