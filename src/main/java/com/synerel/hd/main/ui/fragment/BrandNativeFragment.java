/*
 * Shows brands in an expandable list grouped by the first letter of each brand name's pinyin, with
 * a header text that names the group at the top of the visible rows. onMenuOpened shows the lists
 * held in static fields or cached in preferences, then requests fresh brands when none have
 * loaded, the last load is over five minutes old, or the warehouse flag in ClassifyBrandManager is
 * set. A worker thread sorts, groups and saves the response, then signals the handler, which swaps
 * the result into the static lists that the adapter and click handlers read. The refresh button
 * and the refresh broadcast both rerun onMenuOpened.
 */
package com.synerel.hd.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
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
import com.synerel.hd.main.model.response.BrandResult;
import com.synerel.hd.main.ui.view.IndexableListView;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;

public class BrandNativeFragment extends BaseFragment implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {
    /**
     * Preference keys under which save stores the group letters and the per-group brand lists as
     * JSON, and from which read restores them.
     */
    public static final String KEY_GROUP = "key_search_data_group";
    public static final String KEY_CHILDREN = "key_search_data_children";
    /**
     * These are the lists the adapter and click handlers read. They are static, so every instance
     * shares them and they outlive a recreated fragment. groups.get(i) is the letter that heads
     * children.get(i).
     */
    private static ArrayList<String> groups;// 组列表
    private static ArrayList<ArrayList<BrandData>> children;// 子列表
    /**
     * Built by the worker thread in handleBrandData and copied into the static lists only inside
     * the handler, under the same lock.
     */
    private ArrayList<String> tempGroups;// 组列表
    private ArrayList<ArrayList<BrandData>> tempChildren;// 子列表
    private ContentAdapter adapter;
    // 记录是否读取成功
    private static boolean loadSuccessed = false;
    // 记录上次数据加载时间
    private static long lastLoadTime = 0;
    /**
     * Runs on the thread that created the fragment and receives the worker thread's result. what 1
     * means the temp lists are ready, and any other value means the data was null. Success records
     * lastLoadTime, which onMenuOpened compares against. Failure sets the warehouse flag so the
     * next onMenuOpened reloads. Both paths close the progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                brandLoadFail.setVisibility(View.GONE);
                // 显示数据列表
                brandListView.setVisibility(View.VISIBLE);
                // The swap takes the same lock the worker held while setting the temp fields and
                // saving them.
                synchronized (BrandNativeFragment.this) {
                    BrandNativeFragment.groups = tempGroups;
                    BrandNativeFragment.children = tempChildren;
                }
                // Groups are expanded before the refresh because getSectionForPosition counts rows
                // as if every group were open.
                expandGroup();
                adapter.notifyDataSetChanged();
                lastLoadTime = System.currentTimeMillis();
                loadSuccessed = true;
            } else {
                ClassifyBrandManager.wareHouseChange = true;
                brandLoadFail.setVisibility(View.VISIBLE);
            }

            SimpleProgressDialog.dismiss();
        };
    };

    private IndexableListView brandListView;
    private TextView mBraTextName;
    private View brandLoadFail;
    private Button brandRefreshBut;


    @Override
    protected int provideLayoutResId() {
        return R.layout.new_classtify_brand_list;
    }

    @Override
    protected void initView(View rootView) {
        brandListView = (IndexableListView) rootView.findViewById(R.id.search_list);
        mBraTextName = (TextView) rootView.findViewById(R.id.text);
        brandLoadFail = rootView.findViewById(R.id.load_fail);
        brandRefreshBut = (Button) brandLoadFail.findViewById(R.id.fresh_btn);
    }

    @Override
    protected void initListener() {
        brandRefreshBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMenuOpened();
            }
        });
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // initBrandData must run first because onMenuOpened uses the adapter it creates.
        initBrandData();
        onMenuOpened();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String[] provideBroadcastActions() {
        return new String[] { "broadcast_refrsh_brand" };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        super.onReceiveBroadcast(action, intent);
        // Reacts to the action listed in provideBroadcastActions. onMenuOpened still decides
        // whether a network reload is due.
        if ("broadcast_refrsh_brand".equals(action)) {
            onMenuOpened();
        }
    }

    /** 初始化品牌栏目 */
    private void initBrandData() {
        // Hides the default group arrows and routes group and child clicks to this fragment.
        brandListView.setFadingEdgeLength(0);
        brandListView.setFastScrollEnabled(true);
        brandListView.setGroupIndicator(null);
        brandListView.setOnChildClickListener(this);
        brandListView.setOnGroupClickListener(this);

        adapter = new ContentAdapter();
        brandListView.setAdapter(adapter);
        brandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (adapter != null) {
                    // Maps the first visible flat row to its group index so the header shows that
                    // group's letter. getGroup falls back to "#" for an index out of range.
                    int position = adapter.getSectionForPosition(firstVisibleItem);
                    mBraTextName.setText(adapter.getGroup(position).toString());
                }
            }
        });
    }

    /**
     * <p>
     * 显示缓存数据，超时或仓库变更时重新加载
     * </p>
     */
    private void onMenuOpened() {
        // The preference cache is read only while nothing has loaded yet. Once loadSuccessed is
        // true, the static lists are shown as they are.
        if (!loadSuccessed) {
            loadSuccessed = read();
        }
        if (loadSuccessed) {
            SimpleProgressDialog.dismiss();
            adapter.notifyDataSetChanged();
            expandGroup();
        }

        long past = System.currentTimeMillis() - lastLoadTime;
        // A reload runs on the first load, after five minutes (300000 ms), when the clock has gone
        // backwards so past is negative, or when the warehouse flag is set. Example: a load 6
        // minutes ago gives past 360000, which is over the limit.
        if (lastLoadTime == 0 || past > 5 * 60 * 1000 || past < 0 || ClassifyBrandManager.wareHouseChange) {
            // The flag is cleared before the request and set again if the load fails, so one
            // warehouse change causes only one successful reload.
            ClassifyBrandManager.wareHouseChange = false;
            loadBrandData();
        }
    }

    /**
     * <p>
     * 从网络加载数据
     * </p>
     */
    private void loadBrandData() {
        SimpleProgressDialog.show(fragmentActivity);
        ClassifyBrandController.getInstance().requestBrand(new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                BrandResult result = (BrandResult) data;
                // Only a BrandResult with code 1 counts as success. Anything else is handled like
                // a network failure.
                if (result != null && result.code == 1) {
                    ArrayList<BrandBean> list = result.data;
                    // handleBrandData returns at once, and the result arrives later through the
                    // handler.
                    handleBrandData(list);
                } else {
                    // 获取数据失败
                    ClassifyBrandManager.wareHouseChange = true;
                    brandLoadFail.setVisibility(View.VISIBLE);
                    SimpleProgressDialog.dismiss();
                }
            }
            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                // 获取数据失败
                ClassifyBrandManager.wareHouseChange = true;
                brandLoadFail.setVisibility(View.VISIBLE);
                SimpleProgressDialog.dismiss();
            }
        });
    }

    /** 处理返回的品牌信息 */
    private void handleBrandData(final ArrayList<BrandBean> data) {
        // 在单独的线程中处理排序
        new Thread() {
            @Override
            public void run() {
                super.run();
                // A null list skips all processing and sends what 0, which the handler treats as
                // failure.
                if (data != null) {
                    ArrayList<BrandData> brands = new ArrayList<BrandData>();
                    BrandData brandData;
                    for (BrandBean brand : data) {
                        // Names are decoded from HTML and written back into the bean, so the
                        // decoded name is what gets displayed and cached.
                        brand.setBrand_name(Html.fromHtml(brand.getBrand_name()).toString());
                        brandData = new BrandData(brand);
                        String brandName = brand.getBrand_name();
                        // A leading dot is removed only for the pinyin key, not from the displayed
                        // name, so such brands sort under their next character.
                        if (brandName.startsWith(".")) {
                            brandName = brandName.substring(1, brandName.length());
                        }
                        brandData.pinyin = Utils.toPinyin(fragmentActivity, brandName).toLowerCase();
                        brands.add(brandData);
                    }
                    // Sorting by pinyin puts brands with the same first letter next to each other.
                    // The grouping loop below opens a new group only when the letter changes.
                    SortUtils.sortByString(brands, "getPinyin", null, null, null);

                    // 按拼音首字母分组
                    ArrayList<String> tempGroups = new ArrayList<String>();
                    ArrayList<ArrayList<BrandData>> tempChildren = new ArrayList<ArrayList<BrandData>>();

                    ArrayList<BrandData> temp = null;
                    // The start value '@' is neither a letter nor '#', so the first brand always
                    // opens a group.
                    Character cur = '@';
                    char first;
                    String pinyin;
                    for (BrandData brand : brands) {
                        pinyin = brand.getPinyin();
                        if (Utils.isNull(pinyin)) {
                            first = '#';
                        } else {
                            first = pinyin.charAt(0);
                        }
                        // Any first character that StringHelper.isLetter rejects goes to the '#'
                        // group, as does a pinyin that Utils.isNull flags.
                        if (StringHelper.isLetter(first) == false) {
                            first = '#';
                        }
                        // Each change of letter closes the previous list and starts a new one.
                        // Example: sorted pinyins "3m", "apple", "bose" give first characters '#',
                        // 'a' and 'b', so groups "#", "A" and "B" with one brand each.
                        if (first != cur) {
                            cur = first;
                            tempGroups.add(cur.toString().toUpperCase());
                            if (temp != null) {
                                tempChildren.add(temp);
                            }
                            temp = new ArrayList<BrandData>();
                        }
                        if (temp != null) {
                            temp.add(brand);
                        }
                    }
                    // Adds the last open list. With an empty response temp is still null, so
                    // children gets one null entry while groups stays empty.
                    tempChildren.add(temp);
                    // Moves a leading '#' group to the end so it matches the last entry of
                    // mSections. The example above ends as "A", "B", "#".
                    if (tempGroups.size() > 0 && "#".equals(tempGroups.get(0))) {
                        tempChildren.add(tempChildren.remove(0));
                        tempGroups.add(tempGroups.remove(0));
                    }
                    synchronized (BrandNativeFragment.this) {
                        BrandNativeFragment.this.tempGroups = tempGroups;
                        BrandNativeFragment.this.tempChildren = tempChildren;
                        // Saving inside the lock keeps another worker from replacing the temp
                        // lists while they are serialized.
                        save();
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            };
        }.start();
    }

    /** 缓存brand到配置中 */
    private void save() {
        // The two lists are stored under separate keys, each wrapped in a one-field object for
        // JsonUtils. read requires both to be present and of equal size.
        GroupJsonObj groupJsonObj = new GroupJsonObj();
        groupJsonObj.group = tempGroups;
        String groupJson = JsonUtils.parseObj2Json(groupJsonObj);
        PreferencesUtils.addConfigInfo(fragmentActivity, KEY_GROUP, groupJson);

        ChildrenJsonObj childrenJsonObj = new ChildrenJsonObj();
        childrenJsonObj.children = tempChildren;
        String childrenJson = JsonUtils.parseObj2Json(childrenJsonObj);
        PreferencesUtils.addConfigInfo(fragmentActivity, KEY_CHILDREN, childrenJson);
    }

    /** 从配置中读取缓存的品牌信息 */
    private boolean read() {
        // Fills the static lists straight from preferences. An empty stored string for either key,
        // or any parse exception, gives false. The data counts only if both lists exist with one
        // child list per group. A false result can still leave groups replaced by the cached
        // value.
        try {
            String groupJson = PreferencesUtils.getStringByKey(KEY_GROUP);
            if ("".equals(groupJson)) {
                return false;
            }
            GroupJsonObj groupJsonObj = (GroupJsonObj) JsonUtils.parseJson2Obj(groupJson, GroupJsonObj.class);
            groups = groupJsonObj.group;

            String childrenJson = PreferencesUtils.getStringByKey(KEY_CHILDREN);
            if ("".equals(childrenJson)) {
                return false;
            }
            ChildrenJsonObj childrenJsonObj = (ChildrenJsonObj) JsonUtils.parseJson2Obj(childrenJson,
                    ChildrenJsonObj.class);
            children = childrenJsonObj.children;
        } catch (Exception e) {
            MyLog.error(BrandNativeFragment.class, "error", e);
            return false;
        }
        if (groups != null && children != null && groups.size() == children.size()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            // Looks up the brand in the static children list, which is what the adapter shows, and
            // opens its product list by numeric brand id. A non-numeric id or a bad index is
            // logged, and the click is always reported as handled.
            BrandData brandData = children.get(groupPosition).get(childPosition);
            ProductController.getInstance().launchProductListPage(v.getContext(),
                    Integer.parseInt(brandData.result.getBrand_id()), null, "4");

        } catch (Exception e) {
            MyLog.error(BrandNativeFragment.class, "error", e);
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes group clicks so groups cannot collapse. This keeps every group
        // expanded, as the header's row counting assumes.
        return true;
    }

    /** 打开所有group */
    private void expandGroup() {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            brandListView.expandGroup(i);
        }
    }

    private class ContentAdapter extends BaseExpandableListAdapter implements SectionIndexer {
        /**
         * Index letters for fast scroll. A section number indexes this string, and '#' comes last
         * to match where the grouping puts non-letter brands.
         */
        private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
        private LayoutInflater inflater;

        public ContentAdapter() {
            inflater = LayoutInflater.from(fragmentActivity);
        }

        public Object getGroup(int groupPosition) {
            // Out-of-range positions and a null list return "#", so callers can always use
            // toString and charAt(0) on the result.
            if (groupPosition >= 0 && groups != null && groupPosition < groups.size()) {
                return groups.get(groupPosition);
            } else {
                return "#";
            }
        }

        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        public int getGroupCount() {
            return groups == null ? 0 : groups.size();
        }

        public boolean hasStableIds() {
            return true;
        }

        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            // convertView is reused only when it is a TextView. Any other view is replaced by a
            // fresh search_list_child inflation.
            if (convertView instanceof TextView == false) {
                convertView = inflater.inflate(R.layout.search_list_child, null);
            }

            TextView text = (TextView) convertView.findViewById(R.id.text);
            SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.search_item_image);
            BrandData data = getChild(groupPosition, childPosition);
            // A null child comes from getChild's index guard, and its text view is hidden rather
            // than filled.
            if (data != null) {
                text.setText(data.getBrand_name());
                ImageUtilWrapper.loadImageProgressive(image, data.result.getLogo(), null, false);
            } else {
                text.setVisibility(View.GONE);
            }
            return convertView;
        }

        public BrandData getChild(int groupPosition, int childPosition) {
            BrandData result = null;
            try {
                // An index error from a stale position is logged and gives null instead of
                // throwing.
                result = children.get(groupPosition).get(childPosition);
            } catch (IndexOutOfBoundsException e) {
                MyLog.error(BrandNativeFragment.class, "error", e);
            }
            return result;
        }

        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.search_list_group, null);
            }
            TextView text = (TextView) convertView.findViewById(R.id.text);
            text.setText(getGroup(groupPosition).toString());
            return convertView;
        }

        public int getChildrenCount(int groupPosition) {
            // Guards against a null outer list, a group index past its end, and a null inner list
            // such as the one added for an empty response.
            return children != null && groupPosition < children.size() && children.get(groupPosition) != null ? children
                    .get(groupPosition).size() : 0;
        }

        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        public int getPositionForSection(int section) {
            // '#' jumps to the last group. A letter scans back from that letter to the nearest
            // earlier letter that has a group. Example: section 2 ('C') with groups "A", "B", "D"
            // finds no 'C', then matches 'B' at group 1. With no group at or before the letter,
            // the result is 0.
            if (mSections.charAt(section) == '#') {
                return getGroupCount() - 1;
            } else {
                for (int i = section; i >= 0; i--) {
                    for (int j = 0; j < getGroupCount(); j++) {
                        if (((String) getGroup(j)).charAt(0) == mSections.charAt(i)) {
                            return j;
                        }
                    }
                }
            }
            return 0;
        }

        /**
         * Each group takes its children plus one header row. Example: position 5 with group sizes
         * [3, 4] gives sum 6, then 6-3-1=2, then 2-4-1=-3, so the result is group 1.
         */
        public int getSectionForPosition(int position) {
            if (position > 0) {
                int sum = 1 + position;
                for (int i = 0; i < children.size(); i++) {
                    sum -= children.get(i).size();
                    sum -= 1;
                    if (sum <= 0) {
                        return i;
                    }
                }
            }
            // Position 0, and any position past the last row, both map to group 0.
            return 0;
        }

        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }
    }

    /**
     * Pairs a brand with its lowercase pinyin sort key. It sits inside the children lists, so it
     * is what save writes to JSON and read restores.
     */
    public static class BrandData implements Serializable {
        BrandBean result;
        /** 保存拼音 */
        String pinyin;

        BrandData(BrandBean result) {
            this.result = result;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getBrand_name() {
            return result.getBrand_name();
        }
    }
    /**
     * One-field wrappers that give JsonUtils an object to convert the group and children lists to
     * and from.
     */
    private class GroupJsonObj {
        public ArrayList<String> group;
    }

    private class ChildrenJsonObj {
        public ArrayList<ArrayList<BrandData>> children;
    }

}
