/*
 * Shows favourite goods as a sectioned list whose rows each hold up to ITEM_COLS product cells,
 * with a text label row ahead of each section whose first item is not yet on sale. recreate
 * flattens mSections into InnerItem rows; getView inflates or reuses a row, and setupRow and
 * setupViewHolder bind each cell's prices, badges, stock or countdown tip and action button.
 * Deletion takes steps in order: the delete icon stores the cell's row and entity in mDelItem and
 * mDelData and opens a confirmation dialog, confirming sends the request through the presenter,
 * and removeItem(String) removes the stored pair only when its size id matches.
 */
package com.synerel.hd.product.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.DraweeView;
import com.synerel.hd.R;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.common.utils.DateHelper;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.controller.DetailPresenterImpl;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.model.entity.FavGood;
import com.synerel.hd.product.model.response.FavGoodsResult;
import com.synerel.hd.product.ui.view.AutoResizeImageView;
import com.synerel.hd.product.ui.view.PinnedSectionListView;

import java.util.ArrayList;

public class FavGoodAdapter extends FavBaseAdapter<FavGood.DataEntity> implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * Maps an icon type to an image URL for the special-price badge; while null (before
     * setIconUrlMap), no badge icon is shown.
     */
    private ArrayMap<String, String> mIconUrlMap;
    /**
     * Add-to-cart handler; it receives the clicked layout, whose tag is the cell's
     * FavGood.DataEntity. It stays null until setOperaListener is called.
     */
    View.OnClickListener operaListener;

    /**
     * Opens the detail page for a tapped cell. The cell's tag must already hold a ViewHolder whose
     * data was set by setupViewHolder; the goods id and size id are read from it.
     */
    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            String pid = viewHolder.data.data.getGoods_id();
            String sid = viewHolder.data.data.getSize_id();
            ProductController.getInstance().launchProductDetailPage(view.getContext(), pid, sid);
        }
    };

    /**
     * Size of the on-sale section found during the last recreate, zero when none.
     */
    int mSellingCount;
    FavPresenter mPresenter;
    /**
     * Row and entity picked for deletion; the delete icon sets both together and a cancelled
     * dialog clears both together.
     */
    InnerItem mDelItem;
    FavGood.DataEntity mDelData;

    /**
     * The presenter is kept for sending the delete request after confirmation.
     */
    public FavGoodAdapter(ArrayList<ArrayList<FavGood.DataEntity>> sections, FavPresenter presenter) {
        super(3, sections);
        mPresenter = presenter;
    }

    public void setIconUrlMap(ArrayMap<String, String> iconUrlMap) {
        this.mIconUrlMap = iconUrlMap;
    }

    /**
     * Removes the pending entry only when a delete is pending and its size id equals sku_id, and
     * returns whether it did. Any other id, or no pending delete, leaves the list unchanged and
     * returns false.
     */
    public boolean removeItem(String sku_id) {
        boolean ret = false;
        if (mDelItem != null && mDelData != null && mDelData.data.getSize_id().equals(sku_id)) {
            removeItem(mDelItem, mDelData);
            ret = true;
        }

        return ret;
    }

    /**
     * Returns null rather than "0" when nothing is on sale, otherwise the count as a decimal
     * string; for example, 4 gives "4".
     */
    public String getSellingCount() {
        return 0 == mSellingCount ? null : "" + mSellingCount;
    }

    @Override
    protected ArrayList<InnerItem> recreate() {
        mSellingCount = 0;
        if (mSections == null || mSections.isEmpty()) return null;

        ArrayList<InnerItem> items = new ArrayList<InnerItem>();
        for (ArrayList<FavGood.DataEntity> section : mSections) {
            if (section.isEmpty()) continue;

            // sections not yet on sale get a label row first
            if (section.get(0).is_selling == 0) {
                InnerItem item = new InnerItem();
                item.type = TYPE_LABEL;
                item.show_txt = section.get(0).show_from;
                items.add(item);
            } else {
                // The count is assigned, not added, so it holds the size of the last on-sale
                // section seen.
                mSellingCount = section.size();
            }

            // Ceiling division: with ITEM_COLS of 2, a section of 5 gives 5 / 2 = 2, plus 1 for
            // the remainder, so 3 rows holding 2, 2 and 1 items.
            int rowCnt = section.size() / ITEM_COLS;
            if (section.size() % ITEM_COLS != 0) {
                rowCnt += 1;
            }

            for (int i = 0; i < rowCnt; ++i) {
                InnerItem item = new InnerItem();
                item.type = TYPE_ONSELL;
                item.section = section;
                item.items = new ArrayList<FavGood.DataEntity>(ITEM_COLS);
                // The second bound stops the final row short when the section runs out, so only
                // the last row of a section can hold fewer than ITEM_COLS items.
                for (int j = 0; j < ITEM_COLS && ITEM_COLS * i + j < section.size(); ++j) {
                    item.items.add(section.get(ITEM_COLS * i + j));
                }
                items.add(item);
            }
        }

        return items;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        InnerItem item = getItem(position);

        switch (type) {
            case TYPE_LABEL: {
                TextView label_name;
                if (view == null) {
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fav_label_item, viewGroup, false);
                    label_name = (TextView) view.findViewById(R.id.label_name);
                    view.setTag(label_name);
                } else {
                    label_name = (TextView) view.getTag();
                }
                label_name.setText(item.show_txt);
                break;
            }
            case TYPE_ONSELL: {
                LinearLayout row;
                if (view == null) {
                    row = (LinearLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fav_good_row, viewGroup, false);
                    view = row;
                } else {
                    row = (LinearLayout) view;
                }

                setupRow(position, row, viewGroup, item);
                break;
            }
        }
        return view;
    }

    /**
     * Cells are the row's even-indexed children, so child j*2 is column j and odd children are not
     * touched. Columns beyond the row's item count are hidden, and a previously hidden cell is
     * shown again because rows are recycled.
     */
    void setupRow(int position, ViewGroup row, ViewGroup parent, InnerItem item) {
        int cols = ITEM_COLS;
        int itemCnt = item.items.size();
        for (int j = 0; j < cols; ++j) {
            View col = row.getChildAt(j * 2);

            if (j >= itemCnt) {
                col.setVisibility(View.GONE);
                continue;
            }

            if (col.getVisibility() != View.VISIBLE) {
                col.setVisibility(View.VISIBLE);
            }

            col.setOnClickListener(clickListener);

            FavGood.DataEntity data = item.items.get(j);
            ViewHolder vc = setupViewHolder(col, item, data);
            // The image index combines list position and column; for example, position 3 and
            // column 1 with ITEM_COLS of 2 give 2*3+1 = 7.
            loadImage(ITEM_COLS * position + j, row, parent, vc.productItemImage, data.data.getImageUrl(), R.drawable.product_item_image_default);
        }
    }

    /**
     * Reuses the ViewHolder cached in the cell's tag, or creates and caches one. It then
     * overwrites every field that varies per product, so no value from a recycled cell survives.
     */
    ViewHolder setupViewHolder(View col, final InnerItem item, final FavGood.DataEntity data) {
        ViewHolder vc;
        if (col.getTag() == null) {
            vc = new ViewHolder(col);
            col.setTag(vc);
        } else {
            vc = (ViewHolder) col.getTag();
        }

        // clickListener reads this data back from the tag to choose the detail page.
        vc.data = data;
        setOperaBtn(vc, data);
        vc.productItemName.setText(data.data.getGoods_name());
        vc.productItemVipPrice.setText("\uffe5" + data.data.getVip_price());
        vc.haitaoMark.setVisibility(data.data.isHaiTao() ? View.VISIBLE : View.GONE);

        String agio = data.data.getVip_discount();
        // An empty discount hides the market price and shows the fixed-price label "一口价" in its
        // place. Otherwise the market price is shown struck through next to the discount text.
        if (TextUtils.isEmpty(agio)) {
            vc.productItemMarketPrice.setVisibility(View.GONE);
            vc.productItemAgio.setText("一口价");
        } else {
            vc.productItemMarketPrice.setVisibility(View.VISIBLE);
            vc.productItemMarketPrice.setText(StringHelper.strikeThrough("\uffe5", data.data.getMarket_price()));
            vc.productItemAgio.setText(agio);
        }

        showSpecialPriceIfNeed(vc, data.data);

        // A leaving count of zero shows the sold-out overlay; any other value hides it.
        int left = data.data.getLeaving();
        if (left == 0) {
            vc.productSaleOutImage.setVisibility(View.VISIBLE);
        } else {
            vc.productSaleOutImage.setVisibility(View.GONE);
        }

        // Extra amount for the product's brand, taken from mFavs; an empty or missing entry clears
        // the text and hides the whole row.
        String fav = mFavs.get(data.data.getBrand_id());
        if (!TextUtils.isEmpty(fav)) {
            vc.productFav.setText("\u00a5" + fav);
            vc.productFavLayout.setVisibility(View.VISIBLE);
        } else {
            vc.productFav.setText("");
            vc.productFavLayout.setVisibility(View.GONE);
        }

        // In edit mode the delete layout gets EMPTY_CLICK, and the icon records this row and
        // entity as the pending delete before asking for confirmation. Outside edit mode the
        // layout is hidden.
        if (mEditFav) {
            vc.delFavLayout.setVisibility(View.VISIBLE);
            vc.delFavLayout.setOnClickListener(EMPTY_CLICK);

            vc.delFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewv) {
                    mDelItem = item;
                    mDelData = data;
                    showCheckDialog(viewv.getContext());
                }
            });
        } else {
            vc.delFavLayout.setVisibility(View.GONE);
        }

        // The tip has three cases. It is hidden for items not yet on sale. Stock that is positive
        // and below the item's threshold shows a low-stock notice: 3 left with a threshold of 5
        // shows "仅剩3件". Otherwise DateHelper's countdown over the show window is shown, or nothing
        // if that text is empty; a count of zero falls to this case.
        if (data.is_selling == 0) {
            vc.productTip.setVisibility(View.GONE);
        } else if (left != 0 && left < data.stock_show_threshold) {
            vc.productTip.setText("仅剩" + left + "件");
            vc.productTip.setBackgroundColor(0xFFFF008E);
            vc.productTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fav_cart, 0, 0, 0);
            vc.productTip.setVisibility(View.VISIBLE);
        } else {
            String time = DateHelper.getDayCountEx(data.data.getMobile_show_from(), data.data.getMobile_show_to());
            if (TextUtils.isEmpty(time)) {
                vc.productTip.setVisibility(View.GONE);
            } else {
                vc.productTip.setText("剩" + time);
                vc.productTip.setBackgroundColor(0x88000000);
                vc.productTip.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_countdown_clock, 0, 0, 0);
                vc.productTip.setVisibility(View.VISIBLE);
            }
        }

        return vc;
    }

    /**
     * Chooses among three badge states. An icon message plus icon type shows the gradient
     * background, the mapped icon if mIconUrlMap has the type, and the message followed by the
     * special price. Failing that, non-empty sale-price tips show on a plain background without an
     * icon. Otherwise the badge is hidden.
     */
    private void showSpecialPriceIfNeed(ViewHolder vc, FavGoodsResult.ProductEntity productEntity) {
        if (!TextUtils.isEmpty(productEntity.getIcon_msg()) && !TextUtils.isEmpty(productEntity.getIcon_type())) {
            vc.specialLayout.setVisibility(View.VISIBLE);
            vc.specialLayout.setBackgroundResource(R.drawable.gradin_bkg);

            if (mIconUrlMap != null && mIconUrlMap.containsKey(productEntity.getIcon_type())) {
                vc.specialIcon.setVisibility(View.VISIBLE);
                ImageUtilWrapper.loadImage(vc.specialIcon, mIconUrlMap.get(productEntity.getIcon_type()), null);
            } else {
                vc.specialIcon.setVisibility(View.GONE);
            }
            vc.savePrice.setText(productEntity.getIcon_msg() + "\uffe5" + productEntity.getSpecial_price());

        } else if (!TextUtils.isEmpty(productEntity.getSale_price_tips())) {
            vc.specialLayout.setVisibility(View.VISIBLE);
            vc.specialLayout.setBackgroundColor(0x80000000);
            vc.specialIcon.setVisibility(View.GONE);
            vc.savePrice.setText(productEntity.getSale_price_tips());
        } else {
            vc.specialLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The layout is first made visible with EMPTY_CLICK, replacing any listener left by a previous
     * product on the recycled view. For the same reason, each branch sets the enabled state, text
     * and icon again.
     */
    void setOperaBtn(ViewHolder viewHolder, final FavGood.DataEntity data) {
        viewHolder.operaLayout.setVisibility(View.VISIBLE);
        viewHolder.operaLayout.setOnClickListener(EMPTY_CLICK);

        // Items not yet on sale get a disabled button reading "还未开售" and keep EMPTY_CLICK.
        if (data.is_selling == 0) {
            viewHolder.operaBtn.setEnabled(false);
            viewHolder.operaLayout.setEnabled(false);
            viewHolder.operaBtn.setText("还未开售");
            viewHolder.operaBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            return;
        }

        viewHolder.operaBtn.setEnabled(true);
        viewHolder.operaLayout.setEnabled(true);
        int presell = data.data.getIs_presell();
        String sellStyle = data.data.getSale_style();
        int indp = data.data.getIs_independent();
        // Presale is checked before the other cases: it shows "立即预订" with a listener that only
        // shows a not-supported toast.
        if (presell == 1) {
            viewHolder.operaBtn.setText("立即预订");
            viewHolder.operaBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.operaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtil.show("抱歉，该版本暂不支持");
                }
            });
        } else if (Utils.isIndependentBuyProduct(indp, DetailPresenterImpl.isHaitao(sellStyle))) {
            viewHolder.operaBtn.setText("立即购买");
            viewHolder.operaBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            viewHolder.operaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartInfoControl.getInstance().enterCartSettleAccountsActivity(v.getContext(), data.data.getSize_id(), 1);
                }
            });

        } else {
            viewHolder.operaBtn.setText("加入购物车");
            int left = data.data.getLeaving();
            // Out of stock, add-to-cart is disabled and keeps EMPTY_CLICK. With stock, the entity
            // goes into the layout's tag for operaListener to read.
            if (left == 0) {
                viewHolder.operaBtn.setEnabled(false);
                viewHolder.operaLayout.setEnabled(false);
                viewHolder.operaBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fav_cart, 0, 0, 0);
            } else {
                viewHolder.operaBtn.setEnabled(true);
                viewHolder.operaLayout.setEnabled(true);
                viewHolder.operaLayout.setTag(data);
                viewHolder.operaLayout.setOnClickListener(operaListener);
                viewHolder.operaBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_fav_cart, 0, 0, 0);
            }
        }
    }

    /**
     * mDelData must be set before this dialog is shown. The right button ("确定") shows a progress
     * dialog and asks the presenter to delete the pending size id, keeping mDelItem and mDelData
     * so removeItem(String) can match them later. The other button clears the pending pair.
     */
    private void showCheckDialog(final Context context) {
        DialogViewer dialogViewer = new DialogViewer(
                context,
                null,
                0,
                "确定要删除所选商品吗？",
                "取消",
                false,
                "确定",
                true,
                new DialogViewer.DialogListener() {
                    @Override
                    public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
                        if (isRightButtonClick) {
                            SimpleProgressDialog.show(context);
                            mPresenter.requestDelGoodFav(mDelData.data.getSize_id());
                        } else {
                            mDelItem = null;
                            mDelData = null;
                        }
                    }
                });
        dialogViewer.show();
    }

    public void setOperaListener(View.OnClickListener operaListener) {
        this.operaListener = operaListener;
    }

    @Override
    public boolean isItemViewTypePinned(int type) {
        return false;
    }

    /**
     * Views of one product cell, bound by ButterKnife in the constructor; data is the entity last
     * bound by setupViewHolder.
     */
    static class ViewHolder {
        @InjectView(R.id.good_left_tip)
        TextView productTip;

        @InjectView(R.id.product_item_image)
        AutoResizeImageView productItemImage;

        @InjectView(R.id.product_sale_out_image)
        TextView productSaleOutImage;

        @InjectView(R.id.save_price)
        TextView savePrice;

        @InjectView(R.id.special_layout)
        LinearLayout specialLayout;

        @InjectView(R.id.special_icon)
        DraweeView specialIcon;

        @InjectView(R.id.product_item_name)
        TextView productItemName;

        @InjectView(R.id.product_item_vip_price)
        TextView productItemVipPrice;

        @InjectView(R.id.product_item_market_price)
        TextView productItemMarketPrice;

        @InjectView(R.id.product_item_agio)
        TextView productItemAgio;

        @InjectView(R.id.good_fav_layout)
        View productFavLayout;

        @InjectView(R.id.good_fav)
        TextView productFav;

        @InjectView(R.id.del_fav_layout)
        View delFavLayout;

        @InjectView(R.id.del_fav)
        ImageView delFav;

        @InjectView(R.id.fav_product_opera_layout)
        View operaLayout;

        @InjectView(R.id.opera_btn)
        TextView operaBtn;

        @InjectView(R.id.haitao_mark)
        TextView haitaoMark;

        FavGood.DataEntity data;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Views of a label row (name text, button and layout), bound by ButterKnife in the
     * constructor.
     */
    static class LabelViewHolder {
        @InjectView(R.id.tip_name)
        TextView tipName;

        @InjectView(R.id.opera_btn)
        TextView operaBtn;

        @InjectView(R.id.tip_layout)
        RelativeLayout tipLayout;

        LabelViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
