/*
 * Category-and-size filter popup on BaseFilterPresenter. Categories come from the IBrandCatOpera
 * host, which is asked to fetch them when it has none. parseData puts an "all" entry in front
 * whose sizes are the union of every category's sizes. bindData fills two grids whose selections
 * live in the static SELECTED fields of the two adapters. Confirm sends the chosen category id,
 * name and size to ICatSizeFilter, and cancel resets to the first entry. showFilterView only
 * parses, so the grids are filled only when updateUI runs with data present.
 */
package com.synerel.hd.product.controller;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.synerel.hd.R;
import com.synerel.hd.product.model.ICatSizeFilter;
import com.synerel.hd.product.model.entity.BrandCat;
import com.synerel.hd.product.ui.adapter.CatNameAdapter;
import com.synerel.hd.product.ui.adapter.CatSizeAdapter;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class BrandCatPresenter extends BaseFilterPresenter {
    public interface IBrandCatOpera {
        public ArrayList<BrandCat> getBrandCatList();

        public void requestBrandCat();
    }

    private IBrandCatOpera mOpera;

    private ICatSizeFilter mFilter;

    private GridView mCatGridView;

    private GridView mSizeListView;

    private ArrayList<BrandCat> mData;

    private CatNameAdapter mCatNameAdapter;

    private CatSizeAdapter mCatSizeAdapter;

    public BrandCatPresenter(Context context, ICatSizeFilter filter, IBrandCatOpera opera) {
        super(context);
        mFilter = filter;
        mOpera = opera;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.filter_brand_cat_layout;
    }

    @Override
    protected void setupViews(View root) {
        mCatGridView = (GridView) root.findViewById(R.id.cat_name_grid_view);
        mSizeListView = (GridView) root.findViewById(R.id.cat_size_grid_view);
        // The brand area is hidden; this popup filters by category and size only.
        root.findViewById(R.id.brand_area).setVisibility(View.GONE);
        View noneArea = root.findViewById(R.id.none_area);
        noneArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mConfirmBtn = root.findViewById(R.id.filter_confirm_btn);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCatSizeAdapter != null && mCatSizeAdapter != null) {
                    BrandCat cat = mCatNameAdapter.getItem(CatNameAdapter.SELECTED);
                    String size = "";
                    // A size selection of 0 leaves the size string empty; a selected position p
                    // reads size item p - 1, e.g. 3 reads item 2.
                    if (CatSizeAdapter.SELECTED > 0) {
                        size = mCatSizeAdapter.getItem(CatSizeAdapter.SELECTED - 1).name;
                    }
                    // The "all" entry has empty cat_id and name, so confirming it passes empty
                    // strings.
                    mFilter.onFilter(cat.cat_id, cat.name, size);
                }
                dismiss();
            }
        });
        root.findViewById(R.id.filter_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilter();
                dismiss();
            }
        });
    }

    ArrayList<BrandCat> getBrandCatList() {
        return mOpera.getBrandCatList();
    }

    void requestBrandCat() {
        mOpera.requestBrandCat();
    }

    private void parseData() {
        // Runs only until mData is built. While the host returns null it asks the host to fetch
        // and leaves mData null, so updateUI skips bindData.
        if (mData == null) {
            ArrayList<BrandCat> data = getBrandCatList();
            if (data == null) {
                requestBrandCat();
            } else {
                // The LinkedHashSet drops repeated size names and keeps first-seen order:
                // categories with sizes [S, M] and [M, L] give the "all" entry [S, M, L].
                LinkedHashSet<String> hs = new LinkedHashSet<>();
                for (BrandCat bc : data) {
                    for (BrandCat.SizeItem item : bc.sizes) {
                        hs.add(item.name);
                    }
                }
                int size = hs.size();
                BrandCat all = new BrandCat();
                all.cat_id = "";
                all.name = "";
                ArrayList<BrandCat.SizeItem> bs = new ArrayList<>(size);
                for (String string : hs) {
                    BrandCat.SizeItem item = all.new SizeItem();
                    item.name = string;
                    bs.add(item);
                }
                all.sizes = bs;

                // One extra slot for the "all" entry, which sits at index 0 ahead of the host's
                // categories.
                mData = new ArrayList<>(data.size() + 1);
                mData.add(all);
                mData.addAll(data);
            }
        }
    }

    private void bindData() {
        // The selections are static fields of the adapter classes, so they are reset to the first
        // entries before the new adapters are built.
        CatSizeAdapter.SELECTED = 0;
        CatNameAdapter.SELECTED = 0;
        final CatNameAdapter nameAdapter = new CatNameAdapter(context, mData);
        final CatSizeAdapter sizeAdapter = new CatSizeAdapter(context, mData.get(0).sizes);
        mCatNameAdapter = nameAdapter;
        mCatSizeAdapter = sizeAdapter;
        mCatGridView.setAdapter(nameAdapter);
        mSizeListView.setAdapter(sizeAdapter);
        mCatGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the selected category again does nothing, so the chosen size is kept.
                if (position != CatNameAdapter.SELECTED) {
                    onCatNameItemClick(position);
                }
            }
        });
        mSizeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the chosen position and refreshes the grid so it redraws with the new
                // selection.
                CatSizeAdapter.SELECTED = position;
                sizeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void onCatNameItemClick(int position) {
        CatNameAdapter.SELECTED = position;
        // A new category resets the size selection to 0 and loads that category's sizes into the
        // size grid.
        CatSizeAdapter.SELECTED = 0;
        if (mCatNameAdapter != null && mCatSizeAdapter != null) {
            mCatNameAdapter.notifyDataSetChanged();
            mCatSizeAdapter.setData(mCatNameAdapter.getItem(position).sizes);
        }
    }

    private View mConfirmBtn;

    @Override
    public void showFilterView(View anchor) {
        super.showFilterView(anchor);
        // Data is parsed after the popup is shown; if it was missing, the fetch is requested here.
        parseData();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        parseData();
        if (mData != null) {
            bindData();
        }
    }

    @Override
    public void clearFilter() {
        // Selects the "all" entry and size position 0.
        onCatNameItemClick(0);
    }
}
