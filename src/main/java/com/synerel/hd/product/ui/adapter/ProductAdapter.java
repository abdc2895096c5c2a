/*
 * Binds a list of Product entries into product_list_item rows showing name, prices, discount, a
 * sold-out label, an optional promotion strip and, in pre-heat mode, a favourite icon. mFavMap,
 * keyed by product id, decides which icon each row shows. A tap on the icon reaches
 * startFavForSku, which fetches the product's SKU stock and hands it to realFav. realFav then
 * either asks FavPresenter to delete or add the favourite, or opens FavProductDialog when several
 * SKUs must be chosen from. The presenter reports back through setData(int, Object) and the dialog
 * through dismissListener; both update mFavMap and refresh the list.
 */
package com.synerel.hd.product.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.controller.WithLoginClickListener;
import com.synerel.hd.product.model.entity.Product;
import com.synerel.hd.product.model.entity.SkuStock;
import com.synerel.hd.product.model.response.GoodFavAddResult;
import com.synerel.hd.product.ui.activity.FavProductDialog;
import com.synerel.hd.product.ui.view.AutoResizeImageView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;

public class ProductAdapter extends BaseAdapter implements FavPresenter.IFavView {
	/**************************
	// 是否是预热
	 **************************/
	private String mBrandId;
	/**
	 * When true, every bound row shows the favourite control; it is only set, together with the
	 * presenter, in setPreHeat.
	 */
	private boolean mPreHeat;
	private FavPresenter mPresenter;
	/**
	 * Product id to favourite state; a missing key is treated as not favourite, and setFavMap
	 * replaces the whole map rather than merging.
	 */
	private ArrayMap<String,Boolean> mFavMap = new ArrayMap<String,Boolean>();
	private ArrayMap<String, ArrayList<SkuStock>> mSkuMap = new ArrayMap<String, ArrayList<SkuStock>>();
	/**
	 * The presenter is created only when preHeat is true, and favourite rows only appear in that
	 * mode. No refresh is triggered here, so rows already drawn keep their old favourite
	 * visibility until the next notifyDataSetChanged.
	 */
	public void setPreHeat(String brandId, boolean preHeat) {
		mBrandId = brandId;
		mPreHeat = preHeat;
		if (preHeat) {
			mPresenter = new FavPresenter(this);
		}
	}
	/**************************
	// 是否是预热
	 **************************/
	
	private LayoutInflater mLayoutInflater;
	private ArrayList<Product> mData;
	private Context mContext;
	public ProductAdapter(Context ctx) {
		super();
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
	}
	
	/**
	 * Keeps the caller's list reference and redraws; a null list makes getCount return 0.
	 */
	public void setData(ArrayList<Product> data) {
		mData = data;
		this.notifyDataSetChanged();
	}
	/**
	 * Icon type to image URL, read by showSpecialPriceIfNeed; setting it does not redraw existing
	 * rows.
	 */
	public void setIconUrlMap(ArrayMap<String, String> iconUrlMap) {
		mIconUrlMap = iconUrlMap;
	}
	public void setFavMap(ArrayMap<String,Boolean> map) {
		mFavMap = map;
		this.notifyDataSetChanged();
	}
	public void addFavItem(String productId, boolean fav) {
		mFavMap.put(productId, fav);
		this.notifyDataSetChanged();
	}
	private ArrayMap<String, String> mIconUrlMap;
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Product getItem(int position) {
		// Out-of-range or null-data positions return null, which getView logs instead of binding.
		return mData != null && position < mData.size() && position >= 0 ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable across setData calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A fresh row is inflated and its views looked up once; recycled rows reuse the ViewHolder
		// stored in the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.product_list_item,
					parent, false);
			vh = new ViewHolder();
			vh.product_image = (AutoResizeImageView) convertView.findViewById(R.id.product_item_image);
			vh.product_sale_out = (TextView) convertView.findViewById(R.id.product_sale_out_image);
			vh.product_name = (TextView) convertView.findViewById(R.id.product_item_name);
			vh.product_vip_price = (TextView) convertView.findViewById(R.id.product_item_vip_price);
			vh.product_market_price = (TextView) convertView.findViewById(R.id.product_item_market_price);
			vh.product_agio = (TextView) convertView.findViewById(R.id.product_item_agio);
			vh.special_layout = convertView.findViewById(R.id.special_layout);
			vh.special_icon = (SimpleDraweeView) convertView.findViewById(R.id.special_icon);
			vh.save_price = (TextView) convertView.findViewById(R.id.save_price);
			vh.fav_layout = convertView.findViewById(R.id.product_fav_layout);
			vh.fav = (ImageView)convertView.findViewById(R.id.product_fav);
			
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		Product product = this.getItem(position);
		//是不是预热
		if (product != null && vh != null) {
			showVipBaseInfo(vh, product);
			showSpecialPriceIfNeed(vh, product);

			String url = product.small_image;
			loadImage(position, convertView, parent, url, vh.product_image);
			// The favourite icon and visibility are set on every bind because a recycled row still
			// carries the previous product's state.
			if (mPreHeat) {
				// The null check avoids unboxing a null Boolean for products not yet in the map.
				if (mFavMap.get(product.product_id) != null && mFavMap.get(product.product_id)) {
					vh.fav.setImageResource(R.drawable.icon_my_fav_has);
				}else {
					vh.fav.setImageResource(R.drawable.icon_fav_product);

				}
				// The tag carries the product so the single shared listener knows which row was
				// tapped.
				vh.fav.setTag(product);
				vh.fav.setOnClickListener(favClick);
				vh.fav_layout.setVisibility(View.VISIBLE);
			}else {
				vh.fav_layout.setVisibility(View.GONE);
			}
		} else {
			Log.e("pa", "never can go here:" + (product == null) + ", " + (vh == null));
		}

