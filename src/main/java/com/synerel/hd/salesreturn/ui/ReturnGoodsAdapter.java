/*
 * Shows the goods of a return order as list rows, each with product details, a quantity selector
 * bounded from 1 to the goods' amount, and a checkbox that marks the row for return. Tapping an
 * unchecked row opens a reason dialog, and choosing a reason stores a ReasonInfo in map under the
 * row position; tapping a checked row removes that entry. numMap keeps each row's chosen count
 * across view recycling, and quantity changes also update the amount of an entry already in map.
 * The string getters join one field of every entry in map, in ascending position order, so the
 * n-th item of each joined string describes the same goods. Selection changes are reported through
 * ChooseCallback.
 */
package com.synerel.hd.salesreturn.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.cart.ui.widght.VariableTextView;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.salesreturn.model.Goods;
import com.synerel.hd.salesreturn.model.ReturnReason;

import java.util.List;
import java.util.TreeMap;

public class ReturnGoodsAdapter extends BaseAdapter {
    /**
     * Prefix joined with Goods.getSmall_image() to form the image address loaded into each row.
     */
    public static String CART_PRODUCT_URL_PREV = "http://images.example/upload/merchandise/";

    List<Goods> list;
    LayoutInflater inflater;
    Context mContext;
    /**
     * Called after a reason is chosen, and after a deselection that still leaves at least one row
     * selected.
     */
    ChooseCallback chooseCallback;

    public interface ChooseCallback{
        void callback();
    }

    /**
     * Selected rows keyed by list position; a key's presence is what makes a row's checkbox
     * checked on rebind. Being a TreeMap, values() iterates by ascending position, which keeps
     * every joined getter string in the same order.
     */
    TreeMap<Integer,ReasonInfo> map = new TreeMap<Integer,ReasonInfo>();

    /** Count last chosen in the selector for each row position, selected or not. */
    TreeMap<Integer,Integer> numMap = new TreeMap<Integer,Integer>();

    public ReturnGoodsAdapter(Context context,List<Goods>list,ChooseCallback chooseCallback) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.chooseCallback = chooseCallback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the ViewHolder stored in the recycled view's tag, but always calls initViewHolder,
     * because a recycled view still shows the previous row's texts, checkbox state and listeners.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.return_product_item, null);
            viewHolder = new ViewHolder();
            viewHolder.orderProduct_IV = (SimpleDraweeView) convertView.findViewById(R.id.order_product_iv);
            viewHolder.orderProductName_TV = (TextView) convertView.findViewById(R.id.order_product_name_tv);
            viewHolder.orderProductBrand_TV = (TextView) convertView.findViewById(R.id.order_product_brand_tv);
            viewHolder.orderProductSize_TV = (TextView) convertView.findViewById(R.id.order_product_size_tv);
            viewHolder.orderProductPrice_TV = (TextView) convertView.findViewById(R.id.order_product_price_tv);
            viewHolder.returnGoods_CB = (CheckBox) convertView.findViewById(R.id.return_goods_cb);
            viewHolder.returnReasonLayout = convertView.findViewById(R.id.return_reason_layout);
            viewHolder.returnReasonText = (TextView) convertView.findViewById(R.id.return_reason_text);
            viewHolder.return_num_variabletextview = (VariableTextView) convertView.findViewById(R.id.return_number_variabletextview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        initViewHolder(convertView, position, viewHolder);
        return convertView;
    }

    /**
     * Joins good_id of every selected row with commas and drops the trailing comma with substring:
     * positions 0 and 2 with ids 11 and 37 give "11,37". It returns null rather than "" when
     * nothing is selected, and the other getters follow the same pattern.
     */
    public String getGood_ids(){
        if (map.size()>0){
            String good_ids  = "";
            for (ReasonInfo reasonInfo:map.values()) {
                good_ids += reasonInfo.good_id +",";
            }
            return good_ids.substring(0,good_ids.length()-1);
        }else{
            return null;
        }
    }

    public String getCat_ids(){
        if (map.size()>0){
            String good_ids  = "";
            for (ReasonInfo reasonInfo:map.values()) {
                good_ids += reasonInfo.cat_id +",";
            }
            return good_ids.substring(0,good_ids.length()-1);
        }else{
            return null;
        }
    }

    /**
     * The amounts are those recorded at selection time or updated later by the plus and minus
     * callbacks, not the goods' full amount.
     */
    public String getGood_amount(){
        if (map.size()>0){
            String good_amount  = "";
            for (ReasonInfo reasonInfo:map.values()) {
                good_amount += reasonInfo.good_amount +",";
            }
            return good_amount.substring(0,good_amount.length()-1);
        }else{
            return null;
        }

    }

    public String getReason_ids(){
        if (map.size()>0){
            String reason_ids  = "";
            for (ReasonInfo reasonInfo:map.values()) {
                reason_ids += reasonInfo.reason_id +",";
            }
            return reason_ids.substring(0,reason_ids.length()-1);
        }else{
            return null;
        }
    }

    public String getSize_ids(){
        if (map.size()>0){
            String size_ids  = "";
            for (ReasonInfo reasonInfo:map.values()) {
                size_ids += reasonInfo.size_id +",";
            }
            return size_ids.substring(0,size_ids.length()-1);
        }else{
            return null;
        }
    }

    public String getReasons(){
        if (map.size()>0){
            String  reasons = "";
            for (ReasonInfo reasonInfo : map.values()){
                reasons += reasonInfo.reason + ",";
            }
            return reasons.substring(0,reasons.length()-1);
        }else{
            return null;
        }
    }

