/*
 * Dialog for adding or removing one product from favourites, one size at a time. The caller
 * constructs it, calls setData with the brand id, product and SKU list, then shows it; onCreate
 * binds the views and initView fills in name, price, image and a size grid and fetches per-SKU
 * prices. Picking a size sets cur, shows that size's favourite state from favs and its price from
 * prices when known. The favourite button sends an add or delete with cur as a string argument,
 * and setData(int, Object) parses that argument back to update favs; isAnyFav reports whether any
 * size ended up favourited.
 */
package com.synerel.hd.product.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.https.HttpsStrategyManager;
import com.synerel.hd.https.IRequestUrlStrategy;
import com.synerel.hd.main.ui.view.VipHDTileBar;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.product.model.entity.Product;
import com.synerel.hd.product.model.entity.SkuPrice;
import com.synerel.hd.product.model.entity.SkuStock;
import com.synerel.hd.product.model.response.GoodFavAddResult;
import com.synerel.hd.product.ui.adapter.DetailSizeAdapter;
import com.synerel.hd.product.ui.view.AutoResizeImageView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.statistics.CpEvent;

import java.util.ArrayList;

/**
 * 我的商品收藏
 */
public class FavProductDialog extends Dialog implements View.OnClickListener, DetailSizeAdapter.IItemClick, FavPresenter.IFavView {

	@InjectView(R.id.ua_opera_right)
	View uaOperaRight;

	@InjectView(R.id.fav_title_bar)
	VipHDTileBar favTitleBar;
	@InjectView(R.id.product_item_image)
	AutoResizeImageView productItemImage;
	@InjectView(R.id.product_item_name)
	TextView productItemName;
	@InjectView(R.id.product_item_vip_price)
	TextView productItemVipPrice;
	@InjectView(R.id.product_item_market_price)
	TextView productItemMarketPrice;
	@InjectView(R.id.product_item_agio)
	TextView productItemAgio;
	@InjectView(R.id.size_table)
	GridView sizeTable;
	@InjectView(R.id.product_fav)
	TextView productFav;

	/**
	 * -1 means no size is chosen yet; the favourite button refuses to act until itemClick sets it.
	 */
	int cur = -1;
	IRequestUrlStrategy requestUrlStrategy = null;
	AQuery aQuery;
	ArrayList<SkuStock> skuStocks;
	Product product;
	String brandId;
	ArrayList<SkuPrice> prices;
	FavPresenter favPresenter;

	/**
	 * The image loader, URL strategy and presenter are created here so they exist before onCreate
	 * and before any presenter callback.
	 */
	public FavProductDialog(Context context) {
		super(context, R.style.MyFavDialogTheme);
		aQuery = new AQuery(context);
		requestUrlStrategy = new HttpsStrategyManager();
		favPresenter = new FavPresenter(this);
	}

	/**
	 * Must be called before show, because onCreate reads product and skuStocks; favs gets one
	 * false entry per SKU, e.g. four sizes give four false flags.
	 */
	public void setData(String brand_id, Product product, ArrayList<SkuStock> data) {
		brandId = brand_id;
		this.product = product;
		this.skuStocks = data;
		favs = new boolean[skuStocks.size()];
	}

