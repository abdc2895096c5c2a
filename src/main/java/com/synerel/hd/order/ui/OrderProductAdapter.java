/*
 * Adapter that shows the products of an order, one row per ProductBean. setList supplies the data
 * and must be called with a non-null list before the ListView asks for getCount. Each row shows
 * the name, bracketed brand, SKU, price, quantity and image. Tapping a row opens the product
 * detail page for that product id and size id.
 */
package com.synerel.hd.order.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.order.model.entity.ProductBean;
import com.synerel.hd.product.controller.ProductController;

import java.util.List;

public class OrderProductAdapter extends BaseAdapter{
	
	public Context mContext;
	public List<ProductBean> list;
	
	public LayoutInflater inflater;
	
	public OrderProductAdapter(Context context){
		this.mContext = context;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	public void setList(List<ProductBean> list){
		this.list = list;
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

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// A new row is inflated on every call and the passed-in view is not reused, so no state
		// carries over between positions.
		v = inflater.inflate(R.layout.order_product_item, null);
		SimpleDraweeView orderProduct_IV = (SimpleDraweeView) v.findViewById(R.id.order_product_iv);
		TextView orderProductName_TV = (TextView) v.findViewById(R.id.order_product_name_tv);
		TextView orderProductBrand_TV = (TextView) v.findViewById(R.id.order_product_brand_tv);
		TextView orderProductSize_TV = (TextView) v.findViewById(R.id.order_product_size_tv);
		TextView orderProductPrice_TV = (TextView) v.findViewById(R.id.order_product_price_tv);
		TextView orderProductNum_TV = (TextView) v.findViewById(R.id.order_product_num_tv);
		// Positions past the end of the list, and null products, leave the row empty and without a
		// click listener.
		if(list!=null && list.size()>position){
			final ProductBean product = list.get(position);
			if(product!= null){
				orderProductName_TV.setText(product.getProduct_name());
				orderProductBrand_TV.setText("["+product.getBrand_name()+"]");
				orderProductSize_TV.setText(product.getSku_name());
				// The price goes in by replacing %s in the cart_money string rather than through
				// String.format.
				orderProductPrice_TV.setText(mContext.getString(R.string.cart_money)
						.replace("%s", product.getVipshop_price()+""));
				orderProductNum_TV.setText(product.getNum()+"");;
				ImageUtilWrapper.loadImage(orderProduct_IV, product.getImage(), "");
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ProductController.getInstance().
						launchProductDetailPage(mContext,""+product.getProduct_id(), product.getSize_id());
					}
				});
			}
		}
		return v;
	}
	
	
	private void initView(View v){
	}

}
