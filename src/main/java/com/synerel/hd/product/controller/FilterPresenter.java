/*
 * Drives a product filter panel with three sections: brand check boxes grouped under pinned
 * initial letters, a single-choice category grid, and per-category property grids. Showing the
 * panel runs resumeUI on the property adapters, then requests categories and brands once each
 * until a load succeeds. A category result selects its first entry and requests that entry's
 * properties; tapping a category or changing the brand selection requests properties again.
 * Property rows are cached by property id in mPropertiesItemLayouts, so their adapters survive
 * reloads. Confirm passes the selected brands, category and chosen property values to
 * FilterCallback.onFilter, while cancel clears every section instead.
 */
package com.synerel.hd.product.controller;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.SortUtils;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.model.entity.CategoryBrandEntity;
import com.synerel.hd.product.model.entity.PropertiesFilterEntity;
import com.synerel.hd.product.model.response.CategorySizeResult;
import com.synerel.hd.product.model.response.ChooseBrandsResult;
import com.synerel.hd.product.ui.adapter.ChoosePropertyAdapter;
import com.synerel.hd.product.ui.view.MultiStateButton;
import com.synerel.hd.product.ui.view.PinnedSectionListView;
import com.synerel.sdk.api.VipAPICallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 筛选
 */
public class FilterPresenter extends BaseFilterPresenter {

    private static final String TAG = FilterPresenter.class.getSimpleName();
    /**
     * Id of the synthetic "全部" entry that parseCategory puts first in the category list; tapping
     * it hides the properties panel instead of requesting properties.
     */
    private static final String ITEM_ALL_CATEGORY_ID = "-1";

    private GridView catGridView;
    private GridView sizeGridView;
    private LinearLayout mPropertiesLayout;

    TextView selectBrandTextView;
    PinnedSectionListView brandListView;
    View brandArea;
    CatAdapter catAdapter;
    /**
     * Mirrors the "全选" header check box; a click on the header toggles it, and selectBrandsChanged
     * recomputes it.
     */
    boolean selectAllBrands;
    /**
     * Set only when categories load successfully; while false, requestCatIfNeed asks again each
     * time the panel is shown.
     */
    boolean catHas;
    /**
     * True when brands are loaded or the caller already fixed a brand (raw sn or raw ids); while
     * true, no brand request is sent.
     */
    boolean brandHas;

    /**
     * Property rows keyed by property id, created once and reused, so each row's adapter and its
     * choices outlive a new property response.
     */
    private Map<String, View> mPropertiesItemLayouts = new HashMap<>();//筛选条目
    /**
     * Filled from the adapters on confirm; displayPropertiesView reads it to restore a row's
     * chosen values when properties reload.
     */
    private HashMap<String, List<PropertiesFilterEntity.PropertyEntity>> mPropertiesMap = new HashMap<>();//选定的属性值

    /**
     * Replaced only by a non-empty response in displayPropertiesView; the save, resume and clear
     * paths all walk this list.
     */
    protected List<PropertiesFilterEntity> mCurrentProperties = new ArrayList<>();//当前请求服务器后返回的属性值

    BrandFilterAdapter brandAdapter;
    CheckBox brandAll;
    FilterCallback filterCallback;
    /**
     * Category whose sub-categories and brands are requested; taken from the caller at
     * construction.
     */
    String categoryId;

