/*
 * Shows product categories as an expandable list in which each parent category is a banner image
 * group whose only child row is a non-scrolling grid of its subcategory names. Data is requested
 * in initData and again from the retry button. A non-empty result installs a new
 * ExpandableClassifyAdapter, and an empty result or a failure reveals the failure layout. Tapping
 * a collapsed group scrolls it toward the top, and onGroupExpand collapses the group expanded
 * before it, so only the latest one stays open. Tapping a grid cell opens the brand filter page
 * for that subcategory.
 */
package com.synerel.hd.main.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.main.controller.ClassifyBrandController;
import com.synerel.hd.main.model.entity.ClassifyCategorysBean.ClassifyChildModel;
import com.synerel.hd.main.model.entity.ClassifyCategorysBean.ClassifyParentModel;
import com.synerel.hd.main.model.response.ClassifyResult;
import com.synerel.hd.main.ui.view.NoSrollGridView;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.fragment.BaseFragment;

import java.util.List;

/**
 * Explain :  原生样式  一级二级平级展示
 */
public class ClassifyNewNativeFragment extends BaseFragment implements OnGroupExpandListener, OnGroupClickListener {

    private ExpandableListView list_classify;
    private View load_fail_layout;
    private Button clsRefreshBut;
    /**
     * Holds the list from the last response that carried data; a later response with a null result
     * or null data leaves the earlier list here, and the success branch then shows it again.
     */
    private List<ClassifyParentModel> mClassContent;
    /**
     * Index of the most recently expanded group, read by onGroupExpand to collapse it; it starts
     * at 0, so expanding group 0 first collapses nothing.
     */
    private int lastExpandPosition = 0;

    @Override
    protected int provideLayoutResId() {
        return R.layout.classify_category_list_new;
    }

    @Override
    protected void initView(View v) {
        list_classify = (ExpandableListView) v.findViewById(R.id.list_classify);
        // The fragment itself handles both group events, so scrolling (onGroupClick) and
        // single-open behaviour (onGroupExpand) share the same list field.
        list_classify.setOnGroupExpandListener(this);
        list_classify.setOnGroupClickListener(this);
        load_fail_layout = v.findViewById(R.id.load_fail_layout);
        // The retry button sits inside the failure layout, so it can only be tapped while that
        // layout is visible.
        clsRefreshBut = (Button) load_fail_layout.findViewById(R.id.fresh_btn);
    }

