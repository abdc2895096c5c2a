/*
 * List adapter for bound bank cards that draws each PayChannelResult with a bank-specific icon,
 * background and text colors, plus an unbind button. A static table, built once when the class
 * loads, maps each supported bank id to resource ids under five keys: icon, background,
 * title_color, num_color and unbind_color. getView fills in the name and card number, then looks
 * up the row's bank id in that table. An id missing from the table throws a NullPointerException,
 * which the try blocks catch and log, so those views keep whatever styling they already had.
 * Tapping unbind passes the row's item to the unBindListener.
 */
package com.synerel.hd.wallet.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.payment.model.response.PayChannelResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalletBindCardAdapter extends BaseAdapter{

	/**
	 * Static, so all instances share it after the static block fills it once; the outer key is a
	 * bank id and the inner map links style names to resource ids.
	 */
	private static HashMap<String, Map<String, Integer>> map = new HashMap<String, Map<String, Integer>>();
	/** 支持绑定银行的ID*/
	private static String[] bankIds = {"GDB", "BOC", "PAB", "SPDB", "CIB", "CMB", "CITIC", "ABC", "ICBC", "PSBC",
										"CMBC", "CEB", "HXB", "BCOM", "CCB"};
	static{
		// Each of the 15 ids has its own branch, so every entry holds all five keys. An id added
		// to bankIds without a branch would get an empty map, and unboxing its null values would
		// throw inside getView's try block.
		for(String id:bankIds){
			HashMap<String, Integer> imageMap = new HashMap<String, Integer>();
			// Two style sets recur. One is a black title, app_text_title numbers and blue unbind
			// text. The other is a white title, app_text_white_60 numbers and white unbind text.
			if("GDB".equals(id)){
				imageMap.put("icon", R.drawable.icon_gdb);
				imageMap.put("background", R.drawable.bg_gdb);
				imageMap.put("title_color", R.color.app_text_black);
				imageMap.put("num_color", R.color.app_text_title);
				imageMap.put("unbind_color", R.color.app_text_blue);
			}else if("ABC".equals(id)){
				imageMap.put("icon", R.drawable.icon_abc);
				imageMap.put("background", R.drawable.bg_abc);
				imageMap.put("title_color", R.color.app_text_white);
				imageMap.put("num_color", R.color.app_text_white_60);
				imageMap.put("unbind_color", R.color.app_text_white);
			}else if("ICBC".equals(id)){
				imageMap.put("icon", R.drawable.icon_icbc);
				imageMap.put("background", R.drawable.bg_icbc);
				imageMap.put("title_color", R.color.app_text_black);
				imageMap.put("num_color", R.color.app_text_title);
				imageMap.put("unbind_color", R.color.app_text_blue);
			}else if("CMB".equals(id)){
				imageMap.put("icon", R.drawable.icon_cmb);
				imageMap.put("background", R.drawable.bg_cmb);
				imageMap.put("title_color", R.color.app_text_black);
				imageMap.put("num_color", R.color.app_text_title);
				imageMap.put("unbind_color", R.color.app_text_blue);
			}else if("CCB".equals(id)){
				imageMap.put("icon", R.drawable.icon_ccb);
				imageMap.put("background", R.drawable.bg_ccb);
				imageMap.put("title_color", R.color.app_text_white);
				imageMap.put("num_color", R.color.app_text_white_60);
				imageMap.put("unbind_color", R.color.app_text_white);
			}else if("BOC".equals(id)){
				imageMap.put("icon", R.drawable.icon_boc);
				imageMap.put("background", R.drawable.bg_boc);
				imageMap.put("title_color", R.color.app_text_black);
				imageMap.put("num_color", R.color.app_text_title);
				imageMap.put("unbind_color", R.color.app_text_blue);
			}else if("PAB".equals(id)){
				imageMap.put("icon", R.drawable.icon_pab);
				imageMap.put("background", R.drawable.bg_pab);
				imageMap.put("title_color", R.color.app_text_white);
				imageMap.put("num_color", R.color.app_text_white_60);
				imageMap.put("unbind_color", R.color.app_text_white);
			}else if("SPDB".equals(id)){
				imageMap.put("icon", R.drawable.icon_spdb);
				imageMap.put("background", R.drawable.bg_spdb);
				imageMap.put("title_color", R.color.app_text_white);
				imageMap.put("num_color", R.color.app_text_white_60);
				imageMap.put("unbind_color", R.color.app_text_white);
			}else if("CIB".equals(id)){
				imageMap.put("icon", R.drawable.icon_cib);
				imageMap.put("background", R.drawable.bg_cib);
				imageMap.put("title_color", R.color.app_text_white);
				imageMap.put("num_color", R.color.app_text_white_60);
				imageMap.put("unbind_color", R.color.app_text_white);
			}else if("CITIC".equals(id)){
				imageMap.put("icon", R.drawable.icon_citic);
				imageMap.put("background", R.drawable.bg_citic);
				imageMap.put("title_color", R.color.app_text_black);
				imageMap.put("num_color", R.color.app_text_title);
				imageMap.put("unbind_color", R.color.app_text_blue);
			}else if("PSBC".equals(id)){
				imageMap.put("icon", R.drawable.icon_psbc);
				imageMap.put("background", R.drawable.bg_psbc);
				imageMap.put("title_color", R.color.app_text_white);
				imageMap.put("num_color", R.color.app_text_white_60);
				imageMap.put("unbind_color", R.color.app_text_white);
			}else if("CMBC".equals(id)){
				imageMap.put("icon", R.drawable.icon_cmbc);
				imageMap.put("background", R.drawable.bg_cmbc);
				imageMap.put("title_color", R.color.app_text_white);
				imageMap.put("num_color", R.color.app_text_white_60);
				imageMap.put("unbind_color", R.color.app_text_white);
			}else if("CEB".equals(id)){
				imageMap.put("icon", R.drawable.icon_ceb);
				imageMap.put("background", R.drawable.bg_ceb);
				imageMap.put("title_color", R.color.app_text_white);
				imageMap.put("num_color", R.color.app_text_white_60);
				imageMap.put("unbind_color", R.color.app_text_white);
			}else if("HXB".equals(id)){
				imageMap.put("icon", R.drawable.icon_hxb);
				imageMap.put("background", R.drawable.bg_hxb);
				imageMap.put("title_color", R.color.app_text_white);
				imageMap.put("num_color", R.color.app_text_white_60);
				imageMap.put("unbind_color", R.color.app_text_white);
			}else if("BCOM".equals(id)){
				imageMap.put("icon", R.drawable.icon_bcom);
				imageMap.put("background", R.drawable.bg_bcom);
				imageMap.put("title_color", R.color.app_text_white);
				imageMap.put("num_color", R.color.app_text_white_60);
				imageMap.put("unbind_color", R.color.app_text_white);
			}
			map.put(id, imageMap);
		}
	}
	
	public interface unBindListener{
		public void onCardUnBind(PayChannelResult data);
	}
	private Context context = null;
	/**
	 * The constructor replaces this empty list with its argument, and getCount calls size on it
	 * directly, so the argument must be non-null.
	 */
	private List<PayChannelResult> mDatas = new ArrayList<PayChannelResult>();
	private unBindListener listener;
	
	public WalletBindCardAdapter(Context context, List<PayChannelResult> datas, unBindListener listener){
		this.context = context;
		this.mDatas = datas;
		this.listener = listener;
		
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;
		// The first use of a row inflates it and stores a Holder in its tag; recycled rows reuse
		// that Holder.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.bank_card_item, null);
			holder = new Holder();
			holder.bgView = convertView.findViewById(R.id.bankItemLayOut);
			holder.iconIV = (ImageView) convertView.findViewById(R.id.bankCard_Img);
			holder.nameTV = (TextView) convertView.findViewById(R.id.bank_name);
			holder.cardHideTV = (TextView) convertView.findViewById(R.id.card_number_hide);
			holder.cardNumTV = (TextView) convertView.findViewById(R.id.card_number);
			holder.unBindTV = (TextView) convertView.findViewById(R.id.unbind_tv);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		holder.nameTV.setText(mDatas.get(position).getBank_name());
		holder.cardNumTV.setText(mDatas.get(position).getCard());
		
		setBankView(mDatas.get(position), holder.iconIV, holder.bgView);
		// The listener captures position and reads mDatas only when clicked, so it is set again on
		// each bind and the list must still hold that position at click time.
		holder.unBindTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onCardUnBind(mDatas.get(position));
			}
		});
		
        String bankId = mDatas.get(position).getBank_id();
        // If bankId has no entry, the first lookup throws and the catch skips the remaining
        // setTextColor calls, so a recycled row keeps the previous bank's colors.
        try{
            holder.nameTV.setTextColor(context.getResources().getColor(map.get(bankId).get("title_color")));
            holder.cardHideTV.setTextColor(context.getResources().getColor(map.get(bankId).get("num_color")));
            holder.cardNumTV.setTextColor(context.getResources().getColor(map.get(bankId).get("num_color")));
            holder.unBindTV.setTextColor(context.getResources().getColor(map.get(bankId).get("unbind_color")));    
        } catch (Exception e) {
            MyLog.error(WalletBindCardAdapter.class, "error", e);
            e.printStackTrace();
        }
		return convertView;
	}
	
	/**
	 * 给银行设置头像
	 * @param bean
	 * @param imageView
	 */
	public void setBankView(PayChannelResult bean, ImageView imageView, View bgView){
		// A null bean or image view makes this a no-op; a null bgView is not checked here, and the
		// exception it raises inside the try block is logged.
		if(bean == null || imageView == null){
			return;
		}
		
		try{
			String bankId = bean.getBank_id();
			// An unknown bank id throws during the icon lookup, before either setter runs, so both
			// views keep what they showed before.
			imageView.setImageResource(map.get(bankId).get("icon"));
			bgView.setBackgroundResource(map.get(bankId).get("background"));	
		} catch (Exception e) {
            MyLog.error(WalletBindCardAdapter.class, "error", e);
		}
	}
	
	/**
	 * Caches the six child views of a bank_card_item row so that recycled rows skip findViewById.
	 */
	class Holder{
	    /**银行卡背景*/
	    View bgView;
	    /**银行卡头像*/
	    ImageView iconIV;
	    /**银行名称*/
	    TextView nameTV;
	    /**尾号*/
	    TextView cardHideTV;
	    /**卡号后4位*/
	    TextView cardNumTV;
	    /**解绑按钮*/
	    TextView unBindTV;
	}

}
