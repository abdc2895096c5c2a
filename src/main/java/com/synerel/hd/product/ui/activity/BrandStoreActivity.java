/*
 * Dialog that lists the user's favourite brands in a grid and lets them pick some to delete.
 * onCreate finds the views, wires the click listeners, then asks a FavPresenter for the favourite
 * list while a progress dialog is shown; the answer comes back through setData, which builds a
 * StoreAdapter and the empty view. The edit button toggles mEditable, which makes every cell show
 * a select overlay; tapping an overlay records the brand's sn in mDelSn and its entity in mSnPos.
 * The delete button asks for confirmation, sends the selected sns joined by commas, and
 * checkDelResult removes each brand the server reports as deleted, updates the buttons and sets
 * mHasDel, which checkSome exposes.
 */
package com.synerel.hd.product.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.R;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.https.HttpsStrategyManager;
import com.synerel.hd.https.IRequestUrlStrategy;
import com.synerel.hd.main.ui.activity.MainActivity;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.product.controller.FavPresenter;
import com.synerel.hd.product.model.IFavChecker;
import com.synerel.hd.product.model.response.BrandStoresDelResult;
import com.synerel.hd.product.model.response.FavBrandStoresResult;
import com.synerel.hd.product.ui.view.AutoAdjustImageView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 我的品牌收藏
 */
