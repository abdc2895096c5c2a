/*
 * Builds the left detail column: a ListView whose two headers are an image pager and an info
 * table, followed by an adapter for the detail images. The DetailProduct is read once in the
 * constructor, and every view is built from it in initView. A sold-out overlay is added on update,
 * which also runs on each SKU-list event, and destroy releases the image manager, if one was
 * created.
 */
package com.synerel.hd.product.ui.panel;

import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.operation.ui.AutoScrollViewPager;
import com.synerel.hd.operation.ui.CirclePageIndicator;
import com.synerel.hd.product.manager.CosmeticDetailImageManager;
import com.synerel.hd.product.manager.MultiDetailImageManager;
import com.synerel.hd.product.model.IDetailImageManager;
import com.synerel.hd.product.model.IDetailProvider;
import com.synerel.hd.product.model.entity.DetailProduct;
import com.synerel.hd.product.ui.adapter.DetailCosmeticAdapter;
import com.synerel.hd.product.ui.adapter.DetailImagePagerAdapter;
import com.synerel.hd.product.ui.adapter.EmptyAdapter;

import java.util.ArrayList;

public class DetailLeftInfoPanel extends BaseDetailPanel{

    /**
     * The %s takes goodsPoint; Html.fromHtml renders it pink between grey text.
     */
    public static final String INTEGRAL_FORMAT = "<font color=#333333>购买最多可获</font><font color=#e4007e>%s</font><font color=#333333>个唯品币</font>";
    
    ListView mDetailView;
    View mPageHeader;
    View mInfoView;
    
    DetailProduct mProduct;
    
    /**
     * Set only when initExpandView finds images; it stays null with the EmptyAdapter, hence the
     * null check in destroy.
     */
    IDetailImageManager mImageManger;
    
    public DetailLeftInfoPanel(View root, IDetailProvider provider) {
        super(root, provider);
        mProduct = mProvider.getDetailProduct();
        initView();
    }
    
    private int getHeaderLayoutResId() {
        return R.layout.product_detail_info;
    }
    
    @Override
    public int[] getObservEvents() {
        return new int[] { IDetailProvider.IDetailEventBus.EVENT_SKU_LIST };
    }

    /**
     * Headers are added before initExpandView calls setAdapter; on older Android versions,
     * ListView accepts header views only before its adapter is set. The pager header comes first,
     * so it sits above the info table.
     */
    private void initView() {
        mDetailView = (ListView) mRoot.findViewById(R.id.pdetail_normal_container);

        // Inflating against the ListView with attach false gives the header list-compatible layout
        // params without adding it twice.
        mPageHeader = mInflater.inflate(R.layout.detail_viewpager_layout, mDetailView,false);
        mDetailView.addHeaderView(mPageHeader);
        
        mInfoView = mInflater.inflate(getHeaderLayoutResId(), mDetailView,false);
        mDetailView.addHeaderView(mInfoView);
        
        initHeaderViewPager();
        setVipPoint();
        setTableInfo();
        initExpandView();
    }
    
    void initHeaderViewPager() {
        AutoScrollViewPager pager = (AutoScrollViewPager) mPageHeader.findViewById(R.id.detail_vp);
        if(mProvider.isNormalStyle()) {
            // Shifting left by 2 multiplies the side padding by 4 in normal style, e.g. 10px
            // becomes 40px; top and bottom stay as they are.
            pager.setPadding(pager.getPaddingLeft() << 2, pager.getPaddingTop(),
                    pager.getPaddingRight() << 2, pager.getPaddingBottom());
        }
        pager.setShouldFitChildHeight(true);
        DetailImagePagerAdapter adapter = new DetailImagePagerAdapter(mContext, mProduct.previewImages);
        adapter.setCosmetic(!mProvider.isNormalStyle());
        pager.setAdapter(adapter);
        // Keeps every page alive offscreen, with at least 1 when the adapter is empty: 5 images
        // give a limit of 5, and 0 images give 1.
        pager.setOffscreenPageLimit(Math.max(1, adapter.getCount()));
        CirclePageIndicator cp = (CirclePageIndicator) mPageHeader.findViewById(R.id.detail_cpi);
        // With zero or one image, the indicator is hidden instead of bound.
        if(adapter.getCount() <= 1) {
            cp.setVisibility(View.GONE);
        }else {
            cp.setViewPager(pager);
            cp.setPageColor(mContext.getResources().getColor(R.color.gray));
            cp.setFillColor(mContext.getResources().getColor(R.color.red));
        }
    }
    
