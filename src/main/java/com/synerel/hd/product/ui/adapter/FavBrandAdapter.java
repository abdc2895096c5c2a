/*
 * Shows favourite brands as a flat list of date labels and multi-column rows built from a list of
 * sections. recreate flattens the sections into InnerItems. A label goes before each section whose
 * first entry is not selling, followed by rows of up to ITEM_COLS entries. getView inflates a
 * label or a row layout, and setupItems fills each cell of a row through an OnsellViewHolder kept
 * in the cell's tag. setupOnsellHolder then shows the name, favourite price, remaining time,
 * discount and a blocking overlay. Clicking a cell opens the brand's product list only when that
 * entry can be opened.
 */
package com.synerel.hd.product.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.DateHelper;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.model.entity.FavBrand;
import com.synerel.hd.product.ui.view.AutoAdjustImageView;

import java.util.ArrayList;

public class FavBrandAdapter extends FavBaseAdapter<FavBrand.DataEntity> {
    /**
     * A 1x1 bitmap that the constructor erases to white; it is shown in place of a brand image
     * when an entry has no image URL.
     */
    Bitmap mBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
    public FavBrandAdapter(ArrayList<ArrayList<FavBrand.DataEntity>> sections) {
        super(sections);
        mBitmap.eraseColor(Color.WHITE); //颜色
        initBack();
    }

    /**
     * A single rounded, translucent black drawable (alpha 0x99). The same instance is set as the
     * background of the overlay in every cell whose entry cannot be opened.
     */
    GradientDrawable mBack;
    void initBack() {
        mBack = new GradientDrawable();
        mBack.setShape(GradientDrawable.RECTANGLE);
        mBack.setColor(Color.argb(0x99, 0, 0, 0));
        mBack.setCornerRadius(4);
    }

    @Override
    protected ArrayList<InnerItem> recreate() {
        // Returns null rather than an empty list when there are no sections.
        ArrayList<InnerItem> items = null;
        if (mSections != null && !mSections.isEmpty()) {
            items = new ArrayList<>();
            for (ArrayList<FavBrand.DataEntity> section : mSections) {
                // An empty section adds neither a label nor rows.
                if (section.isEmpty()) continue;

                // The first entry's is_selling decides whether the whole section gets a label, and
                // that entry's sell_time_from becomes the label text.
                if (section.get(0).is_selling == 0) {
                    InnerItem label = new InnerItem();
                    label.type = TYPE_LABEL;
                    label.show_txt = section.get(0).sell_time_from;
                    items.add(label);
                }

                // This is ceiling division: with an ITEM_COLS of 2, a section of 5 entries gives
                // 5/2 = 2, and the remainder of 1 raises it to 3 rows.
                int rows = section.size() / ITEM_COLS;
                if (section.size() % ITEM_COLS != 0) rows++;

                for (int i = 0; i < rows; i++) {
                    InnerItem rowItem = new InnerItem();
                    rowItem.type = TYPE_ONSELL;
                    rowItem.section = section;
                    rowItem.items = new ArrayList<>(ITEM_COLS);
                    for (int p = 0; p < ITEM_COLS; p++) {
                        // Stops the last row early, so a partial row holds fewer than ITEM_COLS
                        // entries.
                        if (ITEM_COLS * i + p >= section.size()) break;
                        rowItem.items.add(section.get(ITEM_COLS * i + p));
                    }
                    items.add(rowItem);
                }
            }
        }

        return items;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View convertView = view;
        // TYPE_LABEL is a label and TYPE_ONSELL is a brand row. A recycled view is only cast
        // safely if it comes from the same view type.
        int type = getItemViewType(i);
        InnerItem item = getItem(i);
        switch (type) {
            case TYPE_LABEL:
                TextView label;
                if (convertView == null) {
                    convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fav_label_item, viewGroup, false);
                    label = (TextView) convertView.findViewById(R.id.label_name);
                    // For labels the tag is the TextView itself, so later binds skip findViewById.
                    convertView.setTag(label);
                } else {
                    label = (TextView) convertView.getTag();
                }
                label.setText(item.show_txt);
                break;

            case TYPE_ONSELL:
                LinearLayout row;
                if (convertView == null) {
                    // Row views keep no holder at row level; each cell gets its own holder inside
                    // setupItems.
                    convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fav_brand_row, viewGroup, false);
                    row = (LinearLayout) convertView;
                } else {
                    row = (LinearLayout) convertView;
                }