public class BrandStoreActivity extends Dialog implements FavPresenter.IFavView,
		View.OnClickListener, IFavChecker {

	/**
	 * Holds one grid cell's views; it is stored as the cell's tag so a recycled cell reuses it
	 * instead of looking the views up again.
	 */
	static class ViewHolder {
		@InjectView(R.id.brand_image)
		AutoAdjustImageView brandImage;
		@InjectView(R.id.brand_name)
		TextView brandName;
		@InjectView(R.id.del_fav)
		ImageView delFav;
		@InjectView(R.id.del_fav_layout)
		View delFavLayout;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Adapts the brand list to the grid; it reads mEditable and writes mDelSn and mSnPos of the
	 * enclosing dialog, so selection state lives in both the items and the dialog.
	 */
	class StoreAdapter extends BaseAdapter {
		AQuery aQuery = new AQuery(getContext());
		/**
		 * Turns a brand's logo path into the image URL handed to AQuery.
		 */
		IRequestUrlStrategy requestUrlStrategy = new HttpsStrategyManager();
		/**
		 * May be null, which getCount treats as an empty list.
		 */
		ArrayList<FavBrandStoresResult.DataEntity> data;

		public StoreAdapter(ArrayList<FavBrandStoresResult.DataEntity> data) {
			this.data = data;
		}

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		/**
		 * Removes by equality from the same list the grid shows; the caller must call
		 * notifyDataSetChanged afterwards.
		 */
		public void removeItem(FavBrandStoresResult.DataEntity item) {
			data.remove(item);
		}

		@Override
		public FavBrandStoresResult.DataEntity getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shared by every cell; the position comes from the tag set in getView. Each tap flips
		 * item.selected and keeps mDelSn and mSnPos in step, e.g. tapping a brand with sn "a"
		 * twice adds "a" to both and then removes it from both.
		 */
		final View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (int) v.getTag();
				FavBrandStoresResult.DataEntity item = getItem(pos);
				item.selected = !item.selected;
				if (item.selected) {
					mDelSn.add(item.getSn());
					mSnPos.put(item.getSn(), item);
				} else {
					mDelSn.remove(item.getSn());
					mSnPos.remove(item.getSn());
				}
				updateDelBtn();
				notifyDataSetChanged();
			}
		};
		final View.OnClickListener EMPTY = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		};

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_store_item, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			FavBrandStoresResult.DataEntity item = getItem(position);
			viewHolder.brandImage.setFactor(0.49f);
			// With no logo, the Chinese name is shown, or the English name when the Chinese one is
			// empty, and the image is cleared so a recycled cell does not keep another brand's
			// logo.
			if (TextUtils.isEmpty(item.getLogo_full())) {
				String s = TextUtils.isEmpty(item.getCn_name()) ? item.getEn_name() : item.getCn_name();
				viewHolder.brandName.setText(s);
				viewHolder.brandName.setVisibility(View.VISIBLE);
				viewHolder.brandImage.setImageDrawable(null);
			} else {
				viewHolder.brandName.setVisibility(View.GONE);
				String url = requestUrlStrategy.getRequestImg(item.getLogo_full());
				// AQuery's shouldDelay defers loading while the grid is scrolling fast; when it
				// returns true no image is requested for this bind.
				boolean delay = aQuery.shouldDelay(position, convertView, parent, url);
				if (delay == false) {
					// The two true flags ask AQuery to use its memory cache and its file cache.
					aQuery.id(viewHolder.brandImage).image(url, true, true);
				}
			}
			viewHolder.delFavLayout.setOnClickListener(clickListener);
			// The tag is rewritten on every bind because cells are recycled; clickListener relies
			// on it to find the right item.
			viewHolder.delFavLayout.setTag(position);
			// The select overlay exists only in edit mode, and its icon mirrors item.selected.
			if (!mEditable) {
				viewHolder.delFavLayout.setVisibility(View.GONE);
			} else {
				viewHolder.delFavLayout.setVisibility(View.VISIBLE);
				if (item.selected) {
					viewHolder.delFav.setImageResource(R.drawable.icon_brand_store_select);
				} else {
					viewHolder.delFav.setImageResource(R.drawable.icon_brand_store_diselect);
				}
			}
			return convertView;
		}
	}

	GridView mGridView;
	TextView mOperaBtn;
	TextView mDelBtn;
	View mDelLayout;
	View mExitLayout;
	View mBackImg;
	StoreAdapter mAdapter;
	FavPresenter mPresenter;

	/**
	 * Uses the MyFavDialogTheme style; views are not available until onCreate runs.
	 */
	public BrandStoreActivity(Context context) {
		super(context, R.style.MyFavDialogTheme);
	}

	boolean mEditable = false;
	/**
	 * Sns of the selected brands; its size labels the delete button and its contents form the
	 * delete request.
	 */
	HashSet<String> mDelSn = new HashSet<String>();
	/**
	 * Maps sn to entity, because delete results carry only the brand sn and the adapter removes by
	 * entity.
	 */
	ArrayMap<String, FavBrandStoresResult.DataEntity> mSnPos = new ArrayMap<String, FavBrandStoresResult.DataEntity>();
	/**
	 * Becomes true after the first delete that removes at least one brand, and stays true.
	 */
	boolean mHasDel;
	@Override
	public boolean checkSome() {
		return mHasDel;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(provideLayoutResId());
		initView(savedInstanceState);
		initListener();
		initData(savedInstanceState);
	}

	/**
	 * Overridable so a subclass can supply another layout with the same view ids.
	 */
	protected int provideLayoutResId() {
		return R.layout.activity_brand_store;
	}

	protected void initView(Bundle savedInstanceState) {
		mGridView = (GridView) findViewById(R.id.brand_store_list);
		mOperaBtn = (TextView)findViewById(R.id.opera_btn);
		mDelBtn = (TextView) findViewById(R.id.del_btn);
		mDelLayout = findViewById(R.id.opera_area);
		mExitLayout = findViewById(R.id.ua_opera_right);
		mBackImg = findViewById(R.id.img_back);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ua_opera_right:
			case R.id.img_back:
				dismiss();
				break;
			// Toggles edit mode, refreshes the delete label and redraws the cells so overlays
			// appear or vanish; the adapter is null until the list has arrived.
			case R.id.opera_btn:
				updateOperaBtn();
				updateDelBtn();
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.del_btn:
				showCheckDialog();
				break;
			// This listener is attached only by setEmptyView, so the button works once the list
			// has loaded.
			case R.id.to_main_page:
				Intent intent = new Intent();
				intent.setClass(getContext(), MainActivity.class);
				getContext().startActivity(intent);
				dismiss();
				break;
		}
	}

	/**
	 * Toggles edit mode only when only is true; checkDelResult passes whether the grid is now
	 * empty.
	 */
	void updateBtnOnly(boolean only){
		if (only){
			updateOperaBtn();
		}
	}

	/**
	 * Flips edit mode and swaps the button label and the delete bar's visibility; mDelSn is not
	 * cleared, so selections survive leaving edit mode.
	 */
	void updateOperaBtn() {
		mEditable = !mEditable;
		if (mEditable) {
			mOperaBtn.setText("取消");
			mDelLayout.setVisibility(View.VISIBLE);
		} else {
			mOperaBtn.setText("编辑");
			mDelLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * The button is disabled with no selection; with three selected brands it reads the delete
	 * label followed by "(3)".
	 */
	void updateDelBtn() {
		if(mDelSn.isEmpty()){
			mDelBtn.setText("删除");
			mDelBtn.setEnabled(false);
		} else {
			mDelBtn.setText("删除("+mDelSn.size()+")");
			mDelBtn.setEnabled(true);
		}
	}
	/**
	 * Forwards to the dialog's context to resolve a string resource.
	 */
	String getString(int resid) {
		return getContext().getString(resid);
	}

	/**
	 * Only the right-hand (confirm) button starts the deletion; the left one just closes the
	 * prompt.
	 */
	private void showCheckDialog() {
		DialogViewer dialogViewer = new DialogViewer(getContext(), null, 0, "确定要删除所选品牌吗？", getString(R.string.cart_settle_dialog_cancle), false,
				getString(R.string.cart_settle_dialog_sure), true, new DialogViewer.DialogListener() {
			@Override
			public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
				if (isRightButtonClick) {
					delStores();
				}
			}
		});
		dialogViewer.show();
	}

	/**
	 * Joins the sns with commas and no trailing comma: for three sns a comma follows i = 0 and i =
	 * 1 but not i = 2, giving "a,b,c". The order follows HashSet iteration.
	 */
	void delStores() {
		int size = mDelSn.size();
		int i = 0;
		StringBuilder sb = new StringBuilder();
		for (String s: mDelSn){
			sb.append(s);
			if (i++ != (size - 1)) {
				sb.append(",");
			}
		}
		SimpleProgressDialog.show(getContext());
		mPresenter.requestDelBrandStores(sb.toString());
	}

	/**
	 * An empty result returns without any toast. Only entries with status 1 count as deleted; the
	 * rest stay selected. The toast says none, all, or some were deleted, and the buttons and grid
	 * are refreshed only when at least one brand was removed.
	 */
	void checkDelResult(ArrayList<BrandStoresDelResult.DataEntity> result){
		int total = result.size();
		if (total == 0) {
			return;
		}
		int delCount = 0;
		for (BrandStoresDelResult.DataEntity item: result){
			if (item.getStatus() == 1){
				mAdapter.removeItem(mSnPos.remove(item.getBrand_sn()));
				mDelSn.remove(item.getBrand_sn());
				delCount++;
			}
		}
		if (delCount == 0) {
			ToastUtil.show("删除失败");
		} else {
			if (delCount == total){
				ToastUtil.show("删除成功");
			} else {
				ToastUtil.show("部分品牌删除失败");
			}
			updateDelBtn();
			updateBtnOnly(mAdapter.isEmpty()); //防止全删了需要退出编辑状态
			mAdapter.notifyDataSetChanged();
			mHasDel = true;
		}
	}
	protected void initListener() {
		mOperaBtn.setOnClickListener(this);
		mDelBtn.setOnClickListener(this);
		mBackImg.setOnClickListener(this);
		mExitLayout.setOnClickListener(this);
	}

	/**
	 * The presenter is created here; both setData and onError dismiss the progress dialog shown
	 * before the request.
	 */
	protected void initData(Bundle savedInstanceState) {
		mPresenter = new FavPresenter(this);
		SimpleProgressDialog.show(getContext());
		mPresenter.requestFavBrandStores();
	}

	/**
	 * Called after the adapter is set, so the grid shows the empty layout whenever the adapter has
	 * no items.
	 */
	private void setEmptyView() {
		View empty = findViewById(R.id.empty_layout);
		empty.findViewById(R.id.to_main_page).setOnClickListener(this);
		mGridView.setEmptyView(empty);
	}

	@Override
	public void setData(int fav, Object data) {
		SimpleProgressDialog.dismiss();
		// FAV_BRAND_STORES delivers the favourite brand list; BRAND_STORES_DEL delivers the per-brand
		// delete statuses.
		if (fav == FavPresenter.FAV_BRAND_STORES) {
			@SuppressWarnings("unchecked")
			ArrayList<FavBrandStoresResult.DataEntity> result = (ArrayList<FavBrandStoresResult.DataEntity>) data;
			mAdapter = new StoreAdapter(result);
			mGridView.setAdapter(mAdapter);
			setEmptyView();
		} else if (fav == FavPresenter.BRAND_STORES_DEL) {
			@SuppressWarnings("unchecked")
			ArrayList<BrandStoresDelResult.DataEntity> result = (ArrayList<BrandStoresDelResult.DataEntity>) data;
			checkDelResult(result);
		}
	}

	@Override
	public void onError(int fav, AjaxStatus status) {
		SimpleProgressDialog.dismiss();
		ToastUtil.show(status.getMessage());
	}

	/**
	 * A dialog that is no longer showing is reported as destroyed.
	 */
	@Override
	public boolean isDestroy() {
		return !isShowing();
	}
}