    void setVipPoint() {
        // An empty goodsPoint hides the whole point row rather than showing an empty value.
        if (TextUtils.isEmpty(mProduct.goodsPoint)) {
            View layout = mInfoView.findViewById(R.id.point_layout);
            layout.setVisibility(View.GONE);
        }else {
            TextView pointView = (TextView) mInfoView.findViewById(R.id.vip_points);
            pointView.setText(Html.fromHtml(String.format(INTEGRAL_FORMAT, mProduct.goodsPoint)));
        }
    }
    
    /**
     * Adds rows in a fixed order: brand, name, each spec attribute, item properties, detail
     * modules, then origin, remarks and after-sales when present, and the item number last. Brand,
     * name and number rows are added even when their values are empty.
     */
    void setTableInfo() {
        View row;
        LinearLayout infoTable = (LinearLayout) mInfoView.findViewById(R.id.detail_info_table);
        row = mInflater.inflate(R.layout.info_item, infoTable,false);
        TextView itemName = (TextView) row.findViewById(R.id.item_name);
        TextView itemContent = (TextView) row.findViewById(R.id.item_content);
        itemName.setText("品牌名称:");
        itemContent.setText(mProduct.brandStoreName);
        infoTable.addView(row);
        row = mInflater.inflate(R.layout.info_item, infoTable,false);
        itemName = (TextView) row.findViewById(R.id.item_name);
        itemContent = (TextView) row.findViewById(R.id.item_content);
        itemName.setText("商品名称:");
        itemContent.setText(mProduct.title);
        infoTable.addView(row);
        if (mProduct.attrSpecProps != null) {
            for (DetailProduct.AttrSpecProps item : mProduct.attrSpecProps) {
                row = mInflater.inflate(R.layout.info_item, infoTable,false);
                itemName = (TextView) row.findViewById(R.id.item_name);
                itemContent = (TextView) row.findViewById(R.id.item_content);
                itemName.setText(item.attributeName + ":");
                StringBuilder sb = new StringBuilder();
                // Option names are joined with no separator, so options "红" and "蓝" show as "红蓝".
                for (DetailProduct.AttrValues valueItem : item.values) {
                    sb.append(valueItem.optionName);
                }
                itemContent.setText(sb.toString());
                infoTable.addView(row);
            }
        }
        if (mProduct.itemProperties != null) {
            for (DetailProduct.ItemProperties item : mProduct.itemProperties) {
                row = mInflater.inflate(R.layout.info_item, infoTable,false);
                itemName = (TextView) row.findViewById(R.id.item_name);
                itemContent = (TextView) row.findViewById(R.id.item_content);
                itemName.setText(item.name + ":");
                itemContent.setText(item.value);
                infoTable.addView(row);

            }
        }
        if (mProduct.itemDetailModules != null) {
            for (DetailProduct.ItemDetailModules item : mProduct.itemDetailModules) {
                row = mInflater.inflate(R.layout.info_item, infoTable,false);
                itemName = (TextView) row.findViewById(R.id.item_name);
                itemContent = (TextView) row.findViewById(R.id.item_content);
                itemName.setText(item.name + ":");
                itemContent.setText(item.value);
                infoTable.addView(row);

            }
        }
        if (!TextUtils.isEmpty(mProduct.areaOutput)) {
            row = mInflater.inflate(R.layout.info_item, infoTable,false);
            itemName = (TextView) row.findViewById(R.id.item_name);
            itemContent = (TextView) row.findViewById(R.id.item_content);
            itemName.setText("产地:");
            itemContent.setText(mProduct.areaOutput);
            infoTable.addView(row);

        }
        if (mProduct.itemDetail != null
                && !TextUtils.isEmpty(mProduct.itemDetail.accessoryInfo)) {
            row = mInflater.inflate(R.layout.info_item, infoTable,false);
            itemName = (TextView) row.findViewById(R.id.item_name);
            itemContent = (TextView) row.findViewById(R.id.item_content);
            itemName.setText("备注:");
            itemContent.setText(mProduct.itemDetail.accessoryInfo);
            infoTable.addView(row);

        }
        if (mProduct.itemDetail != null
                && !TextUtils.isEmpty(mProduct.itemDetail.saleService)) {
            row = mInflater.inflate(R.layout.info_item, infoTable,false);
            itemName = (TextView) row.findViewById(R.id.item_name);
            itemContent = (TextView) row.findViewById(R.id.item_content);
            itemName.setText("售后:");
            itemContent.setText(mProduct.itemDetail.saleService);
            infoTable.addView(row);

        }
        row = mInflater.inflate(R.layout.info_item, infoTable,false);
        itemName = (TextView) row.findViewById(R.id.item_name);
        itemContent = (TextView) row.findViewById(R.id.item_content);
        itemName.setText("编号:");
        itemContent.setText(mProduct.merchandiseSn);
        infoTable.addView(row);
    }

