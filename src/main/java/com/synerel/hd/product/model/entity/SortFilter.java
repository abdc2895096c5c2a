/*
 * Tracks the current sort order, stock filter, and category and size selection for a product list.
 * setSortType_D and setSortType_P each zero the other's value and rewrite the combined mSortType,
 * so after either call at most one of the two is non-zero. setSortType changes only the combined
 * code, and reset returns every field to its default.
 */
package com.synerel.hd.product.model.entity;

public class SortFilter {
    public static final int DEFAULT_SORT = 0;

    public static final int SORT_PRICE_LOW_TO_HIGH = 1;
    public static final int SORT_PRICE_HIGH_TO_LOW = 2;
    public static final int SORT_DISCOUNT_LOW_TO_HIGH = 3;
    public static final int SORT_DISCOUNT_HIGH_TO_LOW = 4;
    public static final int DEFAULT_FILTER_STOCK = 0;
    public static final int FILTER_STOCK_HAS = 1;

    private int mSortType = DEFAULT_SORT;
    private int mFilter = DEFAULT_FILTER_STOCK;
    private String mCatId = "";
    private String mSizeName = "";
    private int mSortType_D = 0;
    private int mSortType_P = 0;

    public SortFilter() {

    }

    /**
     * Stores the arguments unchecked, so a null cat_id or size_name stays null here, unlike in
     * setCatInfo.
     */
    public SortFilter(int sort, int filter, String cat_id, String size_name) {

        mSortType = sort;
        mFilter = filter;
        mCatId = cat_id;
        mSizeName = size_name;
    }

    public void reset() {
        mSortType_D = mSortType_P = 0;
        mSortType = DEFAULT_SORT;
        mFilter = DEFAULT_FILTER_STOCK;
        mCatId = "";
        mSizeName = "";
    }

    /**
     * Maps a discount choice to the combined code by adding 2, so 1 becomes 3
     * (SORT_DISCOUNT_LOW_TO_HIGH) and 2 becomes 4. Zero or a negative value is copied as is, and
     * no upper bound is checked.
     */
    public void setSortType_D(int sort) {
        mSortType_P = 0;
        mSortType_D = sort;
        if (sort > 0) {
            mSortType = sort + 2;
        } else {
            mSortType = sort;
        }
    }

    public int getSortType_D() {
        return mSortType_D;
    }


    public int getSortType_P() {
        return mSortType_P;
    }

    /**
     * Price choices are already the combined codes, 1 and 2, so they are copied straight into
     * mSortType.
     */
    public void setSortType_P(int sort) {
        mSortType_D = 0;
        mSortType_P = sort;
        mSortType = sort;
    }

    public int getSortType() {
        return mSortType;
    }

    public int getFilter() {
        return mFilter;
    }

    public String getCatId() {
        return mCatId;
    }

    public String getSizeName() {
        return mSizeName;
    }

    /**
     * Values outside 0 to 4 throw IllegalArgumentException. mSortType_D and mSortType_P are left
     * unchanged, so afterwards they may disagree with getSortType. Returns this for chaining.
     */
    public SortFilter setSortType(int sort) {
        if (sort > SORT_DISCOUNT_HIGH_TO_LOW || sort < DEFAULT_SORT) {
            throw new IllegalArgumentException("sort arg invalid");
        }
        if (sort != mSortType) {
            mSortType = sort;
        }
        return this;
    }

    /**
     * Accepts any int without a range check and returns this for chaining.
     */
    public SortFilter setFilter(int filter) {
        if (filter != mFilter) {
            mFilter = filter;
        }
        return this;
    }

    /**
     * Null arguments are turned into empty strings, so neither getter returns null after this
     * call; both fields are replaced together when either one differs.
     */
    public SortFilter setCatInfo(String cat_id, String size_name) {
        if (cat_id == null) {
            cat_id = "";
        }
        if (size_name == null) {
            size_name = "";
        }
        if (!cat_id.equals(mCatId) || !size_name.equals(mSizeName)) {
            mCatId = cat_id;
            mSizeName = size_name;
        }
        return this;
    }

}