		return convertView;
	}

	/**
	 * One listener serves all rows; WithLoginClickListener calls doWork, which reads the product
	 * stored in the view tag by getView.
	 */
	private final View.OnClickListener favClick = new WithLoginClickListener() {
		@Override
		public void doWork(View v) {
			Product product = (Product) v.getTag();
			startFavForSku(product);
		}
	};
	/**
	 * A progress dialog covers the SKU stock request and is dismissed on both failure and success;
	 * on failure nothing else happens.
	 */
	private void startFavForSku(final Product product) {
		SimpleProgressDialog.show(mContext);
		ProductController.getInstance().requestSkuStock(product.product_id, new VipAPICallback() {
			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				SimpleProgressDialog.dismiss();
			}
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				SimpleProgressDialog.dismiss();
				ArrayList<SkuStock> stocks  = (ArrayList<SkuStock>) data;
				realFav(product, stocks);
			}
		});
	}
	
	/**
	 * Deleting sends one SKU id or all ids joined by commas; adding goes straight to the presenter
	 * for a single SKU, otherwise FavProductDialog lets the user pick. mFavMap is not touched
	 * here; it changes only when the presenter callback or the dialog dismissal reports back.
	 */
	void realFav(Product product, ArrayList<SkuStock> stocks) {
		Boolean isfav = mFavMap.get(product.product_id);
		// A product absent from mFavMap counts as not favourite.
		isfav = isfav == null ? false :isfav.booleanValue();
		if (isfav) {
			if (stocks.size() == 1) {
				mPresenter.requestDelGoodFav(stocks.get(0).sku_id, product.product_id);
			}else {
				StringBuilder sb = new StringBuilder();
				for (SkuStock stock : stocks) {
					sb.append(stock.sku_id + ",");
				}
				// Drops the trailing comma: SKU ids "a" and "b" build "a,b," and become "a,b".
				sb.deleteCharAt(sb.length() - 1);
				mPresenter.requestDelGoodFav(sb.toString(), product.product_id);
			}
			CpEvent.trig("active_goods_like_cancel", product.product_id);
		}else {
			if (stocks.size() == 1) {
				mPresenter.requestAddGoodFavEx(mBrandId, product.product_id, stocks.get(0).sku_id);
			// The event value joins product and SKU ids with an underscore, e.g. "p1_s9".
			CpEvent.trig("active_goods_like", product.product_id + "_" + stocks.get(0).sku_id);
			}else {
				FavProductDialog dialog = new FavProductDialog(mContext);
				dialog.setData(mBrandId, product, stocks);
				dialog.setOnDismissListener(dismissListener);
				dialog.show();
			}
		}
	}

	/**
	 * Marks the product favourite only if the dialog reports any favourite; it never resets an
	 * existing entry to false.
	 */
	final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			FavProductDialog d = (FavProductDialog)dialog;
			if (d.isAnyFav()) {
				mFavMap.put(d.productId(), true);
				notifyDataSetChanged();
			}
		}
	};
	
	@Override
	public void setData(int fav, Object data) {
		// GOOD_FAV_ADD delivers a GoodFavAddResult whose arg is used as the product id key.
		// GOOD_FAV_DEL delivers the product id itself as a String.
		if (fav == FavPresenter.GOOD_FAV_ADD) {
			GoodFavAddResult result = (GoodFavAddResult) data;
			mFavMap.put(result.arg, true);
			this.notifyDataSetChanged();
		}else if (fav == FavPresenter.GOOD_FAV_DEL) {
			String id = (String) data;
			mFavMap.put(id, false);
			this.notifyDataSetChanged();
		}
	}
	@Override
	public void onError(int fav, AjaxStatus status) {
	}
	@Override
	public boolean isDestroy() {
		return mContext instanceof Activity ? ((Activity)mContext).isFinishing() : false;
	}

	
	/*********************************
	// 默认
	 *********************************/
	private static class ViewHolder {
		public AutoResizeImageView product_image;
		public TextView product_sale_out;
		public TextView product_name;
		public TextView product_vip_price;
		public TextView product_market_price;
		public TextView product_agio;
		// 满赠等特价
		public View special_layout;
		public SimpleDraweeView special_icon;
		public TextView save_price;
		
		public View fav_layout;
		public ImageView fav;
	}
	
	/**
	 * Three cases in priority order: an icon message with an icon type shows the gradient strip,
	 * the mapped icon if known, and the message plus price (message "X", price "30" gives "X￥30");
	 * otherwise sale price tips show on half-transparent black with no icon; otherwise the strip
	 * is hidden.
	 */
	private void showSpecialPriceIfNeed(ViewHolder vh, Product product) {
		if (!TextUtils.isEmpty(product.getIcon_msg())
				&& !TextUtils.isEmpty(product.getIcon_type())) {
			vh.special_layout.setVisibility(View.VISIBLE);
			vh.special_layout.setBackgroundResource(R.drawable.gradin_bkg);
			if (mIconUrlMap != null && mIconUrlMap.containsKey(product.getIcon_type())) {
				vh.special_icon.setVisibility(View.VISIBLE);
				ImageUtilWrapper.loadImage(vh.special_icon, mIconUrlMap.get(product.getIcon_type()), null);
			} else {
				vh.special_icon.setVisibility(View.GONE);
			}
			
			String price = product.getSpecial_price();
			
			if (!TextUtils.isEmpty(price)) {
				vh.save_price.setText(product.getIcon_msg() + "￥" +  price);
			} else {
				vh.save_price.setText(product.getIcon_msg());
			}
		} else if (!TextUtils.isEmpty(product.getSale_price_tips())) {
			vh.special_layout.setVisibility(View.VISIBLE);
			vh.special_layout.setBackgroundColor(0x80000000);
			
			vh.special_icon.setVisibility(View.GONE);
			vh.save_price.setText(product.getSale_price_tips());
		} else {
			vh.special_layout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * The market price is hidden when empty or equal to the vip price, so a struck-through price
	 * only appears when it differs.
	 */
	private void showVipBaseInfo(ViewHolder vh, Product product) {
		vh.product_name.setText(product.product_name);
		if (TextUtils.isEmpty(product.getVipshop_price())) {
			vh.product_vip_price.setVisibility(View.GONE);
		} else {
			vh.product_vip_price.setVisibility(View.VISIBLE);
			vh.product_vip_price.setText("￥" + product.getVipshop_price());
		}
		if (TextUtils.isEmpty(product.getMarket_price()) || product.getMarket_price().equals(product.getVipshop_price())) {
			vh.product_market_price.setVisibility(View.GONE);
		} else {
			vh.product_market_price.setVisibility(View.VISIBLE);
			vh.product_market_price.setText(StringHelper.strikeThrough("￥", product.getMarket_price()));
		}
		vh.product_agio.setText(product.getVip_discount());
        // Types 1 and 2 both show the sold-out label; any other type hides it, which also resets
        // recycled rows.
        if (1 == product.type) {
            vh.product_sale_out.setVisibility(View.VISIBLE);
        }else if(2 == product.type) {
        	vh.product_sale_out.setVisibility(View.VISIBLE);
		}else {
			vh.product_sale_out.setVisibility(View.GONE);
		}
	}
	/*********************************
	// 默认
	 *********************************/
	
	private void loadImage(int position, View convertView, ViewGroup parent, String url, AutoResizeImageView view) {
		boolean delay = true;
		try {
			delay = ImageUtilWrapper.shouldDelay(VipHDApplication.getAppContext(), position, convertView, parent);
			ImageUtilWrapper.loadImageProgressive(view, url, null, delay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public boolean isEmpty() {
		return super.isEmpty();
	}
	
}