    /**
     * Picks the list content: more than one detail image uses MultiDetailImageManager, exactly one
     * is treated as a single long image, and no detail images fall back to the preview images;
     * with neither, an EmptyAdapter keeps the headers visible. The manager takes the adapter, and
     * then the adapter is given the manager, so each can reach the other.
     */
    void initExpandView() {
        ArrayList<DetailProduct.DetailImages> imageUrls = mProduct.detailImages;
        if (imageUrls != null && imageUrls.size() > 1) {
            ArrayList<String> bannerImages = new ArrayList<String>(imageUrls.size());
            for (DetailProduct.DetailImages item : imageUrls) {
                bannerImages.add(item.imageUrl);
            }
            DetailCosmeticAdapter adapter = new DetailCosmeticAdapter();
            mImageManger = new MultiDetailImageManager(mContext, bannerImages, adapter);
            adapter.setImageManger(mImageManger);
            mDetailView.setAdapter(adapter);

        } else if (imageUrls != null && imageUrls.size() == 1) {

            String longImageUrl = imageUrls.get(0).imageUrl;
            DetailCosmeticAdapter adapter = new DetailCosmeticAdapter();
            // For example, a single detail image goes to CosmeticDetailImageManager with the flag
            // true, instead of to a one-item MultiDetailImageManager.
            mImageManger = new CosmeticDetailImageManager(mContext, longImageUrl, adapter, true);
            adapter.setImageManger(mImageManger);
            mDetailView.setAdapter(adapter);
        } else if(mProduct.previewImages != null && !mProduct.previewImages.isEmpty()){
            ArrayList<String> images = new ArrayList<String>(mProduct.previewImages.size());
            for(DetailProduct.PreviewImages item : mProduct.previewImages) {
                images.add(item.imageUrl);
            }
            DetailCosmeticAdapter adapter = new DetailCosmeticAdapter();
            mImageManger = new MultiDetailImageManager(mContext, images, adapter);
            adapter.setImageManger(mImageManger);
            mDetailView.setAdapter(adapter);
        }else {
            mDetailView.setAdapter(new EmptyAdapter());
        }
    }
    
    // 已抢光时在图片上叠加一次标记
    protected void showSellOutIconIfNeed() {
        if(mProvider.getSkuProvider().sellOut()) {
            ViewGroup parent = (ViewGroup) mPageHeader.findViewById(R.id.detail_pager_parent);
            // The parent's tag records that the overlay was added, so repeated updates and SKU
            // events add it only once; the overlay is never removed afterwards.
            if(parent.getTag() == null) {
                TextView sellOutView = new TextView(parent.getContext());
                sellOutView.setText("已抢光");
                sellOutView.setTextColor(0xFFFFFFFF);
                sellOutView.setGravity(Gravity.CENTER);
                sellOutView.setBackgroundResource(R.drawable.product_sale_out_bg);
                sellOutView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                // 100dp converted for the screen: at density 2.0 this gives a 200px square.
                final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                        metrics);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        size, size);
                // CENTER_IN_PARENT takes effect only if detail_pager_parent lays out as a
                // RelativeLayout.
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                sellOutView.setLayoutParams(lp);
                parent.addView(sellOutView);
                parent.setTag("attached");
            }
        }
    }
    
    @Override
    public void destroy() {
        super.destroy();
        if(mImageManger != null) {
            mImageManger.release();
        }
    }
    
    @Override
    public void onEvent(int event) {
        super.onEvent(event);
        // Only EVENT_SKU_LIST is observed, and it re-runs update to check the sold-out state.
        update();
    }
    
    @Override
    public void update() {
        super.update();
        showSellOutIconIfNeed();
    }
    
}
