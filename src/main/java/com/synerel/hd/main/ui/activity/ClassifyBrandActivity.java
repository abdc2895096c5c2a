/*
 * Shows a two-page screen that two title buttons switch through a ViewFlipper: a category list
 * whose rows each hold a grid of subcategories, and an expandable brand list grouped under first
 * letters with a fast-scroll index. Categories are requested once when data is set up. Brands are
 * requested when the brand page opens, and the response is turned into sorted letter groups on a
 * worker thread, cached as JSON in preferences and handed to the main thread through a Handler.
 * Brand groups, their children, the load flag and the last load time are static, so later
 * instances reuse them and read the cache first. They fetch again after five minutes or when
 * ClassifyBrandManager.wareHouseChange is set. Taps on a subcategory or a brand open product pages
 * through ProductController, and each page switch reports a CpPage entry.
 */
package com.synerel.hd.main.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.common.base.BaseAdapter;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.JsonUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.SortUtils;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.controller.ClassifyBrandController;
import com.synerel.hd.main.manager.ClassifyBrandManager;
import com.synerel.hd.main.model.entity.BrandBean;
import com.synerel.hd.main.model.entity.ClassifyCategorysBean.ClassifyChildModel;
import com.synerel.hd.main.model.entity.ClassifyCategorysBean.ClassifyParentModel;
import com.synerel.hd.main.model.response.BrandResult;
import com.synerel.hd.main.model.response.ClassifyResult;
import com.synerel.hd.main.ui.view.IndexableListView;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyBrandActivity extends BaseActivity implements OnClickListener, OnChildClickListener,
        OnGroupClickListener {
    /**
     * Preference key under which save stores the JSON of the group letter list and read looks it
     * up; KEY_CHILDREN plays the same role for the per-group brand lists.
     */
    public static final String KEY_GROUP = "key_search_data_group";
    public static final String KEY_CHILDREN = "key_search_data_children";

    private ViewFlipper mViewFlipper;
    private Button mClsText;
    private Button mBrandText;
    private TextView mClsTextName;
    private TextView mBraTextName;
    private ImageView back;

    private IndexableListView brandListView;
    private View brandLoadFail;
    private Button brandRefreshBut;
    private ContentAdapter adapter = null;
    /**
     * Static, so the brand groups outlive this instance and are shared with later ones;
     * children.get(i) holds the brands shown under groups.get(i), and read only accepts a cache
     * where both lists have the same size.
     */
    private static ArrayList<ArrayList<BrandData>> children;
    private static ArrayList<String> groups;

    private static final String PAGE_TE_GLOBLE_CLASSIFY_CATEGORY = "page_te_globle_classify_category";
    /**
     * Origin sent with the category page report and also passed when a brand tap opens the product
     * list.
     */
    private static final String PAGE_TE_GLOBLE_CLASSIFY_CATEGORY_ORIGIN = "4";
    private static final String PAGE_TE_GLOBLE_CLASSIFY_BRAND = "page_te_globle_classify_brand";
    private View classifyLoadFail;
    private ListView classifyListView;
    private List<ClassifyParentModel> classifyList;
    private Button clsRefreshBut;
    private View classifyRightPanel;

    private View bar2;

    /**
     * Static, so these persist across instances: loadSuccessed lets onMenuOpened skip the cache
     * read, and lastLoadTime, in milliseconds, drives the five-minute refresh, where zero means no
     * network load has completed yet.
     */
    private static boolean loadSuccessed = false;
    private static long lastLoadTime = 0L;

    /**
     * Created on the thread that creates the activity, so it runs on the main thread and is where
     * worker results reach the views; what 1 means brand data was built into tempGroups and
     * tempChildren, while the only other value sent, 0, means the response held no list.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                brandLoadFail.setVisibility(View.GONE);
                brandListView.setVisibility(View.VISIBLE);
                // Taking the class lock waits for the worker to leave its synchronized block, so
                // the swap never picks up half-built lists.
                synchronized (ClassifyBrandActivity.class) {
                    groups = tempGroups;
                    children = tempChildren;
                }
                // Groups are expanded before the refresh so the flat row positions counted by
                // getSectionForPosition match what the list shows.
                expandGroup();
                adapter.notifyDataSetChanged();
                lastLoadTime = System.currentTimeMillis();
                loadSuccessed = true;
            } else {
                // Setting the flag makes the next onMenuOpened fetch again regardless of the
                // five-minute window.
                ClassifyBrandManager.wareHouseChange = true;
                brandLoadFail.setVisibility(View.VISIBLE);
            }
            SimpleProgressDialog.dismiss();
        }
    };

    /**
     * Built by the worker thread in handleBrandData and published to the static groups and
     * children only by the handler.
     */
    private ArrayList<ArrayList<BrandData>> tempChildren;

    private ArrayList<String> tempGroups;

    @Override
    protected int provideLayoutResId() {
        return R.layout.classify_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        classifyListView = (ListView) findViewById(R.id.list_classify);
        mClsTextName = (TextView) findViewById(R.id.name);
        mBraTextName = (TextView) findViewById(R.id.text);
        mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        classifyLoadFail = findViewById(R.id.load_fail_layout);
        clsRefreshBut = (Button) classifyLoadFail.findViewById(R.id.fresh_btn);
        bar2 = findViewById(R.id.bar2);
        mClsText = (Button) findViewById(R.id.classifyTitle);
        mBrandText = (Button) findViewById(R.id.brandTitle);
        back = (ImageView) findViewById(R.id.btn_back);
        brandListView = (IndexableListView) findViewById(R.id.search_list);
        brandLoadFail = findViewById(R.id.load_fail);
        brandRefreshBut = (Button) brandLoadFail.findViewById(R.id.fresh_btn);
        classifyRightPanel = findViewById(R.id.classify_right_panel);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero means no enter animation for the screen shown next; this activity leaves with
        // fade_out_right.
        overridePendingTransition(0, R.anim.fade_out_right);
    }

    @Override
    protected void initListener() {
        // A tap on the right-hand panel closes the screen, the same as the back button.
        classifyRightPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clsRefreshBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadClassifyData();
            }

        });
        // Keeps the header text in step with the category at the top of the list while scrolling.
        classifyListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (classifyList == null || classifyList.isEmpty()) {
                    return;
                }
                if (mClsTextName == null) {
                    return;
                }
                // Assumes one list row per entry of classifyList, as ClassAdapter binds them.
                int firstVisiblePosition = classifyListView == null ? 0 : classifyListView.getFirstVisiblePosition();
                ClassifyParentModel classify = classifyList.get(firstVisiblePosition);
                mClsTextName.setText(classify.name);

            }

        });
        // These three views share the onClick switch, which tells them apart by view id.
        mClsText.setOnClickListener(this);
        mBrandText.setOnClickListener(this);
        back.setOnClickListener(this);
        brandRefreshBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying goes through onMenuOpened, so the cache and timing rules apply; every
                // failure path has already set wareHouseChange, which forces the fetch.
                onMenuOpened();
            }

        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Categories are fetched right away and the category tab starts selected; the brand list
        // gets its adapter here but receives no brand data until the brand tab opens.
        loadClassifyData();
        mClsText.setSelected(true);
        initBrandData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page view again on each resume for whichever tab is selected.
        if (mClsText.isSelected()) {
            cpPageClassify();
        } else {
            cpPageBrand();
        }
    }

    /**
     * 加载分类数据
     */
    private void loadClassifyData() {
        // The progress dialog is dismissed on every path of the callback, success or failure.
        SimpleProgressDialog.show(this);
        ClassifyBrandController.getInstance().requestClassify(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                ClassifyResult result = (ClassifyResult) data;
                // Only a result whose code is 1 counts as success; any other result, like a
                // network failure, shows the retry view.
                if (result != null && result.code == 1) {
                    classifyList = result.data.categorys;
                    classifyListView.setAdapter(new ClassAdapter(ClassifyBrandActivity.this, classifyList));
                    // The header starts on the first category, and the scroll listener updates it
                    // later.
                    ClassifyParentModel classify=classifyList.get(0);
                    mClsTextName.setText(classify.name);
                    classifyListView.setVisibility(View.VISIBLE);
                    classifyLoadFail.setVisibility(View.GONE);
                    bar2.setVisibility(View.VISIBLE);
                } else {
                    classifyLoadFail.setVisibility(View.VISIBLE);
                }
                SimpleProgressDialog.dismiss();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                classifyLoadFail.setVisibility(View.VISIBLE);
                SimpleProgressDialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.classifyTitle:
            // The selected state stops a second flip; with two pages in the flipper, showPrevious
            // and showNext toggle between categories and brands.
            if (!mClsText.isSelected()) {
                mClsText.setSelected(true);
                mBrandText.setSelected(false);
                mViewFlipper.showPrevious();
                cpPageClassify();
            }
            break;
        case R.id.brandTitle:
            if (!mBrandText.isSelected()) {
                mClsText.setSelected(false);
                mBrandText.setSelected(true);
                mViewFlipper.showNext();
                // Opening the brand tab is what starts brand loading.
                onMenuOpened();
                cpPageBrand();
            }
            break;
        case R.id.btn_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 分类cp上报
     */
    private void cpPageClassify() {
        CpPage cpPage = new CpPage(PAGE_TE_GLOBLE_CLASSIFY_CATEGORY);
        CpPage.setOrigin(PAGE_TE_GLOBLE_CLASSIFY_CATEGORY_ORIGIN, cpPage);
        CpPage.enter(cpPage);
    }

    /**
     * 品牌cp上报
     */
    private void cpPageBrand() {
        CpPage cpPage = new CpPage(PAGE_TE_GLOBLE_CLASSIFY_BRAND);
        CpPage.enter(cpPage);
    }

    /**
     * 分类adapter
     *
     */
    private class ClassAdapter extends BaseAdapter<ClassifyParentModel> {
        /**
         * Each row uses new_classify_c_item and holds a title plus a GridView of the parent's
         * child categories.
         */
        public ClassAdapter(Context context, List<ClassifyParentModel> objects) {
            super(context, R.layout.new_classify_c_item, objects);
        }

        @Override
        protected View bindItemView(View view, int position, int selected, boolean hasCache, ClassifyParentModel item) {
            // Binding happens only when hasCache is false, so a row reported as cached keeps the
            // grid, title and listener it was given earlier.
            if (hasCache == false) {
                GridView gv = (GridView) view.findViewById(R.id.gridview);
                TextView tv = (TextView) view.findViewById(R.id.name);
                ClassGridAdapter adaper = new ClassGridAdapter(ClassifyBrandActivity.this, item.children);
                gv.setAdapter(adaper);
                tv.setText(item.name);
                // The listener captures the parent row index, because the grid's own click
                // position only identifies the child.
                gv.setOnItemClickListener(new ClassGridOnItemListener(position));
            }
            return view;
        }
    }

    /**
     * grid处理单击监听器
     *
     */
    private class ClassGridOnItemListener implements OnItemClickListener {
        /**
         * Index of the parent category in classifyList; the position parameter of onItemClick is
         * the child's index within that parent's grid.
         */
        private int position;

        ClassGridOnItemListener(int position) {
            this.position = position;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            ClassifyParentModel item = classifyList.get(this.position);
            // Returns without launching when the parent has no children or the tapped cell lies
            // past them.
            if (item == null || item.children == null || position >= item.children.size()) {
                return;
            }
            // The third argument joins the child id, the parent id and the one-based grid position
            // with underscores; for example, child 12 tapped as the first cell under parent 3
            // gives "12_3_1".
            ProductController.getInstance().launchFilterProductPage(view.getContext(),
                    "" + item.children.get(position).categoryId, item.children.get(position).name,
                    item.children.get(position).categoryId + "_"
                            + classifyList.get(this.position).categoryId + "_" + (position + 1));
        }

    }

    /**
     * grid adapter
     *
     */
    private class ClassGridAdapter extends BaseAdapter<ClassifyChildModel> {

        public ClassGridAdapter(Context context, List<ClassifyChildModel> objects) {
            super(context, R.layout.new_classify_d_item, objects);
        }

        @Override
        protected View bindItemView(View view, int position, int selected, boolean hasCache, ClassifyChildModel item) {
            // As in ClassAdapter, binding happens only when hasCache is false; the image loads
            // progressively from item.image.
            if (hasCache == false) {
                SimpleDraweeView iv = (SimpleDraweeView) view.findViewById(R.id.image);
                ImageUtilWrapper.loadImageProgressive(iv, item.image, null);
                TextView tv = (TextView) view.findViewById(R.id.name);
                tv.setText(item.name);
            }
            return view;
        }

    }

    /**
     * Returning true consumes every group tap, so groups cannot be collapsed and stay expanded as
     * expandGroup left them, which the flat position counting in getSectionForPosition depends on.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @SuppressWarnings("deprecation")
    private void initBrandData() {
        brandListView.setFadingEdgeLength(0);
        // Fast scroll uses ContentAdapter as its SectionIndexer, so the index shows the 27
        // characters of mSections.
        brandListView.setFastScrollEnabled(true);
        brandListView.setGroupIndicator(null);
        brandListView.setOnChildClickListener(this);
        brandListView.setOnGroupClickListener(this);

        adapter = new ContentAdapter();
        brandListView.setAdapter(adapter);
        // Shows the letter of the group that holds the first visible row; getGroup falls back to
        // "#" for an index it cannot resolve.
        brandListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (adapter != null) {
                    int position = adapter.getSectionForPosition(firstVisibleItem);
                    String groupLetter = adapter.getGroup(position).toString();
                    mBraTextName.setText(groupLetter);
                }
            }
        });
    }

    /**
     * Runs each time the brand tab opens and from the retry button.
     */
    private void onMenuOpened() {
        // Until a load has succeeded in this process, the cache written by save is tried first,
        // and if it reads cleanly the list is shown from it at once.
        if (!loadSuccessed) {
            loadSuccessed = read();
        }
        if (loadSuccessed) {
            SimpleProgressDialog.dismiss();
            adapter.notifyDataSetChanged();
            expandGroup();
        }
        // A negative difference means the clock moved back, and it also forces a fetch; with
        // lastLoadTime at 1,000,000 and now at 1,200,000, betweenTime is 200,000, under 300,000,
        // so no fetch happens unless the flag is set. Reading the cache never sets lastLoadTime,
        // so the first opening in a process always fetches.
        long betweenTime = System.currentTimeMillis() - lastLoadTime;
        // 5分钟重新加载一次，换仓后，也需要重新加载
        if (lastLoadTime == 0L || betweenTime > 300000L || betweenTime < 0L
                || ClassifyBrandManager.wareHouseChange) {
            // 全局换仓标记去掉
            ClassifyBrandManager.wareHouseChange = false;
            // The flag is cleared before fetching, and each failure path sets it back to true so
            // the next opening retries.
            loadBrandData();
        }
    }

    /**
     * 加载品牌数据
     */
    private void loadBrandData() {
        SimpleProgressDialog.show(this);
        ClassifyBrandController.getInstance().requestBrand(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                BrandResult result = (BrandResult) data;
                // Success requires code 1; the list itself, even when null, is passed on and
                // checked on the worker thread.
                if (result != null && result.code == 1) {
                    ArrayList<BrandBean> list = result.data;
                    handleBrandData(list);
                } else {
                    ClassifyBrandManager.wareHouseChange = true;
                    brandLoadFail.setVisibility(View.VISIBLE);
                    SimpleProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                ClassifyBrandManager.wareHouseChange = true;
                brandLoadFail.setVisibility(View.VISIBLE);
                SimpleProgressDialog.dismiss();
            }
        });
    }

    /**
     * 解析处理数据 生成所需其它字段信息
     *
     * @param data
     */
    private void handleBrandData(final ArrayList<BrandBean> data) {
        // Pinyin conversion, sorting and grouping run off the main thread, and the results reach
        // the views only through handler messages.
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (data != null) {
                    ArrayList<BrandData> brandDataList = new ArrayList<BrandData>();
                    for (BrandBean brandBean : data) {
                        // 对品牌名进行Html转换
                        brandBean.setBrand_name(Html.fromHtml(brandBean.getBrand_name()).toString());
                        // The converted name is written back into the bean, so the displayed name
                        // and the cache both carry the plain text.
                        BrandData brandData = new BrandData(brandBean);
                        String brandName = brandBean.getBrand_name();
                        // A single leading dot is dropped only for the sort key, not for the
                        // displayed name, so ".abc" is keyed as "abc".
                        if (brandName.startsWith(".")) {
                            brandName = brandName.substring(1, brandName.length());
                        }
                        // Lowercasing puts every key in one case for grouping and the letter test;
                        // group titles are upper-cased again when they are added.
                        brandData.pinyin = Utils.toPinyin(ClassifyBrandActivity.this, brandName).toLowerCase();
                        brandDataList.add(brandData);
                    }
                    // 排序
                    SortUtils.sortByString(brandDataList, "getPinyin", null, null, null);

                    // Holding the class lock through building, saving and sending keeps the
                    // handler from swapping in tempGroups and tempChildren until they are
                    // complete.
                    synchronized (ClassifyBrandActivity.class) {
                    tempGroups = new ArrayList<String>();
                    tempChildren = new ArrayList<ArrayList<BrandData>>();
                    // Starting value for the current group key; the char on the left is compared
                    // with this Character by value after unboxing, so the first brand whose key
                    // differs from it opens the first group.
                    Character firstEnglish = '@';
                    ArrayList<BrandData> groupContentList = null;
                    for (BrandData brandData : brandDataList) {
                        String pinyin = brandData.getPinyin();
                        // The key is the first character of the pinyin, or '#' when Utils.isNull
                        // reports the pinyin empty or StringHelper.isLetter rejects its first
                        // character.
                        char assistItem = Utils.isNull(pinyin) ? '#' : pinyin.charAt(0);
                        assistItem = StringHelper.isLetter(assistItem) ? assistItem : '#';
                        // A new group opens each time the key changes, so this relies on the sort
                        // having placed equal keys together; keys "apple", "avon" and "bose" give
                        // groups [A, B] with children [[apple, avon], [bose]].
                        if (assistItem != firstEnglish) {
                            firstEnglish = assistItem;
                            // group
                            tempGroups.add(firstEnglish.toString().toUpperCase());
                            // The previous group's brand list is committed only when the next
                            // group opens; the last one is added after the loop.
                            if (groupContentList != null) {
                                tempChildren.add(groupContentList);
                            }
                            groupContentList = new ArrayList<BrandData>();
                        }

                        if (groupContentList != null) {
                            groupContentList.add(brandData);
                        }
                    }
                    // 添加最后一个
                    tempChildren.add(groupContentList);
                    // 将"#"放到最后
                    if (!tempGroups.isEmpty() && "#".equals(tempGroups.get(0))) {
                        tempChildren.add(tempChildren.remove(0));
                        tempGroups.add(tempGroups.remove(0));
                    }
                    // 缓存数据
                    save();
                    // save runs before this message, so the cache is written from the same lists
                    // the handler then publishes.
                    handler.sendEmptyMessage(1);
                    }
                } else {
                    // A null list is reported as failure, which shows the retry view and sets
                    // wareHouseChange.
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();

    }

    /**
     * 将数据保存到preferences中
     */
    private void save() {
        // Each list is wrapped in an object so JsonUtils converts one object per key; this runs on
        // the worker thread under the class lock and writes tempGroups and tempChildren, not the
        // published lists.
        GroupJsonObj groupJsonObj = new GroupJsonObj();
        groupJsonObj.group = tempGroups;
        String groupJsonStr = JsonUtils.parseObj2Json(groupJsonObj);
        PreferencesUtils.addConfigInfo(this, KEY_GROUP, groupJsonStr);

        ChildrenJsonObj childrenJsonObj = new ChildrenJsonObj();
        childrenJsonObj.children = tempChildren;
        String childrenJsonStr = JsonUtils.parseObj2Json(childrenJsonObj);
        PreferencesUtils.addConfigInfo(this, KEY_CHILDREN, childrenJsonStr);
    }

    /**
     * 从preferences中读取出品牌数据
     */
    private boolean read() {
        // Returns true only when both keys hold JSON that parses and the two lists have equal
        // size; parse errors are logged and give false.
        boolean isContainCache = true;
        try {
            // 读取groups
            String groupJsonStr = PreferencesUtils.getStringByKey(KEY_GROUP);
            // An empty stored value is taken to mean no cache.
            if ("".equals(groupJsonStr)) {
                return false;
            }
            GroupJsonObj groupJsonObj = (GroupJsonObj) JsonUtils.parseJson2Obj(groupJsonStr, GroupJsonObj.class);
            // groups is assigned before children is checked, so a missing children entry returns
            // false with groups already replaced by the cached list.
            groups = groupJsonObj.group;
            // 再读取children
            String childrenJsonStr = PreferencesUtils.getStringByKey(KEY_CHILDREN);
            if ("".equals(childrenJsonStr)) {
                return false;
            }
            ChildrenJsonObj childrenJsonObj = (ChildrenJsonObj) JsonUtils.parseJson2Obj(childrenJsonStr,
                    ChildrenJsonObj.class);
            children = childrenJsonObj.children;

        } catch (Exception e) {
            MyLog.error(ClassifyBrandActivity.class, "error", e);
            return false;
        }

        // The size check rejects caches where groups and children do not line up, such as an empty
        // brand list saved with no groups but one null child list.
        if (groups == null || children == null || groups.size() != children.size()) {
            isContainCache = false;
        }

        return isContainCache;
    }

    /**
     * Pairs a BrandBean with the lowercased pinyin key computed in handleBrandData; the sort, the
     * grouping, the cache JSON and the brand rows all work on this type.
     */
    public static class BrandData implements Serializable {

        BrandData(BrandBean result) {
            this.result = result;
        }

        String pinyin;

        BrandBean result;

        public String getPinyin() {
            return pinyin;
        }

        public String getBrand_name() {
            return result.getBrand_name();
        }
    }

    /**
     * 为了存储方便,把ArrayList<ArrayList<BrandData>>包一层
     *
     */
    private class ChildrenJsonObj {
        public ArrayList<ArrayList<BrandData>> children;
    }

    /**
     * 为了存储方便,把ArrayList<String>包一层
     *
     */
    private class GroupJsonObj {
        public ArrayList<String> group;
    }

    /**
     * Serves the static groups and children to the expandable brand list and maps the fast-scroll
     * index letters onto groups.
     */
    private class ContentAdapter extends BaseExpandableListAdapter implements SectionIndexer {

        private LayoutInflater inflater;
        /**
         * The 27 index characters that getSections returns; entry i of the fast-scroll bar is
         * mSections.charAt(i).
         */
        private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

        public ContentAdapter() {
            super();
            inflater = LayoutInflater.from(ClassifyBrandActivity.this);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getGroupCount() {
            // Reports no groups while groups is null, so the list stays empty before any data
            // arrives.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes groups and children are aligned, as read and handleBrandData keep them.
            return children.get(groupPosition).size();
        }

        @Override
        public BrandData getChild(int group, int child) {
            // An out-of-range lookup is logged and gives null instead of throwing, and
            // getChildView hides the text for a null brand.
            BrandData brandData=null;
            try {
                brandData = children.get(group).get(child);
            } catch (IndexOutOfBoundsException e) {
                MyLog.error(ClassifyBrandActivity.class, "error", e);
            }
            return brandData;
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns "#" for a negative or out-of-range index or while groups is null, which
            // keeps the scroll header and getPositionForSection from throwing.
            if (groupPosition < 0 || groups == null || groupPosition >= groups.size()) {
                return "#";
            }
            return groups.get(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            // A recycled view is reused only if it is a TextView; anything else causes a fresh
            // inflate of search_list_child.
            if (!(convertView instanceof TextView)) {
                convertView = inflater.inflate(R.layout.search_list_child, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            SimpleDraweeView imageView = (SimpleDraweeView) convertView.findViewById(R.id.search_item_image);

            BrandData brandData = getChild(groupPosition, childPosition);
            if (brandData != null) {
                textView.setText(brandData.getBrand_name());
                ImageUtilWrapper.loadImageProgressive(imageView, brandData.result.getLogo(), null, false);
            } else {
                textView.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_list_group, null);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(getGroup(groupPosition).toString());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the plain positions returned by getGroupId and getChildId.
            return true;
        }

        @Override
        public int getPositionForSection(int section) {
            // '#' maps straight to the last group, where handleBrandData moves the '#' group.
            char s = mSections.charAt(section);
            if (s == '#') {
                return getGroupCount() - 1;
            }
            // 从该字母向前查找第一个存在的分组
            for (int i = section; i >= 0; i--) {
                // For a letter that has no group, the search falls back to earlier letters; with
                // groups [A, C, #], section 1 ('B') finds nothing for 'B' and then matches 'A' at
                // group 0, and if no earlier letter matches either, the result is 0.
                for (int j = 0; j < getGroupCount(); j++) {
                    String groupName = (String) getGroup(j);
                    if (groupName.charAt(0) == mSections.charAt(i)) {
                        return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Each group is counted as its header row plus its children, starting from position +
            // 1. With group sizes [3, 2], position 3 gives 4 - 4 = 0, so group 0; position 4 gives
            // 5 - 4 = 1, then 1 - 3 = -2, so group 1. Position 0 and any negative position always
            // map to group 0.
            if (position > 0) {
                int itemSUm = position + 1;
                for (int j = 0; j < children.size(); j++) {
                    int size = children.get(j).size();
                    itemSUm = itemSUm - size - 1;
                    if (itemSUm <= 0) {
                        return j;
                    }
                }
            }
            return 0;
        }

        @Override
        public Object[] getSections() {
            // Builds one single-character string per entry of mSections, in the order
            // getPositionForSection indexes them.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        try {
            // The group and child positions index the static lists directly.
            BrandData brandData = children.get(groupPosition).get(childPosition);
            // The brand id is parsed as an int; a non-numeric id or an out-of-range position
            // throws, and that is caught and logged so the tap still counts as handled.
            ProductController.getInstance().launchProductListPage(v.getContext(),
                    Integer.parseInt(brandData.result.getBrand_id()), null,
                            PAGE_TE_GLOBLE_CLASSIFY_CATEGORY_ORIGIN);

        } catch (Exception e) {
            MyLog.error(ClassifyBrandActivity.class, "error", e);
            e.printStackTrace();
        }

        // Returning true marks the child click as consumed.
        return true;
    }

    /**
     * Expands every group the adapter reports; the brand list's flat position arithmetic relies on
     * all groups being open.
     */
    private void expandGroup() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            brandListView.expandGroup(i);
        }
    }

}