    @Override
    protected void initListener() {
        clsRefreshBut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying runs the whole load again, including showing the progress dialog.
                loadClassifyDate();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData(View v, Bundle savedInstanceState) {
        loadClassifyDate();
    }

    /**
     * 加载分类数据
     */
    private void loadClassifyDate() {
        // The dialog is shown before the request, and both callbacks dismiss it, so it closes
        // whether the request succeeds or fails.
        SimpleProgressDialog.show(fragmentActivity);
        ClassifyBrandController.getInstance().requestNewClassify(new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                ClassifyResult mClassifyResult = (ClassifyResult) object;
                if (mClassifyResult != null && mClassifyResult.data != null) {
                    mClassContent = mClassifyResult.data.categorys;
                }
                // A null or empty list goes to the failure branch, which hides the list so the
                // failure layout is shown on its own.
                if (mClassContent != null && mClassContent.size() > 0) {
                    load_fail_layout.setVisibility(View.GONE);
                    list_classify.setVisibility(View.VISIBLE);
                    // A new adapter is built on each successful load from the current
                    // mClassContent.
                    list_classify.setAdapter(new ExpandableClassifyAdapter(ClassifyNewNativeFragment.this.fragmentActivity, mClassContent));
                } else {
                    list_classify.setVisibility(View.GONE);
                    doLoadFail();
                }
                SimpleProgressDialog.dismiss();
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                // Only the failure layout is revealed here; the list keeps whatever visibility an
                // earlier success gave it.
                doLoadFail();
                SimpleProgressDialog.dismiss();
            }
        });
    }

    /**
     * 加载失败处理
     */
    private void doLoadFail() {
        // The failure layout is hidden again only by a later successful, non-empty load.
        load_fail_layout.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
        // Scrolling is arranged only when the group is about to expand; a tap on an open group
        // just collapses it.
        if (!list_classify.isGroupExpanded(groupPosition)) {
            // Posting delays the scroll until after the click has been handled, by which time the
            // list has expanded this group and onGroupExpand has collapsed the earlier one.
            parent.post(new Runnable() {
                @Override
                public void run() {
                    // smoothScrollToPositionFromTop exists only from API level 11, so older
                    // devices jump to the group with setSelection instead.
                    if (Build.VERSION.SDK_INT < 11) {
                        list_classify.setSelection(groupPosition);
                    } else {
                        // The group index is used as a list position, and the list scrolls it to 5
                        // pixels above the top edge over 250 ms.
                        list_classify.smoothScrollToPositionFromTop(groupPosition, -5, 250);
                    }
                }
            });
        }
        // Returning false lets the list carry out its normal expand or collapse after this
        // handler.
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Example: group 0 is open and group 3 is expanded, so group 0 is collapsed and 3 is
        // stored; expanding group 3 again later changes nothing.
        if (groupPosition != lastExpandPosition) {
            list_classify.collapseGroup(lastExpandPosition);
            lastExpandPosition = groupPosition;
        }
    }

    /**
     * 二级分类
     *
     */
    private static class SubClassifyAdapter extends BaseAdapter implements OnClickListener {

        /**
         * Adapter for the grid in one child row; it is its own click listener and uses each cell's
         * tag to find the tapped subcategory.
         */
        Context context;

        List<ClassifyChildModel> objects;

        /**
         * Category id of the owning parent, passed as the first id when a cell opens the brand
         * filter page.
         */
        int parentId;
        LayoutInflater inflater;

        public SubClassifyAdapter(Context context, List<ClassifyChildModel> objects, int parentId) {
            this.context = context;
            this.objects = objects;
            inflater = LayoutInflater.from(context);
            this.parentId = parentId;

        }

        @Override
        public int getCount() {
            return objects.size();
        }

        @Override
        public Object getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is, and a new one is inflated only when the grid
            // offers none.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_classify_d_item2, parent, false);
            }
            // Cells are bound only when the inflated root is a TextView, and a null model or name
            // leaves the cell unbound.
            if (convertView instanceof TextView) {
                ClassifyChildModel mModel = objects.get(position);
                if (mModel != null && mModel.name != null) {
                    ((TextView) convertView).setText(mModel.name);
                    // The position is stored as the tag so that the one shared onClick can look up
                    // the model behind the tapped cell.
                    convertView.setTag(position);
                    convertView.setOnClickListener(this);
                }
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                int position = (Integer) tag;
                ClassifyChildModel mModel = objects.get(position);
                if (mModel != null) {
                    // Both ids are sent as strings, and the reported position is 1-based: for
                    // example, the third cell (position 2) is reported as 3.
                    ProductController.getInstance().launchFilterBrandPage(context, parentId + "", mModel.categoryId + "", mModel.name, position + 1);
                }
            }
        }

    }

    /**
     * 父分类
     *
     */
    private static class ExpandableClassifyAdapter extends BaseExpandableListAdapter {
        /**
         * Adapter for the parent categories; each group view is a sized banner image, and the
         * group's single child view is the subcategory grid.
         */
        Context context;

        List<ClassifyParentModel> objects;
        /**
         * One density-independent pixel converted to pixels, used as the top padding on every
         * banner except the first.
         */
        int paddingTop;
        int imageWidth;
        int imageHeight;
        LayoutInflater inflater;

        public ExpandableClassifyAdapter(Context context, List<ClassifyParentModel> objects) {
            this.context = context;
            this.objects = objects;
            inflater = LayoutInflater.from(context);
            final int screenWidth = VipHDApplication.screenWidth;
            // Banner width is two fifths of the screen, with integer division first: for example,
            // a screen 1080 wide gives 1080/5 = 216, times 2 = 432, and a height of (int)(432 ×
            // 0.37333333) = 161.
            imageWidth = screenWidth / 5 * 2;
            imageHeight = (int) (imageWidth * 0.37333333f);
            // Converts 1 dip using the application's display metrics; at a density of 3.0 this
            // gives 3 pixels.
            paddingTop = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, VipHDApplication.getInstance().getResources().getDisplayMetrics());
        }

        @Override
        public int getGroupCount() {
            return objects.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each group has exactly one child, the grid row, no matter how many subcategories it
            // holds.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {

            return objects.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            // The single child item is the parent's whole children list, because the one child row
            // shows all of them.
            return objects.get(groupPosition).children;
        }

        @Override
        public long getGroupId(int groupPosition) {

            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {

            // Since each group has only one child, the group position also serves as the child id.
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {

            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_classify_c_item2, parent, false);
            }
            // Sizing and image loading happen only when the inflated group root is a
            // SimpleDraweeView.
            if (convertView instanceof SimpleDraweeView) {
                SimpleDraweeView image = (SimpleDraweeView) convertView;
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                lp.height = imageHeight;
                lp.width = imageWidth;
                // 对头部图片单独处理
                if (groupPosition == 0) {
                    // 设置Padding
                    image.setPadding(0, 0, 0, 0);
                } else {
                    // 设置Padding
                    image.setPadding(0, paddingTop, 0, 0);
                }
                // The size fields set above are applied to the view by reassigning its layout
                // parameters.
                image.setLayoutParams(lp);
                ClassifyParentModel mModel = objects.get(groupPosition);
                if (mModel != null) {
                    ImageUtilWrapper.loadImageProgressive(image, mModel.image, null, ImageUtilWrapper.shouldDelay(VipHDApplication.getInstance(), groupPosition, convertView, parent));
                }
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.new_classify_child_item, parent, false);
            }
            // Each bind gives the grid a new SubClassifyAdapter carrying the parent's categoryId;
            // the grid is not bound when the parent or its children list is null.
            if (convertView instanceof NoSrollGridView) {
                ClassifyParentModel mParentModel = objects.get(groupPosition);
                if (mParentModel != null) {
                    List<ClassifyChildModel> childs = mParentModel.children;
                    if (childs != null) {
                        NoSrollGridView gridView = (NoSrollGridView) convertView;
                        gridView.setAdapter(new SubClassifyAdapter(context, childs, mParentModel.categoryId));
                    }
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            // Child rows are not selectable, so taps are handled only by the click listeners on
            // the grid cells.
            return false;
        }

    }
}