	/**
	 * Index i matches skuStocks index i and the size grid position.
	 */
	boolean favs[];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_product_layout);
		// Runs after setContentView so the bound views exist.
		ButterKnife.inject(this);
		uaOperaRight.setOnClickListener(this);
		favTitleBar.setTitleText("收藏商品");
		// The title bar's back icon is replaced by a close icon, and its click reaches onClick
		// under the img_back id.
		ImageView imgBack = (ImageView) favTitleBar.findViewById(R.id.img_back);
		imgBack.setImageResource(R.drawable.icon_close);
		favTitleBar.setLeftBackClickListener(this);
		productFav.setOnClickListener(this);
		initView();
	}

	@Override
	public void show() {
		super.show();
	}

	void initView() {
		productItemName.setText(product.product_name);
		// Product-level prices are shown until a size with a known SKU price is picked.
		updatePrice(product.getVipshop_price(), product.getMarket_price(), product.getVip_discount());
		((AQuery) aQuery.id(productItemImage)).image(requestUrlStrategy.getRequestImg(product.small_image));
		// Size clicks come back through itemClick via setiItemClick.
		DetailSizeAdapter adapter = new DetailSizeAdapter(getContext(), null, skuStocks);
		adapter.setCheck(false);
		adapter.setiItemClick(this);
		sizeTable.setAdapter(adapter);
		requestSkuPriceByMid();
	}

	/**
	 * Asynchronous: prices stays null until the call succeeds, and on failure it stays null, so
	 * picking a size keeps the product-level price.
	 */
	public void requestSkuPriceByMid() {
		ProductController.getInstance().requestSkuPriceByMid(productId(), brandId, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				prices = (ArrayList<SkuPrice>) data;
			}

			@Override
			public void onFailed() {
				super.onFailed();
			}
		});
	}

	/**
	 * The first SkuPrice whose id equals the SKU id wins; with no match the displayed price is
	 * left unchanged.
	 */
	void updateStockPriceIfNeed(SkuStock skuStock) {
		if (skuStock == null || prices == null) {
			return;
		}
		for (SkuPrice price : prices) {
			if (skuStock.sku_id.equals(price.id)) {
				updatePrice(price.vipshop_price, price.market_price, price.vip_discount);
				break;
			}
		}
	}

	/**
	 * The struck-through market price and the discount appear only when the discount is non-empty
	 * and market differs from vip, e.g. vip "99", market "199"; with equal prices the market price
	 * is hidden and the fixed-price label shown.
	 */
	void updatePrice(String vip, String market, String discount) {
		productItemVipPrice.setText("￥" + vip);
		if (!TextUtils.isEmpty(discount) && !market.equals(vip)) {
			productItemMarketPrice.setVisibility(View.VISIBLE);
			productItemMarketPrice.setText(StringHelper.strikeThrough("￥", market));
			productItemAgio.setText(discount);
		} else {
			productItemMarketPrice.setVisibility(View.GONE);
			productItemAgio.setText("一口价");
		}
	}

	void updateBtnState(boolean fav) {
		productFav.setText(fav? "已收藏": "收藏");
	}

	/**
	 * False when no size is favourited, including when the product has no sizes.
	 */
	public boolean isAnyFav(){
		boolean fav = false;
		for (boolean b: favs) {
			if(b){
				fav = true;
				break;
			}
		}
		return fav;
	}

	public String productId(){
		return product.product_id;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ua_opera_right:
			case R.id.img_back:
				dismiss();
				break;
			case R.id.product_fav:
				if (cur < 0){
					ToastUtil.show("请选择尺码");
					return;
				}
				SimpleProgressDialog.show(getContext());
				// favs[cur] chooses between delete and add; cur is sent as a string so the reply
				// can be matched to its size even if the user picks another size meanwhile.
				if (favs[cur]){
					favPresenter.requestDelGoodFav(skuStocks.get(cur).sku_id, "" + cur);
					CpEvent.trig("active_goods_like_cancel", productId());
				} else {
					favPresenter.requestAddGoodFavWithArg(brandId, product.product_id, skuStocks.get(cur).sku_id, 1, "" + cur);
					CpEvent.trig("active_goods_like", product.product_id + "_" + skuStocks.get(cur).sku_id);
				}
				break;
		}
	}

	/**
	 * Refreshes the button label and price for the chosen size.
	 */
	@Override
	public void itemClick(int pos) {
		cur = pos;
		updateBtnState(favs[pos]);
		updateStockPriceIfNeed(skuStocks.get(cur));;
	}

	@Override
	public void setData(int fav, Object data) {
		SimpleProgressDialog.dismiss();
		// GOOD_FAV_ADD answers an add and GOOD_FAV_DEL answers a removal. Both echo back the index
		// that was sent.
		if (fav == FavPresenter.GOOD_FAV_ADD) {
			GoodFavAddResult result = (GoodFavAddResult) data;
			int pos = Integer.parseInt(result.arg);
			favs[pos] = true;
			// The label changes only if the answered size is still the selected one; favs is
			// updated either way.
			if (pos == cur){
				updateBtnState(true);
			}
			showCouponIfNeed(result);
		} else if (fav == FavPresenter.GOOD_FAV_DEL) {
			String result = (String) data;
			int pos = Integer.parseInt(result);
			favs[pos] = false;
			if (pos == cur){
				updateBtnState(false);
			}
		}
	}

	/**
	 * A pms_status of "1" opens the red packet page with the returned messages.
	 */
	void showCouponIfNeed(GoodFavAddResult result){
		if ("1".equals(result.getPms_status())){
			RedPacketPage.showRedPacket(getContext(), result.getPms_msg(), result.getLimit_msg());
		}
	}

	@Override
	public void onError(int fav, AjaxStatus status) {
		SimpleProgressDialog.dismiss();
		if (fav == FavPresenter.GOOD_FAV_ADD) {
			ToastUtil.show("收藏失败");
		} else if (fav == FavPresenter.GOOD_FAV_DEL) {
			ToastUtil.show("取消收藏失败");
		}
	}

	@Override
	public boolean isDestroy() {
		return !isShowing();
	}
}
