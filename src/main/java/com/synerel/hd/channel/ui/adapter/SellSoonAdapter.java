/*
 * Feeds a list view of upcoming brand sales. initDatas flattens each sale slot into one header row
 * followed by rows of up to four brands, stored in mList, and getView inflates and binds one of
 * two row layouts per entry. Brand ids are also gathered into comma-joined batches. When a session
 * is logged in, each batch is sent to BrandController to fetch subscription flags, which land in
 * the shared subscribeStatus map and redraw the list. Each brand cell reads that map to style its
 * reminder button, and a click adds or cancels the subscription, updates the map and cell on
 * success, and logs a statistics event.
 */
package com.synerel.hd.channel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.channel.controller.BrandController;
import com.synerel.hd.channel.model.entity.SellSoonEntity;
import com.synerel.hd.channel.model.response.SellSoonResult;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.imagefactory.ImageUrlFactory;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.controller.WithLoginClickListener;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellSoonAdapter extends BaseAdapter {

    /**
     * View type of a sale-slot header row. Both type constants must stay within 0 to
     * getViewTypeCount() - 1, as the list view requires.
     */
    public static final int SPECIAL_ITEM = 1;

    public static final int NORMAL_ITEM = 0;

    /**
     * Flattened rows in display order: a header, then that slot's brand rows. Rebuilt from scratch
     * by each initDatas call.
     */
    private List<ItemData> mList = new ArrayList<ItemData>();

    /**
     * Brand id to subscribed flag, where a missing key counts as not subscribed. initDatas never
     * clears it, so flags from earlier loads and clicks remain.
     */
    private Map<String, Boolean> subscribeStatus = new HashMap<String, Boolean>();

    private Context mContext;

    LayoutInflater inflater;

    public SellSoonAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Merges a whole batch of flags returned by loadSubscribeStatus in initDatas.
     */
    public synchronized void addSubscribeStatus(Map<String, Boolean> status) {
        subscribeStatus.putAll(status);
    }

    /**
     * Records a successful subscribe click so later binds and clicks see the brand as subscribed.
     */
    public void addSubscribeStatus(String brand_id) {
        subscribeStatus.put(brand_id, true);
    }

    public void removeSubscribeStatus(String brand_id) {
        subscribeStatus.remove(brand_id);
    }

    /**
     * Rebuilds mList from the sale slots, stamps each brand with its ranks, and queues
     * subscription-status requests for every brand id. Calls on datas.size() and
     * getBrands().size(), so a null list or slot brand list throws.
     */
    public void initDatas(List<SellSoonResult.SellSoonList> datas) {
        mList.clear();

        // Number of ids in the current batch; a batch closes once it holds 200.
        int curEntity = 0;
        List<StringBuffer> sbArr = new ArrayList<StringBuffer>();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < datas.size(); i++) {
            SellSoonResult.SellSoonList point = datas.get(i);
            // Module rank is the 1-based slot position. Brand rank restarts at 1 in each slot.
            // Both are stored on the entity as strings for the click event.
            int moudleRank = i + 1;
            int rank = 1;
            mList.add(new ItemData(SPECIAL_ITEM, point.getNightFlag(), point.getTitle(), point.getC3_brand_status()));
            List<SellSoonEntity> list = new ArrayList<SellSoonEntity>();
            for (int j = 0; j < point.getBrands().size(); j++) {
                // Closes a full row before every fourth brand. With six brands, j=4 emits brands
                // 0-3, and the last-iteration check emits brands 4-5. A slot with no brands yields
                // only its header row.
                if (j != 0 && j % 4 == 0) {
                    mList.add(new ItemData(NORMAL_ITEM, list));
                    list = new ArrayList<SellSoonEntity>();
                }
                SellSoonEntity entity = point.getBrands().get(j);
                entity.setBrand_rank("" + rank);
                entity.setMoudle_rank("" + moudleRank);

                // With 450 ids, the 201st finds curEntity at 200, pushes the first batch and
                // starts a new one with curEntity reset to 1. The result is batches of 200, 200
                // and 50.
                if (curEntity < 200) {
                    // add to one sb
                    sb.append(entity.getBrand_id() + ",");
                    curEntity++;
                } else {
                    // add to sb arr
                    curEntity = 1;
                    sbArr.add(sb);
                    sb = new StringBuffer();
                    sb.append(entity.getBrand_id() + ",");
                }

                list.add(entity);
                rank++;
                // Emits the slot's final row, whether full or partial.
                if (j == point.getBrands().size() - 1) {
                    mList.add(new ItemData(NORMAL_ITEM, list));
                }
            }
        }

        // the last, partly filled batch
        if (sb.length() > 0) {
            sbArr.add(sb);
        }

        // Requests are made only with a logged-in session, one per batch. Each batch first drops
        // its trailing comma, so "a,b," is sent as "a,b".
        if (NewSessionController.getInstance().isLogin()) {
            for (StringBuffer stringBuffer : sbArr) {
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                BrandController.getInstance().loadSubscribeStatus(stringBuffer.toString(), new VipAPICallback() {

                    @Override
                    public void onSuccess(Object obj) {
                        super.onSuccess(obj);
                        // Responses may come back in any order. Each one merges its batch and
                        // redraws the whole list.
                        addSubscribeStatus((Map<String, Boolean>) obj);
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only the holder that matches the row's type is filled. The other stays null and is never
        // used.
        PointItemHolder pointItemHolder = null;
        GroupItemHolder groupItemHolder = null;

        if (convertView == null) {
            // Any type other than SPECIAL_ITEM or NORMAL_ITEM leaves both holders null.
            if (getItemViewType(position) == SPECIAL_ITEM) {
                pointItemHolder = new PointItemHolder();
                convertView = inflater.inflate(R.layout.sell_soon_point_item, parent, false);
                pointItemHolder.tvSellDate = (TextView) convertView.findViewById(R.id.sell_date_tv);
                pointItemHolder.tvSellTime = (TextView) convertView.findViewById(R.id.sell_time_tv);
                pointItemHolder.tvSubscribePrompt = (TextView) convertView.findViewById(R.id.subscribe_prompt_tv);
                convertView.setTag(pointItemHolder);
            } else if (getItemViewType(position) == NORMAL_ITEM) {
                convertView = inflater.inflate(R.layout.sell_soon_group_item, parent, false);
                groupItemHolder = new GroupItemHolder(convertView);
                convertView.setTag(groupItemHolder);
            }
        } else {
            if (getItemViewType(position) == SPECIAL_ITEM) {
                pointItemHolder = (PointItemHolder) convertView.getTag();
            } else if (getItemViewType(position) == NORMAL_ITEM) {
                groupItemHolder = (GroupItemHolder) convertView.getTag();
            }
        }

        // Binds on every call, so a recycled view never shows data from its earlier position.
        if (getItemViewType(position) == SPECIAL_ITEM) {
            initPointItem(position, pointItemHolder);
        } else if (getItemViewType(position) == NORMAL_ITEM) {
            initGroupItem(position, groupItemHolder);
        }

        return convertView;
    }

    /**
     * Fills a header row with the slot title and a label made of a time part plus a sale-kind
     * part.
     */
    public void initPointItem(int position, PointItemHolder pointItemHolder) {
        ItemData item = mList.get(position);
        pointItemHolder.tvSellDate.setText(item.title);

        StringBuffer sb = new StringBuffer();
        // A nightFlag of 0 or 1 picks one of two time labels; any other value adds no time part.
        if (item.nightFlag == 0) {
            sb.append("上午10:00");
        } else if (item.nightFlag == 1) {
            sb.append("晚上8:00");
        }
        // A positive c3_brand_status selects the priority-purchase wording. Zero or below selects
        // the plain sale wording.
        if (item.c3_brand_status > 0) {
            sb.append("优先购");
        } else {
            sb.append("开售");
        }
        // Shows the prompt only on row 0, which is the first slot's header whenever the data is
        // non-empty.
        if (position == 0) {
            pointItemHolder.tvSubscribePrompt.setVisibility(View.VISIBLE);
        } else {
            pointItemHolder.tvSubscribePrompt.setVisibility(View.GONE);
        }
        pointItemHolder.tvSellTime.setText(sb);
    }

    /**
     * Binds up to four brand cells. Rows built by initDatas never hold more than four entities, so
     * the switch covers them all.
     */
    public void initGroupItem(int position, GroupItemHolder groupItemHolder) {
        ItemData data = mList.get(position);
        if (data.list != null && data.list.size() > 0) {
            List<SellSoonEntity> itemArr = data.list;
            // Hides all four cells first, so a recycled row keeps no stale brands. INVISIBLE keeps
            // the layout space, so a row of two leaves two blank slots.
            groupItemHolder.itemHolder_1.item.setVisibility(View.INVISIBLE);
            groupItemHolder.itemHolder_2.item.setVisibility(View.INVISIBLE);
            groupItemHolder.itemHolder_3.item.setVisibility(View.INVISIBLE);
            groupItemHolder.itemHolder_4.item.setVisibility(View.INVISIBLE);
            for (int i = 0; i < itemArr.size(); i++) {
                SellSoonEntity entity = itemArr.get(i);
                switch (i) {
                    case 0:
                        initItemHolder(groupItemHolder.itemHolder_1, entity);
                        break;
                    case 1:
                        initItemHolder(groupItemHolder.itemHolder_2, entity);
                        break;
                    case 2:
                        initItemHolder(groupItemHolder.itemHolder_3, entity);
                        break;
                    case 3:
                        initItemHolder(groupItemHolder.itemHolder_4, entity);
                        break;
                }
            }
        }
    }

    /**
     * Binds one brand cell: name, image, reminder button style, and a click handler that toggles
     * the subscription.
     */
    public void initItemHolder(final ItemHolder itemHolder, final SellSoonEntity entity) {
        itemHolder.item.setVisibility(View.VISIBLE);
        itemHolder.tvItemName.setText(entity.getBrand_name());
        String mobileImgUrl = ImageUrlFactory.notify(entity.getMobile_image_two(), 0);
        // Keeps only the part before the first "@". The URL must contain "@", otherwise
        // substring(0, -1) throws StringIndexOutOfBoundsException.
        mobileImgUrl = mobileImgUrl.substring(0, mobileImgUrl.indexOf("@"));
        itemHolder.ivItemImg.setAspectRatio(1.080f);
        ImageUtilWrapper.loadImage(itemHolder.ivItemImg, mobileImgUrl, "");

        // The null check before unboxing makes a brand missing from the map read as false rather
        // than throwing.
        Boolean isSubscribe = subscribeStatus.get(entity.getBrand_id()) != null && subscribeStatus.get(entity.getBrand_id());
        setStatus(isSubscribe, itemHolder);

        itemHolder.item.setOnClickListener(new WithLoginClickListener() {

            @Override
            public void doWork(View v) {
                SimpleProgressDialog.show(mContext);

                String forMat;

                // Reads the map at click time rather than the value captured at bind. This
                // reflects any change made since, such as a batch result or an earlier click.
                if (subscribeStatus.get(entity.getBrand_id()) != null && subscribeStatus.get(entity.getBrand_id())) {
                    // btn_type 0 marks a cancel. The payload also carries the module and brand
                    // ranks set in initDatas.
                    forMat = "{\"btn_type\":\"0\",\"brand_id\":\"" + entity.getBrand_id() +
                            "\",\"moudle_rank\":\"" + entity.getMoudle_rank() +
                            "\",\"brand_rank\":\"" + entity.getBrand_rank() +
                            "\"}";
                    BrandController.getInstance().cancelSubscribe(entity.getBrand_id(), new VipAPICallback() {

                        @Override
                        public void onSuccess(Object obj) {
                            super.onSuccess(obj);
                            // On success the map and this cell are updated directly; the rest of
                            // the list is not redrawn.
                            removeSubscribeStatus(entity.getBrand_id());
                            setStatus(false, itemHolder);
                            SimpleProgressDialog.dismiss();
                            ToastUtils.showToast(R.string.subscribe_cancel);
                        }

                        @Override
                        public void onFailed(AjaxStatus paramAjaxStatus) {
                            super.onFailed(paramAjaxStatus);
                            SimpleProgressDialog.dismiss();
                            ToastUtils.showToast(R.string.subscribe_fail);
                        }

                    });
                } else {
                    // btn_type 1 marks a subscribe.
                    forMat = "{\"btn_type\":\"1\",\"brand_id\":\"" + entity.getBrand_id() +
                            "\",\"moudle_rank\":\"" + entity.getMoudle_rank() +
                            "\",\"brand_rank\":\"" + entity.getBrand_rank() +
                            "\"}";
                    BrandController.getInstance().addSubscribe(entity.getBrand_id(), new VipAPICallback() {

                        @Override
                        public void onSuccess(Object obj) {
                            super.onSuccess(obj);
                            addSubscribeStatus(entity.getBrand_id());
                            setStatus(true, itemHolder);
                            SimpleProgressDialog.dismiss();
                            ToastUtils.showToast(R.string.subscribe_add);
                        }

                        @Override
                        public void onFailed(AjaxStatus paramAjaxStatus) {
                            super.onFailed(paramAjaxStatus);
                            SimpleProgressDialog.dismiss();
                            ToastUtils.showToast(R.string.subscribe_fail);
                        }

                    });
                }


                // The event is logged as soon as the request is sent, so it is recorded whether
                // the request later succeeds or fails.
                CpEvent event = new CpEvent("active_te_selling_remind");
                CpEvent.start(event);
                CpEvent.property(event, forMat);
                CpEvent.end(event);

            }
        });
    }

    /**
     * Switches a cell between its subscribed look (grey text, dark outline, mark shown) and its
     * unsubscribed look (main colour, violet outline, mark hidden).
     */
    public void setStatus(boolean isSubscribe, ItemHolder itemHolder) {
        if (isSubscribe) {
            itemHolder.tvItemText.setText("已设置提醒");
            itemHolder.tvItemText.setTextColor(mContext.getResources().getColor(R.color.deep_gray));
            itemHolder.llItemButton.setBackgroundResource(R.drawable.btn_line_dark_normal);
            itemHolder.ivItemMark.setVisibility(View.VISIBLE);
        } else {
            itemHolder.tvItemText.setText("开售提醒");
            itemHolder.tvItemText.setTextColor(mContext.getResources().getColor(R.color.app_color_main));
            itemHolder.llItemButton.setBackgroundResource(R.drawable.btn_line_violet_normal);
            itemHolder.ivItemMark.setVisibility(View.GONE);
        }
    }

    /**
     * One list row: header fields are used for SPECIAL_ITEM rows, and list holds the brands for
     * NORMAL_ITEM rows.
     */
    public class ItemData {
        public int type;
        public int nightFlag;
        public String title;
        public int c3_brand_status;


        List<SellSoonEntity> list;

        public ItemData(int normalItem, int nightFlag, String title, int c3_brand_status) {
            super();
            this.type = normalItem;
            this.nightFlag = nightFlag;
            this.title = title;
            this.c3_brand_status = c3_brand_status;
        }

        /**
         * type is not assigned here, so it keeps its default 0, which is the NORMAL_ITEM value.
         */
        public ItemData(int type, List<SellSoonEntity> list) {
            this.list = list;
        }

    }

    /**
     * Holds the four brand cells of a group row, found by their fixed ids in the inflated layout.
     */
    public class GroupItemHolder {

        ItemHolder itemHolder_1;
        ItemHolder itemHolder_2;
        ItemHolder itemHolder_3;
        ItemHolder itemHolder_4;

        public GroupItemHolder(View convertView) {
            itemHolder_1 = new ItemHolder((LinearLayout) convertView.findViewById(R.id.view_item_1));
            itemHolder_2 = new ItemHolder((LinearLayout) convertView.findViewById(R.id.view_item_2));
            itemHolder_3 = new ItemHolder((LinearLayout) convertView.findViewById(R.id.view_item_3));
            itemHolder_4 = new ItemHolder((LinearLayout) convertView.findViewById(R.id.view_item_4));
        }
    }

    public class PointItemHolder {

        TextView tvSellDate;

        TextView tvSellTime;

        TextView tvSubscribePrompt;

    }

    /**
     * Looks up the views of one brand cell within its container layout; item is the container
     * whose visibility and click handler are set per bind.
     */
    public class ItemHolder {
        LinearLayout item;
        SimpleDraweeView ivItemImg;
        TextView tvItemName;
        TextView tvItemText;
        LinearLayout llItemButton;
        ImageView ivItemMark;

        public ItemHolder(LinearLayout item) {
            this.item = item;
            this.ivItemImg = (SimpleDraweeView) item.findViewById(R.id.item_img_iv);
            this.tvItemName = (TextView) item.findViewById(R.id.item_name_tv);
            this.tvItemText = (TextView) item.findViewById(R.id.item_text_tv);
            this.llItemButton = (LinearLayout) item.findViewById(R.id.item_button_ll);
            this.ivItemMark = (ImageView) item.findViewById(R.id.item_mark_iv);
        }
    }
}