    /**
     * One selected row's submission values. Each field starts as "", so a field that is never set
     * still takes its slot between commas and keeps the joined strings aligned.
     */
    private class ReasonInfo{
        String good_id = "";
        String good_amount ="";
        String reason_id = "";
        String size_id = "";
        String reason = "";
        String cat_id = "";
    }

    /**
     * Rebinds every view and replaces every listener for this position. The listeners capture
     * position, goods and totalNum as finals, so they must be set again on each bind.
     */
    private void initViewHolder(View convertView, final int position, final ViewHolder viewHolder) {
        if (list.size() > position) {
            final Goods goods = list.get(position);
            if (goods != null) {
                String price;
                viewHolder.orderProductName_TV.setText(goods.getName());
                viewHolder.orderProductBrand_TV.setText("["+ goods.getBrand_name() +"]");
                viewHolder.orderProductSize_TV.setText(goods.getSize_name());
                price = mContext.getString(R.string.cart_money).replace("%s",goods.getPrice());
                viewHolder.orderProductPrice_TV.setText(price);
                // The goods' amount must be an integer string; it becomes the selector's upper
                // bound.
                final int totalNum = Integer.parseInt(goods.getAmount());
                Integer chosenNum = numMap.get(position);
                // With no remembered count the selector starts at the full amount: an amount of 3
                // shows 3 until the user changes it, after which numMap holds the new value.
                viewHolder.return_num_variabletextview.setSlection(1,totalNum,chosenNum != null ? chosenNum : totalNum);
                viewHolder.return_num_variabletextview.setOnNumChangeMinus(new VariableTextView.OnNumChangeMinus() {
                    @Override
                    public void Minus(int num) {
                        // Records the count in numMap even when the row is not selected, so a
                        // later selection and later rebinds keep it.
                        viewHolder.return_num_variabletextview.setSlection(1,totalNum,num);
                        numMap.put(position, num);
                        if(map.containsKey(position)){
                            ReasonInfo reasonInfo = map.get(position);
                            reasonInfo.good_amount = num + "";
                        }
                    }
                });
                viewHolder.return_num_variabletextview.setOnNumChangePlus(new VariableTextView.OnNumChangePlus() {
                    @Override
                    public void Plus(int num) {
                        viewHolder.return_num_variabletextview.setSlection(1,totalNum,num);
                        numMap.put(position, num);
                        if(map.containsKey(position)){
                            ReasonInfo reasonInfo = map.get(position);
                            reasonInfo.good_amount = num + "";
                        }
                    }
                });

                // Checkbox state and reason text come from map, not from the recycled view, so a
                // reused view cannot keep another row's selection.
                if(map.containsKey(position)){
                    viewHolder.returnGoods_CB.setChecked(true);
                    // Shows the stored reason text after the fixed label string.
                    viewHolder.returnReasonText.setText(mContext.getString(R.string.return_back_reason_text) + map.get(position).reason);
                    viewHolder.returnReasonLayout.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.returnGoods_CB.setChecked(false);
                    viewHolder.returnReasonLayout.setVisibility(View.GONE);
                }
                String image = CART_PRODUCT_URL_PREV + goods.getSmall_image();
                ImageUtilWrapper.loadImage(viewHolder.orderProduct_IV,
                        image, "");

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox itself acts as the row's toggle state; the whole row view
                        // handles the click.
                        if(viewHolder.returnGoods_CB.isChecked()){
                            viewHolder.returnGoods_CB.setChecked(false);
                            viewHolder.returnReasonLayout.setVisibility(View.GONE);
                            map.remove(position);
                            // Deselecting the last selected row does not notify the callback, so
                            // the listener is not told that the selection became empty.
                            if(map.size()!=0){
                                chooseCallback.callback();
                            }
                        }else{
                            // The row is marked selected only inside the dialog's reason callback,
                            // so the dialog alone does not add anything to map.
                            ReturnReasonDialog dialog = new ReturnReasonDialog(mContext, goods.getReason(), new ReturnReasonDialog.ReasonCallback() {
                                @Override
                                public void callback(ReturnReason returnReason) {
                                    ReasonInfo reasonInfo = new ReasonInfo();
                                    // Reads the amount from the selector at the moment of
                                    // selection; later plus and minus taps update it through the
                                    // map entry.
                                    reasonInfo.good_amount = viewHolder.return_num_variabletextview.getNum()+ "" ;
                                    reasonInfo.size_id = goods.getSize_id();
                                    reasonInfo.good_id = goods.getGoods_id();
                                    reasonInfo.cat_id = goods.getCat_id();
                                    reasonInfo.reason_id = returnReason.getId()+"" ;
                                    reasonInfo.reason = returnReason.getReason();
                                    // Putting under an existing position replaces that entry, so
                                    // one row never has more than one ReasonInfo.
                                    map.put(position,reasonInfo);
                                    viewHolder.returnGoods_CB.setChecked(true);
                                    viewHolder.returnReasonText.setText(mContext.getString(R.string.return_back_reason_text) + returnReason.getReason());
                                    viewHolder.returnReasonLayout.setVisibility(View.VISIBLE);
                                    chooseCallback.callback();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }

        }
    }

    private class ViewHolder {
        public SimpleDraweeView orderProduct_IV;
        public TextView orderProductName_TV;
        public TextView orderProductBrand_TV;
        public TextView orderProductSize_TV;
        public TextView orderProductPrice_TV;
        public CheckBox returnGoods_CB;
        public View returnReasonLayout;
        public TextView returnReasonText;
        public VariableTextView return_num_variabletextview;

    }
}