    /**
     * Turns the brand list into the grouped adapter. brandHas is set only on success, so a failed
     * load is retried the next time the panel is shown.
     */
    final VipAPICallback brandCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();
            @SuppressWarnings("unchecked")
            ArrayList<ChooseBrandsResult.Brand> result = (ArrayList<ChooseBrandsResult.Brand>) data;
            parseBrands(result);
            brandHas = true;
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            ToastUtil.show("获取数据失败，请稍候再试");
        }
    };

    /**
     * Adds the "全部" values first and builds the rows afterwards, so each property adapter receives
     * lists that already include them.
     */
    final VipAPICallback propsCallback = new VipAPICallback() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();

            ArrayList<PropertiesFilterEntity> result = (ArrayList<PropertiesFilterEntity>) data;
            processPropertyResultList(result);
            displayPropertiesView(result);
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            ToastUtil.show("获取数据失败，请稍候再试");
        }
    };

    final VipAPICallback catCallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object data) {
            super.onSuccess(data);
            SimpleProgressDialog.dismiss();

            @SuppressWarnings("unchecked")
            ArrayList<CategoryBrandEntity.CategoryResult> result = (ArrayList<CategoryBrandEntity.CategoryResult>) data;
            parseCategory(result);

            // A new category list always starts with its first entry highlighted, and that entry's
            // properties are requested; with more than one category this is the "全部" entry.
            catAdapter.SELECTED = 0;
            catAdapter.updateData(categorys);
            catHas = true;
            if (!categorys.isEmpty()) {
                requestPropsIfNeed(categorys.get(catAdapter.SELECTED).cate_id);
            }
        }

        @Override
        public void onFailed(AjaxStatus status) {
            super.onFailed(status);
            SimpleProgressDialog.dismiss();
            ToastUtil.show("获取数据失败，请稍候再试");
        }
    };

    public FilterPresenter(Context context, FilterCallback filterCallback) {
        super(context);
        this.filterCallback = filterCallback;
        categoryId = filterCallback.rawCategoryId();
        brandHas = filterCallback.rawBrandSn() != null || filterCallback.rawBrandIds() != null;
    }

    @Override
    protected void setupViews(View root) {
        catGridView = (GridView) root.findViewById(R.id.cat_name_grid_view);
        sizeGridView = (GridView) root.findViewById(R.id.cat_size_grid_view);
        mPropertiesLayout = (LinearLayout) root.findViewById(R.id.properties_layout);
        selectBrandTextView = (TextView) root.findViewById(R.id.select_brand);
        brandListView = (PinnedSectionListView) root.findViewById(R.id.brand_list_view);
        brandArea = root.findViewById(R.id.brand_area);
        // A brand fixed by the caller hides the brand section; parseBrands shows it again when a
        // brand list arrives.
        if (brandHas) {
            brandArea.setVisibility(View.GONE);
        }

        // Tapping this area closes the panel without saving or clearing anything.
        View noneArea = root.findViewById(R.id.none_area);
        noneArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        View confirm = root.findViewById(R.id.filter_confirm_btn);
        // Confirm reports the current choices through onFilter before closing.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //以下为筛选逻辑
                saveSelectedProperties();
                dismiss();
            }
        });
        // Cancel resets brands, category and properties but does not call onFilter.
        root.findViewById(R.id.filter_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilter();
                dismiss();
            }
        });

        catAdapter = new CatAdapter();
        catGridView.setAdapter(catAdapter);
        catGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell is marked selected first, so saveSelectedProperties later reads
                // this position.
                selectCatSize(catAdapter, position);
                if (ITEM_ALL_CATEGORY_ID.equals(catAdapter.getItem(position).cate_id)) {
                    mPropertiesLayout.setVisibility(View.GONE);
                } else {
                    requestPropsIfNeed(catAdapter.getItem(position).cate_id);
                }
            }
        });
    }

    /**
     * Returns the row for property r. The first time an id is seen, the row is inflated, its
     * header and grid are wired, and the row is cached; later calls reuse the cached row. A
     * ViewHolder stored as the row's tag lets later calls and the save, resume and clear paths
     * reach the grid and its ChoosePropertyAdapter. Each call reopens the grid, points the arrow
     * up and sets the name, whatever state the user left the row in.
     */
    private View initPropertyItemLayout(PropertiesFilterEntity r) {
        ChoosePropertyAdapter propertyAdapter;
        View itemLayout;
        TextView propertyName;
        ImageView arrow;
        GridView propertyGridView;
        if (mPropertiesItemLayouts.get(r.id) == null) {
            itemLayout = LayoutInflater.from(context).inflate(R.layout.adapter_property_item_layout, null);
            View itemView = itemLayout.findViewById(R.id.property_item);
            arrow = (ImageView) itemView.findViewById(R.id.arrow_btn);
            propertyName = (TextView) itemView.findViewById(R.id.property_item_label);
            propertyGridView = (GridView) itemLayout.findViewById(R.id.property_item_grid_view);

            propertyAdapter = new ChoosePropertyAdapter(context);

            propertyGridView.setAdapter(propertyAdapter);

            final GridView gridView = propertyGridView;
            final ImageView arrowView = arrow;
            // The header toggles the grid: a visible grid becomes gone with the down arrow, and a
            // gone grid becomes visible with the up arrow.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean visibility = gridView.getVisibility() == View.VISIBLE;
                    gridView.setVisibility(visibility ? View.GONE : View.VISIBLE);
                    arrowView.setImageResource(visibility ? R.drawable.arrow_down_small_normal : R.drawable.arrow_up_small_normal);
                }
            });

            // Taps are handed to the adapter, which keeps the chosen values that
            // saveSelectedProperties later collects.
            propertyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    propertyAdapter.chooseItem(position);
                }
            });
            ViewHolder holder = new ViewHolder();
            holder.propertyName = propertyName;
            holder.gridView = propertyGridView;
            holder.arrow = arrow;
            itemLayout.setTag(holder);

            mPropertiesItemLayouts.put(r.id, itemLayout);

        } else {
            itemLayout = mPropertiesItemLayouts.get(r.id);
            ViewHolder holder = (ViewHolder) itemLayout.getTag();
            propertyName = holder.propertyName;
            propertyGridView = holder.gridView;
            arrow = holder.arrow;
        }

        propertyGridView.setVisibility(View.VISIBLE);
        arrow.setImageResource(R.drawable.arrow_up_small_normal);
        propertyName.setText(r.name);
        return itemLayout;
    }

    @Deprecated
    void setFilterInfo() {
    }

    /**
     * 进行筛选操作
     */
    private void saveSelectedProperties() {

        if (mCurrentProperties != null) {
            int brandsCount = 0;
            if (brandAdapter != null) {
                // Counts only brand rows, not group rows, and stays 0 before brands load.
                brandsCount = brandAdapter.getSelectCount();
            }
            String categoryId = null;
            String categoryName = null;
            // The size fields stay null; no size choice feeds onFilter here.
            String sizeId = null;
            String sizeName = null;


            // Index 0 never yields a category, so leaving the first entry highlighted sends a null
            // id and name. Example: with 全部, shoes and bags, and shoes highlighted, SELECTED is 1
            // and the id and name of shoes are sent.
            int selected = catAdapter.SELECTED;
            if (selected > 0 && selected < catAdapter.getCount()) {
                categoryId = catAdapter.getItem(selected).cate_id;
                categoryName = catAdapter.getItem(selected).cate_name;
            }

            // displayPropertiesView later restores choices from this map, so it holds only the
            // latest confirm.
            mPropertiesMap.clear();
            for (PropertiesFilterEntity r : mCurrentProperties) {
                List<PropertiesFilterEntity.PropertyEntity> list;
                // After the clear above, an id is found here only when it repeats in the response;
                // its earlier list is emptied and refilled from the same shared row.
                if (mPropertiesMap.containsKey(r.id)) {
                    list = mPropertiesMap.get(r.id);
                    list.clear();
                } else {
                    list = new ArrayList<>();
                }

                // Only properties with a cached row and adapter are saved. Entries for ids not in
                // the current response were dropped above and do not go into the props string.
                View view = mPropertiesItemLayouts.get(r.id);
                if (view != null) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    ChoosePropertyAdapter adapter = (ChoosePropertyAdapter) holder.gridView.getAdapter();
                    if (adapter != null) {
                        list.addAll(adapter.getChosenItems());
                        mPropertiesMap.put(r.id, list);
                    }
                }
            }
            // The brand sn is the comma list from the brand adapter, or the caller's raw value
            // before brands load.
            filterCallback.onFilter(brandsCount, getBrandSn(), categoryId, categoryName, sizeId, sizeName, formatArrayMapToString(mPropertiesMap));

        }
    }

    /**
     * Joins every chosen value as a "propertyId:valueId" pair, with ";" between pairs. Example:
     * {"10": [values 1, 2], "20": [value 5]} gives "10:1;10:2;20:5", with key order following the
     * HashMap's iteration. An empty map or empty lists give "", as does a map that Utils.notNull
     * rejects.
     */
    public String formatArrayMapToString(Map<String, List<PropertiesFilterEntity.PropertyEntity>> map) {
        String p_ids = "";
        if (Utils.notNull(map)) {
            StringBuffer propsStr = new StringBuffer();
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                String id = iterator.next();
                List<PropertiesFilterEntity.PropertyEntity> propertyList = map.get(id);
                for (PropertiesFilterEntity.PropertyEntity entity : propertyList) {
                    propsStr.append(id).append(":").append(entity.id).append(";");
                }
            }
            //去掉最后一个";"
            if (propsStr.length() > 0)
                propsStr.deleteCharAt(propsStr.length() - 1);

            Logs.d(TAG, "formatArrayMapToString: " + propsStr.toString());
            p_ids = propsStr.toString();
        } else {
            Logs.d(TAG, "formatArrayMapToString: " + null);
        }
        return p_ids;
    }


    /**
     * Re-requests properties for the highlighted category after the brand selection changes,
     * because the property request carries the selected brand sn. Nothing is sent when no
     * categories are loaded or when the "全部" entry is highlighted.
     */
    void refreshSizes() {
        if (!catAdapter.isEmpty()) {
            String cid = catAdapter.getItem(catAdapter.SELECTED).cate_id;
            // The "全部" entry built in parseCategory holds this very constant, so the identity
            // comparison matches it.
            if (cid != ITEM_ALL_CATEGORY_ID) {
                requestPropsIfNeed(cid, true);
            }
        }
    }

    /**
     * Host side of the filter: it supplies the preset brand ids, brand sn and category id, and
     * receives the confirmed selection.
     */
    public interface FilterCallback {

        String rawBrandIds();

        String rawBrandSn();

        String rawCategoryId();

        /**
         * brandSn is a comma list of brand ids or null; props uses the "id:value;..." form from
         * formatArrayMapToString; sizeId and sizeName always arrive null from this class.
         */
        void onFilter(int brandCount, String brandSn, String categoryId, String categoryName,
                      String sizeId, String sizeName, String props);
    }

    /**
     * Only marks position 0 and redraws; it neither hides the properties panel nor requests
     * properties.
     */
    void selectDefaultAllCat() {
        selectCatSize(catAdapter, 0);
    }

    /**
     * Sends the property request on every call, whatever refresh is, behind a progress dialog that
     * propsCallback dismisses.
     */
    void requestPropsIfNeed(String catid, boolean refresh) {
        SimpleProgressDialog.show(context);
        ProductController.getInstance().requestCategoryFilterPropertiesV2(catid, filterCallback.rawBrandIds(), getBrandSn(),
                getSaleFor(), propsCallback);
    }

    /**
     * The sale parameter of the property request is always an empty string.
     */
    private String getSaleFor() {
        return "";
    }

    void requestPropsIfNeed(String catid) {
        requestPropsIfNeed(catid, true);
    }

    /**
     * Before brands load, returns the caller's raw sn; afterwards, the selected brand ids joined
     * by commas, or null when none is selected.
     */
    String getBrandSn() {
        return brandAdapter == null ? filterCallback.rawBrandSn() : brandAdapter.getSelectBrands();
    }

    /**
     * Posted to the root view, so the request starts later on the UI thread; catHas stops further
     * loads once one has succeeded.
     */
    void requestCatIfNeed() {
        if (!catHas) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    SimpleProgressDialog.show(context);
                    ProductController.getInstance().requestSubCategoryResultV2(categoryId, filterCallback.rawBrandIds(),
                            filterCallback.rawBrandSn(), catCallback);
                }
            });
        }
    }

    /**
     * Runs only when no brand list is loaded and the caller fixed no brand; posting to the root
     * view defers the request in the same way as the category load.
     */
    void requestBrandsIfNeed() {
        if (!brandHas) {
            root.post(new Runnable() {
                @Override
                public void run() {
                    SimpleProgressDialog.show(context);
                    ProductController.getInstance().requestCategoryBrands(categoryId, brandCallback);
                }
            });
        }
    }

    /**
     * 发起筛选请求
     */
    void request() {
        requestCatIfNeed();
        requestBrandsIfNeed();
    }

    /**
     * HTML label for the selected brand count; %s takes the count, and Html.fromHtml renders the
     * font colours.
     */
    final static String FOMAT = "<font color=#888888>(已选择</font><font color=#e4007e>%s</font><font color=#888888>品牌)</font>";


    /**
     * Backs the brand list with one flat list in which letter group rows (TYPE_GROUP) come before
     * their brands (TYPE_CHILD). Group rows are pinned, and gposArr maps each of the 27 sections
     * of getSections to a list position for fast scrolling. Selection is stored in each
     * FilterBrand, so it survives row recycling.
     */
    class BrandFilterAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, SectionIndexer {

        static final int TYPE_GROUP = 0;
        static final int TYPE_CHILD = 1;
        /**
         * 固定2种分类
         */
        static final int TYPE_COUNT = 2;

        ArrayList<FilterBrand> mData;
        /**
         * Number of real brands, excluding group rows; the all-selected test compares the
         * selection count with it.
         */
        int rawDataSize;

        public BrandFilterAdapter(ArrayList<FilterBrand> data, int rawSize, int[] gpos) {
            mData = data;
            rawDataSize = rawSize;
            gposArr = gpos;
        }

        int getRawDataSize() {
            return rawDataSize;
        }

        /**
         * Group rows are skipped, so only brands change state.
         */
        void selectAll(boolean select) {
            for (FilterBrand brand : mData) {
                if (brand.type == TYPE_CHILD) {
                    brand.selected = select;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Example: brands with ids 12 and 34 selected give "12,34"; no selection, or no rows,
         * gives null, which getBrandSn passes on.
         */
        String getSelectBrands() {
            if (!isEmpty()) {
                StringBuilder builder = new StringBuilder();
                FilterBrand brand;
                for (int i = 0, c = getCount(); i < c; i++) {
                    brand = getItem(i);
                    if (brand.type == TYPE_CHILD && brand.selected) {
                        builder.append(brand.id).append(",");
                    }
                }
                if (builder.length() != 0) {
                    builder.deleteCharAt(builder.length() - 1);
                    return builder.toString();
                }
            }
            return null;
        }

        int getSelectCount() {
            int cnt = 0;
            for (FilterBrand brand : mData) {
                if (brand.type == TYPE_CHILD && brand.selected) {
                    cnt++;
                }
            }
            return cnt;
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public FilterBrand getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            FilterBrand item = getItem(position);
            return item.type;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_COUNT;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == TYPE_GROUP;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Two view types keep TextView group rows and inflated brand rows from being recycled
            // into each other.
            switch (getItemViewType(position)) {
                case TYPE_GROUP:
                    convertView = bindGroupView(position, convertView, parent);
                    break;
                case TYPE_CHILD:
                    convertView = bindChildView(position, convertView, parent);
                    break;
            }
            return convertView;
        }

        View bindGroupView(int position, View convertView, ViewGroup parent) {
            TextView groupHv;
            if (convertView == null) {
                groupHv = new TextView(parent.getContext());
                groupHv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
                groupHv.setBackgroundColor(0xfff1f1f1);
                groupHv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                groupHv.setTextColor(0xff333333);
                // sf is the pixel size of one dp, so the header gets 25dp of left padding and 25dp
                // of height on every screen density.
                final float sf = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, parent.getResources().getDisplayMetrics());
                groupHv.setPadding((int) (25 * sf), (int) (0 * sf), 0, (int) (0 * sf));
                groupHv.setHeight((int) (25 * sf));

                convertView = groupHv;
            } else {
                groupHv = (TextView) convertView;
            }
            groupHv.setText(getItem(position).name);
            return convertView;
        }

        View bindChildView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_brand_item,
                        parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // pos is rewritten on every bind because a recycled row shows a different item; the
            // shared listener reads it from the tag.
            holder.pos = position;
            FilterBrand brand = getItem(position);
            holder.brandName.setText(brand.name);
            holder.selectIcon.setChecked(brand.selected);
            convertView.setOnClickListener(listener);
            return convertView;
        }

        /** 所有分区的首字母。 */
        @Override
        public Object[] getSections() { return new String[]{"A", "B", "C", "D", "E", "F","G", "H", "I","J", "K", "L", "M","N", "O", "P", "Q","R", "S", "T","U", "V", "W", "X","Y", "Z", "#" }; }

        /** 根据分区索引获取其第一次出现该首字母的位置 。 */
        int cur = 0;

        /**
         * gposArr holds one more than the list position of each section's group row, and 0 for
         * letters with no brands; subtracting one restores the position, which counts the "全选"
         * header row. A letter without brands returns the last position returned, kept in cur and
         * 0 before any lookup. An index outside the array returns -1. Example: brands an, bo and
         * bu give gposArr[1] = 4, so section B returns 3, the B row after the header, A and an.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            if (sectionIndex >= 0 && sectionIndex < gposArr.length) {
                final int pos = gposArr[sectionIndex];
                if (pos > 0) {
                    cur = pos - 1;
                }
                return cur;
            }
            return -1;
        }

        /** 根据ListView的当前位置获取分区索引 。 */
        @Override
        public int getSectionForPosition(int position) {
            // parseBrands sets sectionPos only on brand rows, so group rows report 0.
            return getItem(position).sectionPos;
        }

        /**
         * Views of one brand row, filled by ButterKnife through
         * FilterPresenter$BrandFilterAdapter$ViewHolder$$ViewInjector.
         */
        class ViewHolder {

            @InjectView(R.id.select_icon)
            CheckBox selectIcon;
            @InjectView(R.id.brand_name)
            TextView brandName;
            /**
             * dataList的位置
             */
            int pos;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }

        /**
         * One listener serves all brand rows: it flips the tapped brand, updates the count label
         * and the select-all box, re-requests properties, then redraws.
         */
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolder holder = (ViewHolder) v.getTag();
                FilterBrand brand = getItem(holder.pos);
                brand.selected = !brand.selected;
                selectBrandsChanged();
                notifyDataSetChanged();
            }
        };

        /**
         * Filled by parseBrands with 27 slots, one per entry of getSections.
         */
        int[] gposArr;
    }

    /**
     * Adds the "全选" row above the brands. parseBrands calls it before setAdapter, and brandAll
     * must be set here before setSelectBrandInfo can tick it.
     */
    void addHeaderView() {
        View view = LayoutInflater.from(context).inflate(R.layout.filter_brand_item,
                brandListView, false);
        TextView brandName = (TextView) view.findViewById(R.id.brand_name);
        brandName.setText("全选");
        brandAll = (CheckBox) view.findViewById(R.id.select_icon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllBrands = !selectAllBrands;
                selectAllBrands(selectAllBrands);
                refreshSizes();
            }
        });
        brandListView.addHeaderView(view);
    }

    /**
     * Example: selecting all of 40 brands shows 40 and ticks the box; deselecting clears the label
     * and the box. Does nothing before brands load.
     */
    void selectAllBrands(boolean selected) {
        if (brandAdapter != null) {
            int count = 0;
            if (selected) {
                count = brandAdapter.getRawDataSize();
            }
            brandAdapter.selectAll(selected);
            setSelectBrandInfo(count, selected);
        }
    }

    /**
     * Example: with 5 brands, a fifth selection ticks the select-all box, and a later deselection
     * unticks it and leaves 4 in the label.
     */
    void selectBrandsChanged() {
        final int sc = brandAdapter.getSelectCount();
        selectAllBrands = sc == brandAdapter.getRawDataSize();
        setSelectBrandInfo(sc, selectAllBrands);
        refreshSizes();
    }

    /**
     * A count of 0 blanks the label instead of showing zero.
     */
    void setSelectBrandInfo(int count, boolean check) {
        if (count > 0) {
            selectBrandTextView.setText(Html.fromHtml(String.format(FOMAT, count)));
        } else {
            selectBrandTextView.setText("");
        }
        brandAll.setChecked(check);
    }

    /**
     * One brand row or group row; group rows set only name and type. sectionPos is the getSections
     * index of the brand's letter, and pinYin is the sort key read through getPinyin.
     */
    class FilterBrand {
        String id;
        String name;
        String pinYin;
        boolean selected;
        int sectionPos;
        int listPos;
        int type;

        public String getPinyin() {
            return pinYin;
        }
    }

    /**
     * Turns the brand response into the grouped list. Each name is unescaped with Html.fromHtml,
     * its pinyin is computed without a leading ".", and the brands are sorted by pinyin. A group
     * row is inserted whenever the first character changes, and non-letters count as '#'. A null
     * or empty response leaves the brand section untouched.
     */
    void parseBrands(ArrayList<ChooseBrandsResult.Brand> result) {
        if (result != null && !result.isEmpty()) {
            ArrayList<ChooseBrandsResult.Brand> tmp = result;
            final int c = tmp.size();
            ArrayList<FilterBrand> brands = new ArrayList<>(c);
            for (ChooseBrandsResult.Brand brand : tmp) {
                FilterBrand b = new FilterBrand();
                b.type = BrandFilterAdapter.TYPE_CHILD;
                b.id = brand.id;
                String name = Html.fromHtml(brand.name).toString();
                b.name = name;
                if (name.startsWith(".")) {
                    name = b.name.substring(1);
                }
                b.pinYin = Utils.toPinyin(context, name);
                brands.add(b);
            }
            SortUtils.sortByString(brands, "getPinyin", null, null, null);
            ArrayList<FilterBrand> datas = new ArrayList<>(brands.size() + 27);
            ArrayList<FilterBrand> noletters = new ArrayList<>();
            int[] arr = new int[27];
            char pre = '@', cur;
            FilterBrand item;
            int gc = 1, posInPos, pos = 0, others = 0;
            boolean resort = false;
            // The bound grows as deferred '#' brands are added to noletters, so those brands are
            // visited again after the first c brands.
            for (int i = 0; i < (c + noletters.size()); i++) {
                if (i < c) {
                    item = brands.get(i);
                } else {
                    resort = false;
                    item = noletters.get(i - c);
                }
                String p = item.getPinyin();
                cur = Utils.isNull(p) ? '#' : p.charAt(0);
                cur = StringHelper.isLetter(cur) ? cur : '#';
                // When the sorted list starts with a non-letter, every '#' brand among the first c
                // is deferred, so the '#' group ends up last; otherwise '#' brands stay where the
                // sort put them.
                if (i == 0 && cur == '#') {
                    resort = true;
                }
                if ((resort && cur == '#')) {
                    noletters.add(item);
                    others++;
                } else {
                    if (cur != pre) {
                        pre = cur;
                        FilterBrand itemGroup = new FilterBrand();
                        itemGroup.name = cur + "";
                        itemGroup.name = itemGroup.name.toUpperCase();
                        itemGroup.type = BrandFilterAdapter.TYPE_GROUP;
                        datas.add(itemGroup);
                        // posInPos is this group row's position in the list view, counting the
                        // "全选" header: i brands before it, minus deferred ones, plus earlier
                        // groups plus one. Example: pinyin 1x and an (c = 2): 1x is deferred, A
                        // gets position 1 (slot 0 = 2), and at i = 2 the '#' group gets 2 + 2 - 1
                        // = 3, so slot 26 = 4.
                        posInPos = i + gc - others;
                        // Letters map to slots 0 to 25 by their offset from 'a', and '#' maps to
                        // slot 26.
                        pos = cur == '#' ? arr.length - 1 : cur - 'a';
                        arr[pos] = posInPos + 1;
                        gc++;
                    }
                    // Each brand takes the slot of the most recently opened group, which is its
                    // own letter.
                    item.sectionPos = pos;
                    datas.add(item);
                }
            }
            addHeaderView();
            // c counts brands only, so select-all compares against the real brand total.
            brandAdapter = new BrandFilterAdapter(datas, c, arr);
            brandListView.setAdapter(brandAdapter);
            brandArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts a "全部" value with no id at the front of each property's value list when that list has
     * more than one value; single-value and empty lists are left as they are. The response lists
     * are changed in place, so this must run before displayPropertiesView hands them to the
     * adapters.
     */
    public void processPropertyResultList(List<PropertiesFilterEntity> list) {
        if (Utils.notNull(list)) {
            for (PropertiesFilterEntity r : list) {
                if (r.list != null && r.list.size() > 0) {
                    if (r.list.size() > 1) {
                        PropertiesFilterEntity.PropertyEntity result = new PropertiesFilterEntity.PropertyEntity();
                        result.name = "全部";
                        r.list.add(0, result);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the panel from a response. The rows go into the layout first; then each adapter
     * gets its values together with the choices saved for its id on the last confirm. The second
     * loop relies on the first having cached a row for every id that has values. A null or empty
     * response only hides the panel and keeps the previous mCurrentProperties.
     */
    public void displayPropertiesView(List<PropertiesFilterEntity> list) {

        if (list != null && !list.isEmpty()) {

            mPropertiesLayout.removeAllViews();

            mPropertiesLayout.setVisibility(View.VISIBLE);

            mCurrentProperties = list;

            for (PropertiesFilterEntity r : list) {
                if (r.list != null && r.list.size() > 0) {
                    View itemLayout = initPropertyItemLayout(r);
                    mPropertiesLayout.addView(itemLayout);
                }
            }

            for (PropertiesFilterEntity r : list) {
                if (r.list != null && r.list.size() > 0) {
                    View view = mPropertiesItemLayouts.get(r.id);
                    ViewHolder holder = (ViewHolder) view.getTag();
                    ChoosePropertyAdapter adapter = (ChoosePropertyAdapter) holder.gridView.getAdapter();

                    List<PropertiesFilterEntity.PropertyEntity> chosenItems;

                    if (mPropertiesMap != null) {
                        chosenItems = mPropertiesMap.get(r.id);
                    } else {
                        chosenItems = null;
                    }
                    adapter.setDataListAndChosenItems(r.list, chosenItems);
                    Logs.d(TAG, r.name + "chosenItems: " + chosenItems);
                }
            }
        } else {
            mPropertiesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tag of each cached property row, giving access to its label, its grid (and through the grid
     * its ChoosePropertyAdapter) and its arrow.
     */
    public class ViewHolder {
        TextView propertyName;
        GridView gridView;
        ImageView arrow;
    }

    /**
     * Single choice: the adapter highlights only the cell at SELECTED.
     */
    void selectCatSize(BaseFilterAdapter a, int post) {
        a.SELECTED = post;
        a.notifyDataSetChanged();
    }

    /**
     * Grid adapter that draws every item as a MultiStateButton, in the selected state only at
     * SELECTED; subclasses supply the label. getCount is 0 until updateData sets a list.
     */
    abstract class BaseFilterAdapter<T> extends BaseAdapter {

        private ArrayList<T> mData;

        /**
         * Index of the highlighted item; it starts at the first item.
         */
        int SELECTED = 0;

        public BaseFilterAdapter() {
        }

        public void updateData(ArrayList<T> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public T getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindItemView(position, convertView, parent);
        }

        View bindItemView(int position, View convertView, ViewGroup parent) {
            MultiStateButton catBtn;
            if (convertView == null) {
                catBtn = new MultiStateButton(parent.getContext());
                catBtn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
                convertView = catBtn;
            } else {
                catBtn = (MultiStateButton) convertView;
            }
            if (SELECTED == position) {
                catBtn.setState(MultiStateButton.STATE_SELECTED);
            } else {
                catBtn.setState(MultiStateButton.STATE_DEFAULT);
            }
            catBtn.setText(getItemName(position));
            return convertView;
        }

        abstract String getItemName(int pos);
    }

    @Deprecated
    class SizeAdapter extends BaseFilterAdapter<CategorySizeResult.SizeEntity> {

        @Override
        String getItemName(int pos) {
            return getItem(pos).getSize_name();
        }
    }

    class CatAdapter extends BaseFilterAdapter<CategoryBrandEntity.CategoryResult> {

        @Override
        String getItemName(int pos) {
            return getItem(pos).cate_name;
        }
    }

    /**
     * Category list shown by catAdapter; parseCategory keeps the same list object and refills it.
     */
    ArrayList<CategoryBrandEntity.CategoryResult> categorys;

    /**
     * Example: three categories from the server become 全部 followed by the three, with 全部 holding
     * ITEM_ALL_CATEGORY_ID; a single category is kept alone, with no 全部 entry.
     */
    void parseCategory(ArrayList<CategoryBrandEntity.CategoryResult> result) {
        if (categorys == null) {
            categorys = new ArrayList<CategoryBrandEntity.CategoryResult>();
        } else {
            categorys.clear();
        }
        if (result != null && result.size() > 1) {
            CategoryBrandEntity.CategoryResult sizeAll = new CategoryBrandEntity.CategoryResult();
            sizeAll.cate_id = ITEM_ALL_CATEGORY_ID;
            sizeAll.cate_name = "全部";
            categorys.add(0, sizeAll);
        }
        categorys.addAll(result);
    }

    /**
     * Returns the given list with a "全部" size in front, changing it in place; a null or empty
     * input gives a new list holding only that entry.
     */
    ArrayList<CategorySizeResult.SizeEntity> addFirstItem(ArrayList<CategorySizeResult.SizeEntity> sizes) {
        ArrayList<CategorySizeResult.SizeEntity> list;
        if (sizes == null || sizes.isEmpty()) {
            list = new ArrayList<CategorySizeResult.SizeEntity>(1);
        } else {
            list = sizes;
        }
        CategorySizeResult.SizeEntity sizeAll = new CategorySizeResult.SizeEntity();
        sizeAll.setSize_name("全部");
        list.add(0, sizeAll);
        return list;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.filter_brand_cat_layout;
    }

    /**
     * Runs resumeUI on the property adapters before requesting any data that is still missing.
     */
    @Override
    public void showFilterView(View anchor) {
        super.showFilterView(anchor);
        resumeUI();
        request();
    }

    /**
     * Calls reSetChoosenItems on the adapter of each current property that has a cached row.
     */
    private void resumeUI() {
        for (PropertiesFilterEntity r : mCurrentProperties) {
            View view = mPropertiesItemLayouts.get(r.id);

            if (view != null) {

                ViewHolder holder = (ViewHolder) view.getTag();
                ChoosePropertyAdapter adapter = (ChoosePropertyAdapter) holder.gridView.getAdapter();

                adapter.reSetChoosenItems();
            }
        }
    }

    /**
     * Deselects every brand, highlights the first category and drops all property choices.
     */
    @Override
    public void clearFilter() {
        super.clearFilter();

        selectAllBrands = false;
        selectAllBrands(selectAllBrands);
        selectDefaultAllCat();
        clearProps();
    }

    /**
     * The saved map is emptied too, so a later property reload restores nothing.
     */
    private void clearProps() {
        mPropertiesMap.clear();
        for (PropertiesFilterEntity r : mCurrentProperties) {
            View view = mPropertiesItemLayouts.get(r.id);
            if (view != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                ChoosePropertyAdapter adapter = (ChoosePropertyAdapter) holder.gridView.getAdapter();
                adapter.initChosenItems(null);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