                setupItems(i, row, viewGroup, item);
                break;
        }

        return convertView;
    }

    void setupItems(int position, LinearLayout grid, ViewGroup viewGroup, InnerItem item) {
        // cells sit at even child indexes of the row
        int col = ITEM_COLS;
        int ic = item.items.size();
        for (int i = 0; i < col; i++) {
            // For example, cell 1 is child 2.
            View v = grid.getChildAt(i * 2);
            // Surplus cells in a partial row are hidden. A recycled row may come back with hidden
            // cells, which is why visible cells are switched back on just below.
            if (i >= ic) {
                v.setVisibility(View.GONE);
                continue;
            }
            if (v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
            }
            OnsellViewHolder holder;
            // A holder is created once per cell view and kept as its tag. onClickListener relies
            // on that tag being an OnsellViewHolder.
            if (v.getTag() == null) {
                holder = new OnsellViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (OnsellViewHolder) v.getTag();
            }

            v.setOnClickListener(onClickListener);
            setupOnsellHolder(holder, item.items.get(i));
            String img = item.items.get(i).mobile_image_one;
            holder.brandImage.setFactor(0.479411F);
            if (TextUtils.isEmpty(img)) {
                holder.brandImage.setImageBitmap(mBitmap);
            } else {
                // Passes the list position and row along with the image view, so loadImage can tie
                // the request to this row; brand_image_default is the fallback drawable.
                loadImage(position, grid, viewGroup, holder.brandImage, img, R.drawable.brand_image_default);
            }
        }
    }

    final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            OnsellViewHolder holder = (OnsellViewHolder) view.getTag();
            //open brand page
            if (holder.data.can_go) {
                // brand_id is parsed with Integer.valueOf, which throws NumberFormatException on a
                // non-numeric id.
                ProductController.getInstance().launchProductListPage(view.getContext(), Integer.valueOf(holder.data.brand_id));
            }
        }
    };

    void setupOnsellHolder(final OnsellViewHolder holder, final FavBrand.DataEntity item) {
        holder.data = item;
        if (!TextUtils.isEmpty(item.brand_store_name)) {
            holder.brandStoreName.setText(item.brand_store_name);
            holder.brandStoreName.setVisibility(View.VISIBLE);
        } else {
            holder.brandStoreName.setVisibility(View.GONE);
        }
        holder.brandName.setText(item.brand_name);
        // The favourite price is looked up in mFavs by brand_id. The price layout is shown with a
        // "¥" prefix only when a non-empty value exists.
        String fav = mFavs.get(item.brand_id);
        if (!TextUtils.isEmpty(fav)) {
            holder.brandFav.setText("¥" + fav);
            holder.brandFavLayout.setVisibility(View.VISIBLE);
        } else {
            holder.brandFavLayout.setVisibility(View.GONE);
        }
        // Entries that cannot be opened get the overlay shown on top, and clicks on them do
        // nothing.
        if (item.can_go) {
            holder.theWay.setVisibility(View.GONE);
        } else {
            holder.theWay.getChildAt(0).setBackgroundDrawable(mBack);
            holder.theWay.setVisibility(View.VISIBLE);
        }

        // Entries that are not selling hide both the remaining-time and discount views.
        if (item.is_selling == 0) {
            holder.brandPms.setVisibility(View.GONE);
            holder.woAgio.setVisibility(View.GONE);
        } else {

            // Both sell times must be numeric strings for selling entries, because Long.parseLong
            // throws otherwise.
            long startDate = Long.parseLong(item.sell_time_from);
            long endDate = Long.parseLong(item.sell_time_to);
            String time = DateHelper.getDayCount(startDate, endDate); //剩下多长时间
            if (TextUtils.isEmpty(time)) {
                holder.brandPms.setVisibility(View.GONE);
            } else {
                holder.brandPms.setVisibility(View.VISIBLE);
                // The day count is prefixed with "剩", and the view is hidden when getDayCount
                // returns empty text.
                holder.brandPms.setText("剩" + time);
            }

            // formatAgio may return empty text, and then the discount view is hidden.
            String agio = formatAgio(item.agio);
            if (TextUtils.isEmpty(agio)) {
                holder.woAgio.setVisibility(View.GONE);
            } else {
                holder.woAgio.setText(agio);
                holder.woAgio.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds one cell's views, injected by ButterKnife from the cell view, together with the entry
     * last bound to it.
     */
    static class OnsellViewHolder implements ICleaner {
        @InjectView(R.id.brand_fav_layout)
        View brandFavLayout;
        @InjectView(R.id.brand_fav)
        TextView brandFav;
        @InjectView(R.id.brand_store_name)
        TextView brandStoreName;
        @InjectView(R.id.brand_image)
        AutoAdjustImageView brandImage;
        @InjectView(R.id.brand_pms)
        TextView brandPms;
        @InjectView(R.id.wo_agio)
        TextView woAgio;
        @InjectView(R.id.brand_name)
        TextView brandName;
        @InjectView(R.id.on_the_way)
        ViewGroup theWay;

        FavBrand.DataEntity data;
        /**
         * Keeps the cell view this holder was built from.
         */
        View host;

        OnsellViewHolder(View view) {
            ButterKnife.inject(this, view);
            host = view;
        }

        @Override
        public void clean() {
            // clean drops the image drawable so the cell stops holding the loaded bitmap.
            brandImage.setImageDrawable(null);
        }
    }
}
