/*
 * Renders a shopping cart as one mixed list: store titles, goods lines, per-store price summaries
 * with coupons and gift notes, a bonus row, a recently-viewed header with history entries, an
 * empty-cart row and a browsing-history row. The adapter keeps its own copy of the NewCartlist
 * rows, and getView picks a builder from each row's type. Each builder inflates its layout once,
 * caches the widgets in a holder stored as the view tag, and then rebinds text, visibility and
 * listeners on every call. User actions are passed out rather than handled here: quantity, delete,
 * add and history removal go to the CartEventListener, while navigation and login go through
 * ProductController, CouponController and NewSessionController. Because ListView hands back
 * recycled views that still show an earlier row, most branches set a widget's visibility
 * explicitly in both directions.
 */
package com.synerel.hd.cart.ui.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.cart.controller.CartInfoControl;
import com.synerel.hd.cart.controller.CartInfoControl.CartEventListener;
import com.synerel.hd.cart.model.entity.CartHistoryInfoBean;
import com.synerel.hd.cart.model.entity.NewCartBonusResult;
import com.synerel.hd.cart.model.entity.NewCartlist;
import com.synerel.hd.cart.model.entity.NewVipCartBean;
import com.synerel.hd.cart.model.entity.NewVipCartBean.CodeBonus;
import com.synerel.hd.cart.model.entity.NewVipCartBean.SelCoupons;
import com.synerel.hd.cart.ui.widght.VariableTextView;
import com.synerel.hd.cart.ui.widght.VariableTextView.OnNumChangeMinus;
import com.synerel.hd.cart.ui.widght.VariableTextView.OnNumChangePlus;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NumberUtils;
import com.synerel.hd.common.utils.PreferencesUtils;
import com.synerel.hd.common.utils.StringHelper;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.common.utils.imagefactory.ImageUrlFactory;
import com.synerel.hd.main.manager.SwitchManager;
import com.synerel.hd.main.ui.view.dialog.DialogViewer;
import com.synerel.hd.main.ui.view.dialog.DialogViewer.DialogListener;
import com.synerel.hd.main.ui.view.xlistview.XListView;
import com.synerel.hd.mycoupon.controller.CouponController;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.customui.activity.BaseActivity;

import java.util.ArrayList;

/**
 * Also registers as a scroll listener, but both scroll callbacks are empty, so scrolling has no
 * effect on binding.
 */
public class CartNativeAdapter extends BaseAdapter implements OnScrollListener {

	private BaseActivity mContext;
	private LayoutInflater inflater;
	/**
	 * Backing rows, owned by the adapter; setList copies into it instead of keeping the caller's
	 * list, so later changes to the caller's list are not seen until setList is called again.
	 */
	private ArrayList<NewCartlist> cartlists = new ArrayList<NewCartlist>();

	/**
	 * Receives every cart mutation the rows trigger (modCart, delCart, addCart, delCartHistory);
	 * each call is given a fresh VipAPICallback.
	 */
	private CartEventListener cartEvent;

	/**
	 * The context must be a BaseActivity because dialogs, session login and page launches are all
	 * built from it; rows are loaded through setList before the inflater is created.
	 */
	public CartNativeAdapter(BaseActivity context, CartEventListener cartEvent,
			ArrayList<NewCartlist> cartlists, XListView listView) {
		this.mContext = context;
		this.cartEvent = cartEvent;
		setList(cartlists);
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Clears first and then copies, so a null argument leaves an empty cart rather than stale
	 * rows; it does not call notifyDataSetChanged, so the caller must do that after replacing the
	 * data.
	 */
	public void setList(ArrayList<NewCartlist> cartlists) {
		this.cartlists.clear();
		if (cartlists != null) {
			this.cartlists.addAll(cartlists);
		}
	}

	/**
	 * Returns the live internal list, not a copy, so edits made by a caller change what the
	 * adapter shows on the next redraw.
	 */
	public ArrayList<NewCartlist> getList() {
		return cartlists;
	}

	@Override
	public int getCount() {
		return cartlists == null ? 0 : cartlists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's data payload rather than the NewCartlist wrapper, or null when the
		// position is past the end; for example with 3 rows, position 3 gives null.
		return cartlists != null && cartlists.size() > 0
				&& position < cartlists.size() ? cartlists.get(position).data : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever setList reorders or replaces rows.
		return position;
	}

	public int getItemViewType(int position) {
		// The type stored on each row drives both getView's dispatch and ListView recycling;
		// ListView only hands back a view built for the same type, and the value must be below
		// getViewTypeCount.
		return cartlists.get(position).type;
	}

	public int getViewTypeCount() {
		// Must be larger than the biggest row type in use (7 for the bonus row), or ListView's
		// recycler rejects the type.
		return CartInfoControl.COUNT_OF_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Types 0 to 7 each map to one builder below; any other value gets a blank placeholder
		// view so an unknown row type never crashes the list.
		View view = null;
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			view = initCartTitleView(position, convertView, parent);
			break;
		case 1:
			view = initCartItemView(position, convertView, parent);
			break;
		case 2:
			view = initCartPriceView(position, convertView, parent);
			break;
		case 3:
			view = initCartHistoryHeard(position, convertView, parent);
			break;
		case 4:
			view = initCartHistory(position, convertView, parent);
			break;
		case 5:
			view = initCartEmptyView(position, convertView, parent);
			break;
		case 6:
			view = iniBrowsingHistoryView(position, convertView, parent);
			break;
		// 使用红包
		case 7:
			view = initCartBonus(position, convertView, parent);
			break;
		default:
			view = initDefaultView(convertView);
			break;
		}

		return view;
	}

	/**
	 * 创建使用红包HOLDER
	 */
	private View initCartBonus(int position, View convertView, ViewGroup parent) {
		// Unlike the other builders, this one checks the tag's holder class rather than only
		// checking convertView for null, so a recycled view whose tag is another holder type is
		// inflated again.
		CartItemBonusHolder holder;
		if (isCreateView(convertView, CartItemBonusHolder.class)) {
			convertView = inflater.inflate(
					R.layout.cart_list_item_bonus, null);
			holder = new CartItemBonusHolder();

			holder.cart_list_item_bonus_use_layout = (View) convertView
					.findViewById(R.id.cart_list_item_bonus_use_layout);
			holder.cart_list_item_bonus_used_layout = (View) convertView
					.findViewById(R.id.cart_list_item_bonus_used_layout);
			holder.bonus_used_title_view = (TextView) convertView
					.findViewById(R.id.bonus_used_title_view);
			holder.cart_list_item_bonus_list_layout = (View) convertView
					.findViewById(R.id.cart_list_item_bonus_list_layout);
			holder.cart_list_item_bonus_list_view = (LinearLayout) convertView
					.findViewById(R.id.cart_list_item_bonus_list_view);

			convertView.setTag(holder);
		} else {
			holder = (CartItemBonusHolder) convertView.getTag();
		}
		// Click listeners are reattached on every bind so that they capture this row's data
		// instead of that of the row the view last showed.
		final NewCartlist cartlist = cartlists.get(position);
		if (cartlist != null) {
			holder.cart_list_item_bonus_use_layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Login is checked at click time, not at bind time, so a user who logs
							// in elsewhere while the list is shown goes straight to the bonus
							// page.
							if (NewSessionController.getInstance().isLogin()) {
								// Any stored value other than -1 means the user is asked to
								// confirm first; only the right-hand button of the dialog proceeds
								// to the bonus picker, and the left one just closes it.
								if (PreferencesUtils
										.getIntByKey("cart_gifts_type") != -1) {
									DialogViewer dialogViewer = new DialogViewer(
											mContext,
											null,
											0,
											mContext.getString(R.string.native_cart_select_bonus_title),
											mContext.getString(R.string.native_cart_select_bonus_cancel),
											false,
											mContext.getString(R.string.native_cart_select_bonus_ok),
											true, new DialogListener() {
												@Override
												public void onDialogClick(
														Dialog dialog,
														boolean isLeftButtonClick,
														boolean isRightButtonClick) {
													if (isRightButtonClick) {
														// 使用红包
														jumpToBonus(false);
													}
												}
											});
									dialogViewer.show();
								} else {
									jumpToBonus(false);
								}
							} else {
								// A logged-out user is sent through the session flow first, and
								// the bonus page opens only if that callback reports a successful
								// login.
								NewSessionController
										.getInstance()
										.useSession(mContext,
												new NewSessionCallback() {
													@Override
													public void callback(
															int from,
															boolean isLogin,
															NewUserEntity newUserEntity) {
														if (isLogin) {
															jumpToBonus(false);
														}
													}
												});
							}
						}
					});
			holder.cart_list_item_bonus_used_layout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the already-used state opens the same page in modify mode
							// (true), while the unused state always passes false.
							jumpToBonus(true);
							// 修改红包
						}
					});
			// The used-bonus block is shown only when the user is logged in, the payload is a
			// NewCartBonusResult and code_bonus has at least one entry; every other case falls
			// back to the plain use prompt with the list hidden.
			if (NewSessionController.getInstance().isLogin()
					&& cartlist.data instanceof NewCartBonusResult) {
				NewCartBonusResult bonusResult = (NewCartBonusResult) cartlist.data;

				if (bonusResult.code_bonus != null
						&& bonusResult.code_bonus.size() > 0) {
					holder.cart_list_item_bonus_use_layout.setVisibility(View.GONE);
					holder.cart_list_item_bonus_used_layout.setVisibility(View.VISIBLE);
					holder.cart_list_item_bonus_list_layout.setVisibility(View.VISIBLE);
					// The container is emptied before the entries are added, because a recycled
					// row would otherwise keep the child views of the row it showed before.
					holder.cart_list_item_bonus_list_view.removeAllViews();

					for (CodeBonus codeBonus : bonusResult.code_bonus) {
						View view = inflater
								.inflate(
										R.layout.cart_item_use_bonus_list_item,
										null);
						TextView textView_price = (TextView) view
								.findViewById(R.id.cart_item_use_bonus_list_item_price);
						TextView textView_pms = (TextView) view
								.findViewById(R.id.cart_item_use_bonus_list_item_pms);
						textView_price.getPaint().setFakeBoldText(true);

						// The shared title is rewritten for each bonus, so the last entry decides
						// it; with two bonuses, the first enabled ("1") and the second not, the
						// title ends up showing the unable-to-use text.
						if(TextUtils.equals(codeBonus.code_fav_enable, "1")){
							textView_price.setTextColor(Color.parseColor("#585c64"));
							textView_pms.setTextColor(Color.parseColor("#585c64"));
							holder.bonus_used_title_view.setText(mContext.getString(R.string.use_bonus));
							textView_price.setVisibility(View.VISIBLE);
						} else {
							textView_price.setTextColor(Color.parseColor("#98989f"));
							textView_pms.setTextColor(Color.parseColor("#98989f"));
							holder.bonus_used_title_view.setText(mContext.getString(R.string.unable_use_bonus));
							// A bonus that cannot be used keeps its usage note in grey but has its
							// amount hidden.
							textView_price.setVisibility(View.GONE);
						}

						// Each entry view is freshly inflated, so when the details are missing its
						// texts just keep the layout defaults; nothing from an earlier row can
						// leak in.
						if (codeBonus.code_fav_details != null) {
							textView_price
									.setText("- ¥"
											+ codeBonus.code_fav_details.ex_fav_money);
							textView_pms
									.setText(codeBonus.code_fav_details.usable_info);															
						}

						holder.cart_list_item_bonus_list_view.addView(view);
					}
					
				} else {
					holder.cart_list_item_bonus_use_layout.setVisibility(View.VISIBLE);
					holder.cart_list_item_bonus_used_layout.setVisibility(View.GONE);
					holder.cart_list_item_bonus_list_layout.setVisibility(View.GONE);
				}
			} else {
				holder.cart_list_item_bonus_use_layout.setVisibility(View.VISIBLE);
				holder.cart_list_item_bonus_used_layout.setVisibility(View.GONE);
				holder.cart_list_item_bonus_list_layout.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * The flag is passed straight through to CouponController: false when first choosing a bonus,
	 * true when changing one already applied.
	 */
	void jumpToBonus(boolean isModBonus){
		CouponController.getInstance().jumpBonusActivity(mContext , isModBonus);
	}
	
	/**
	 * Holds no holder and binds no data, so the inflated layout shows as is for every row of this
	 * type.
	 */
	private View iniBrowsingHistoryView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.browsing_history_item,
					parent, false);
		}

		// A no-op listener still makes the row clickable, so taps on it are consumed and nothing
		// happens.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}

	/**
	 * 创建标题商品Holder
	 */
	private View initCartTitleView(int position, View convertView,
			ViewGroup parent) {
		// The row payload must be a NewVipCartBean.Info, since it is cast without an instanceof
		// check; only a null convertView triggers inflation here.
		CartTitleViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cart_list_title_item, null);
			holder = new CartTitleViewHolder();

			holder.native_cart_title_text = (TextView) convertView
					.findViewById(R.id.native_cart_title_text);
			holder.native_cart_title_icon = (View) convertView
					.findViewById(R.id.native_cart_title_icon);
			convertView.setTag(holder);
		} else {
			holder = (CartTitleViewHolder) convertView.getTag();
		}

		String result = ((NewVipCartBean.Info) cartlists.get(position).data).title;
		holder.native_cart_title_text.setText(result);
		// The icon is shown only when is_haitao is exactly "1"; a null or any other value hides
		// it, and the call cannot throw on null because the literal is the receiver.
		if("1".equals(((NewVipCartBean.Info) cartlists.get(position).data).is_haitao)){
			holder.native_cart_title_icon.setVisibility(View.VISIBLE);
		} else {
			holder.native_cart_title_icon.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 创建商品Holder
	 */
	private View initCartItemView(int position, View convertView,
			ViewGroup parent) {
		// Binds a single cart line: an optional promotion header, then the product image, texts,
		// prices, quantity stepper, delete button and dividers.
		CartItemViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cart_list_item, null);
			holder = new CartItemViewHolder();

			holder.cart_item_title_layout = (View) convertView
					.findViewById(R.id.cart_item_title_layout);
			holder.cart_item_title_image = (ImageView) convertView
					.findViewById(R.id.cart_item_title_image);
			holder.cart_item_title_text = (TextView) convertView
					.findViewById(R.id.cart_item_title_text);
			holder.cart_item_image = (SimpleDraweeView) convertView
					.findViewById(R.id.cart_item_image);
			holder.cart_item_product_name = (TextView) convertView
					.findViewById(R.id.cart_item_product_name);
			holder.cart_item_brand_name = (TextView) convertView
					.findViewById(R.id.cart_item_brand_name);
			holder.cart_item_size_text = (TextView) convertView
					.findViewById(R.id.cart_item_size_text);
			holder.cart_item_pms_text = (TextView) convertView
					.findViewById(R.id.cart_item_pms_text);
			holder.cart_item_mobile_price = (TextView) convertView
					.findViewById(R.id.cart_item_mobile_price);
			holder.cart_item_vipshop_price = (TextView) convertView
					.findViewById(R.id.cart_item_vipshop_price);
			holder.cart_item_market_price = (TextView) convertView
					.findViewById(R.id.cart_item_market_price);
			holder.cart_item_bottom_variabletextview = (VariableTextView) convertView
					.findViewById(R.id.cart_item_bottom_variabletextview);
			holder.cart_item_del_image = (ImageView) convertView
					.findViewById(R.id.cart_item_del_image);
			holder.cart_item_driver = (View) convertView
					.findViewById(R.id.cart_item_driver);
			holder.cart_item_dash_driver = (View) convertView
					.findViewById(R.id.cart_item_dash_driver);
			holder.cart_item_link_bt = (View) convertView
					.findViewById(R.id.cart_item_link_bt);
			holder.cart_item_icon_forward = (View) convertView
					.findViewById(R.id.cart_item_icon_forward);

			// Image size depends only on screen width, so it is set once when the view is created
			// and is not redone on rebinds.
			setItemParamsByDensity(holder.cart_item_image);

			convertView.setTag(holder);
		} else {
			holder = (CartItemViewHolder) convertView.getTag();
		}

		final NewCartlist cartlist = cartlists.get(position);
		if (cartlist != null) {

			// The promotion header appears only when the row has pms text; the link adornments
			// inside it also need operate switch "91" to be on and isLink to be "1".
			if (!TextUtils.isEmpty(cartlist.pms)) {
				holder.cart_item_title_layout.setVisibility(View.VISIBLE);
				holder.cart_item_title_text.setText(cartlist.pms);
				if (SwitchManager.getInstance().getOperateSwitch("91")
						&& TextUtils.equals("1", cartlist.isLink)) {
					// pms_type 1 shows a forward arrow and makes the whole header tappable, type 2
					// shows a separate link button, and any other type shows neither.
					switch (cartlist.pms_type) {
					case 1:
						holder.cart_item_link_bt.setVisibility(View.GONE);
						holder.cart_item_icon_forward
								.setVisibility(View.VISIBLE);
						break;
					case 2:
						holder.cart_item_link_bt.setVisibility(View.VISIBLE);
						holder.cart_item_icon_forward.setVisibility(View.GONE);
						break;
					default:
						holder.cart_item_link_bt.setVisibility(View.GONE);
						holder.cart_item_icon_forward.setVisibility(View.GONE);
						break;
					}
				} else {
					holder.cart_item_link_bt.setVisibility(View.GONE);
					holder.cart_item_icon_forward.setVisibility(View.GONE);
				}

				// Falls back to "0" when the payload is not GoodsInfo or has no product_info, so
				// the launch call below always gets a non-null brand id.
				String brandId = "0";
				if (cartlist.data instanceof NewVipCartBean.GoodsInfo
						&& ((NewVipCartBean.GoodsInfo) cartlist.data).product_info != null) {
					brandId = ((NewVipCartBean.GoodsInfo) cartlist.data).product_info.brand_id;
				}
				final String productBrandId = brandId;

				// The header itself opens the fit-order page only for pms_type 1, so tapping a
				// type 2 header does nothing; the button below is the entry point in that case.
				holder.cart_item_title_layout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 拼团连接启动跳转
								if (cartlist.pms_type == 1) {
									ProductController.getInstance()
											.launchFitOrderPage(
													mContext,
													productBrandId,
													cartlist.pms,
													cartlist.product_ids,
													cartlist.active_nos,
													cartlist.price,
													cartlist.piece);
								}
							}
						});

				// Fires regardless of pms_type, but the button is visible only for type 2 rows, so
				// in practice only those reach it.
				holder.cart_item_link_bt
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 链接里面的活动促销启动跳转
								ProductController.getInstance()
										.launchFitOrderPage(mContext,
												productBrandId, cartlist.pms,
												cartlist.product_ids,
												cartlist.active_nos,
												cartlist.price, cartlist.piece);
							}
						});

			} else {
				holder.cart_item_title_layout.setVisibility(View.GONE);
			}

			if (cartlist.data instanceof NewVipCartBean.GoodsInfo) {
				// Clears the previous product's fields and actions, then returns before the
				// dividers are rebound for this row.
				if (((NewVipCartBean.GoodsInfo) cartlist.data).product_info == null) {
					loadImage(position, convertView, parent, null, holder.cart_item_image);
					holder.cart_item_product_name.setText("");
					holder.cart_item_brand_name.setText("");
					holder.cart_item_size_text.setText("");
					holder.cart_item_pms_text.setVisibility(View.GONE);
					holder.cart_item_vipshop_price.setText("");
					holder.cart_item_mobile_price.setVisibility(View.GONE);
					holder.cart_item_market_price.setText("");
					convertView.setOnClickListener(null);
					holder.cart_item_del_image.setOnClickListener(null);
					holder.cart_item_bottom_variabletextview.setVisibility(View.GONE);
					return convertView;
				}

				// From here on product_info is known to be non-null, as the branch above returns
				// early otherwise.
				final NewVipCartBean.GoodsInfo goods = (NewVipCartBean.GoodsInfo) cartlist.data;

				loadImage(position, convertView, parent,
						goods.product_info.small_image, holder.cart_item_image);

				holder.cart_item_product_name
						.setText(goods.product_info.name);
				holder.cart_item_brand_name
						.setText(goods.product_info.brand_name);
				holder.cart_item_size_text.setText("尺码："
						+ goods.product_info.size_name);
				if (!TextUtils.isEmpty(goods.product_info.my_active_msg)) {
					holder.cart_item_pms_text.setVisibility(View.VISIBLE);
					holder.cart_item_pms_text.setText(goods.product_info.my_active_msg);
				} else {
					holder.cart_item_pms_text.setVisibility(View.GONE);
				}

				holder.cart_item_vipshop_price.getPaint().setFakeBoldText(true);
				// The sale price shows only when sale_price exists and has a final_price;
				// otherwise both price texts are cleared so a recycled row shows no stale amount.
				if(!Utils.isNull(goods.product_info.sale_price) && !TextUtils.isEmpty(goods.product_info.sale_price.final_price)){
				    holder.cart_item_vipshop_price.setText("￥"+goods.product_info.sale_price.final_price);		               
	                // The savings tip needs a final_price_type that is neither empty nor "0", a
	                // saving above zero and a tip template; for example a template "save {0}" with
	                // final_save_price "12.5" displays "save 12.5".
	                if(!TextUtils.isEmpty(goods.product_info.sale_price.final_price_type) && 
	                		!TextUtils.equals("0", goods.product_info.sale_price.final_price_type) && 
	                		NumberUtils.stringToDouble(goods.product_info.sale_price.final_save_price) > 0 && 
	                		!TextUtils.isEmpty(goods.product_info.sale_price.final_price_tips)){
	                	holder.cart_item_mobile_price.setVisibility(View.VISIBLE);
	                	holder.cart_item_mobile_price.setText(goods.product_info.sale_price.final_price_tips.replace("{0}", goods.product_info.sale_price.final_save_price));
	                } else {
	                	holder.cart_item_mobile_price.setVisibility(View.GONE);
	                }
				} else {
					holder.cart_item_vipshop_price.setText("");
					holder.cart_item_mobile_price.setVisibility(View.GONE);
				}

				// Market price is always shown with a strike-through, after the sale price lines
				// have been set.
				holder.cart_item_market_price.setText(StringHelper.strikeThrough("￥"
						+ goods.product_info.market_price));

				// The whole row opens product detail for this product id and size id; the stepper
				// and delete icon take their own taps.
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						goToProductDetail(goods.product_info.id,
								goods.product_info.size_id);
					}
				});

				// Defaults to 1 when goods.num is not a number; Integer.parseInt also throws
				// NumberFormatException for null, so a missing count lands here as well.
				int num = 1;
				try {
					num = Integer.parseInt(goods.num);
				} catch (NumberFormatException e) {
					MyLog.error(CartNativeAdapter.class, e.toString());
					e.printStackTrace();
				}
				holder.cart_item_bottom_variabletextview.setVisibility(View.VISIBLE);
				// The stepper allows any count from 1 up to Integer.MAX_VALUE and starts at the
				// server's count.
				holder.cart_item_bottom_variabletextview.setSlection(1,
						Integer.MAX_VALUE, num);

			
				// The holder is assigned in two branches, so it is not effectively final; this
				// copy is what lets the anonymous listeners below reach the stepper.
				final CartItemViewHolder viewHolder = holder;

				holder.cart_item_bottom_variabletextview
						.setOnNumChangeMinus(new OnNumChangeMinus() {

							@Override
							public void Minus(int num) {
								// Minus sends "CART_MAIN_RED" and the new count; the plus handler
								// below sends "CART_MAIN_ADD"; both identify the cart line by
								// size_id and hand over the stepper view itself.
								cartEvent.modCart("CART_MAIN_RED", viewHolder.cart_item_bottom_variabletextview, goods.product_info.size_id, num, new VipAPICallback());
							}
						});
				holder.cart_item_bottom_variabletextview
						.setOnNumChangePlus(new OnNumChangePlus() {

							@Override
							public void Plus(int num) {
								cartEvent.modCart("CART_MAIN_ADD", viewHolder.cart_item_bottom_variabletextview, goods.product_info.size_id, num, new VipAPICallback());
							}
						});

				// Deleting needs a confirmation; only the right-hand dialog button calls delCart,
				// keyed by size_id like the quantity changes.
				holder.cart_item_del_image
						.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								DialogViewer dialogViewer = new DialogViewer(
										mContext,
										null,
										0,
										mContext.getString(R.string.native_cart_del_title),
										mContext.getString(R.string.native_cart_del_cancel),
										false,
										mContext.getString(R.string.native_cart_del_ok),
										true, new DialogListener() {
											@Override
											public void onDialogClick(
													Dialog dialog,
													boolean isLeftButtonClick,
													boolean isRightButtonClick) {
												if (isRightButtonClick) {
													cartEvent
															.delCart(
																	goods.product_info.size_id,
																	new VipAPICallback());
												}
											}
										});
								dialogViewer.show();
							}
						});
				
				// lineTag hides both dividers; otherwise the solid one shows, and the dashed
				// divider stays hidden in both cases.
				if (cartlist.lineTag) {
					holder.cart_item_driver.setVisibility(View.GONE);
					holder.cart_item_dash_driver.setVisibility(View.GONE);
				} else {
					holder.cart_item_driver.setVisibility(View.VISIBLE);
					holder.cart_item_dash_driver.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	/**
	 * 创建商品金额Holder
	 */
	private View initCartPriceView(int position, View convertView, ViewGroup parent) {
		// Binds a store's summary row: freight note, payable amount, coupon or login area, and
		// gift promotion messages.
		CartItemPriceHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cart_list_item_price, null);
			holder = new CartItemPriceHolder();

			holder.cart_item_price_ht_view = (View) convertView
					.findViewById(R.id.cart_item_price_ht_view);
			holder.cart_item_price_text = (TextView) convertView
					.findViewById(R.id.cart_item_price_text);
			holder.cart_item_price_pms = (TextView) convertView
					.findViewById(R.id.cart_item_price_pms);
			holder.cart_item_price_img_pms = (TextView) convertView
					.findViewById(R.id.cart_item_price_img_pms);
			holder.cart_item_price_use_bt = (Button) convertView
					.findViewById(R.id.cart_item_price_use_bt);
			holder.cart_item_price_login_layout = (View) convertView
					.findViewById(R.id.cart_item_price_login_layout);
			holder.cart_item_price_login_tx_view = (TextView) convertView
					.findViewById(R.id.cart_item_price_login_tx_view);
			holder.cart_item_price_use_layout = (View) convertView
					.findViewById(R.id.cart_item_price_use_layout);
			holder.cart_item_price_use_text = (TextView) convertView
					.findViewById(R.id.cart_item_price_use_text);
			holder.cart_item_price_use_button = (TextView) convertView.findViewById(R.id.cart_item_price_use_button);
			holder.cart_item_price_use_list = (LinearLayout) convertView
					.findViewById(R.id.cart_item_price_use_list);
			holder.cart_item_price_pms_list = (LinearLayout) convertView.findViewById(R.id.cart_item_price_pms_list);
			holder.cart_item_driver = (View) convertView
					.findViewById(R.id.cart_item_driver);
			convertView.setTag(holder);
		} else {
			holder = (CartItemPriceHolder) convertView.getTag();
		}
		final NewCartlist cartlist = cartlists.get(position);

		// 分隔线
		if (position == cartlists.size() - 1) {
			// Only the final row of the whole list drops its divider; with 5 rows, position 4
			// hides it and positions 0 to 3 show it.
			holder.cart_item_driver.setVisibility(View.GONE);
		} else {
			holder.cart_item_driver.setVisibility(View.VISIBLE);
		}

		// Both coupon entry points treat a supplier_id of "0" as the isVip case and pass the
		// payable amount to the coupon selector; a row whose payload is not Info ignores the tap.
		holder.cart_item_price_use_bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cartlist != null && cartlist.data instanceof NewVipCartBean.Info){
					NewVipCartBean.Info orderInfo = (NewVipCartBean.Info) cartlist.data;
					boolean isVip = false;
					if("0".equals(orderInfo.supplier_id)){
						isVip = true;
					}
					String money = orderInfo.payable;
					
					goToNewCartGiftsActivity(isVip, money);
				}
			}
		});
		
		holder.cart_item_price_use_button
		.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cartlist != null && cartlist.data instanceof NewVipCartBean.Info){
					NewVipCartBean.Info orderInfo = (NewVipCartBean.Info) cartlist.data;
					boolean isVip = false;
					if("0".equals(orderInfo.supplier_id)){
						isVip = true;
					}
					String money = orderInfo.payable;
					
					goToNewCartGiftsActivity(isVip, money);
				}
			}
		});

		// Starts the login flow; loginCallback below does nothing, so the list does not refresh
		// here after a successful login.
		holder.cart_item_price_login_tx_view
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 登录
						NewSessionController.getInstance().useSession(mContext,
								loginCallback);
					}
				});

		if (cartlist != null && cartlist.data instanceof NewVipCartBean.Info) {

			final NewVipCartBean.Info orderInfo = (NewVipCartBean.Info) cartlist.data;

			// freight_type "1" or "2" shows a badge ("2" free-postage text, "1" free-carriage
			// text) and hides the text note; any other value shows freight_msg, with null shown as
			// an empty string.
			if ("1".equals(orderInfo.freight_type) || "2".equals(orderInfo.freight_type)) {
				if ("2".equals(orderInfo.freight_type)) {
					holder.cart_item_price_img_pms.setText(mContext
							.getString(R.string.native_cart_freight_free_postage));
				} else {
					holder.cart_item_price_img_pms.setText(mContext
							.getString(R.string.cart_free_carriage));
				}
				holder.cart_item_price_img_pms.setVisibility(View.VISIBLE);
				holder.cart_item_price_pms.setVisibility(View.GONE);
			} else {
				holder.cart_item_price_img_pms.setVisibility(View.GONE);
				holder.cart_item_price_pms.setVisibility(View.VISIBLE);
				holder.cart_item_price_pms
						.setText(orderInfo.freight_msg == null ? ""
								: orderInfo.freight_msg);

			}

			// Builds HTML for Html.fromHtml; for example goodsTotal "200", ex_fav_money "30" and
			// payable "170" give "￥200 - ￥30 = " followed by the bold coloured "￥170", while a
			// payable equal to goodsTotal shows only the bold amount.
			if (!TextUtils.isEmpty(orderInfo.payable)) {
				holder.cart_item_price_text.setVisibility(View.VISIBLE);
				String payable = "<b><font color='#e4007f'>￥"
						+ orderInfo.payable + "</font></b>";

				if (!Utils.isNull(orderInfo.amounts)
						&& !orderInfo.payable.equals(orderInfo.amounts.goodsTotal)) {
					String discount_amount = orderInfo.ex_fav_money;
					if (!TextUtils.isEmpty(discount_amount)) {
						payable = "￥" + orderInfo.amounts.goodsTotal
								+ " - ￥" + discount_amount + " = " + payable;
					}
				}
				holder.cart_item_price_text.setText(Html.fromHtml(payable));
			} else {
				holder.cart_item_price_text.setVisibility(View.GONE);
			}

			
			// Logged-out users see only the login prompt; the coupon button and used-coupon list
			// are both hidden.
			if (!NewSessionController.getInstance().isLogin()) {
				holder.cart_item_price_use_bt.setVisibility(View.GONE);
				holder.cart_item_price_use_layout.setVisibility(View.GONE);
				holder.cart_item_price_login_layout
						.setVisibility(View.VISIBLE);
			} else {
				// The used-coupon list replaces the select button when either a favourable_id
				// other than empty or "0" is set, or at least one selected coupon exists.
				if ((!TextUtils.isEmpty(orderInfo.favourable_id) && !"0"
						.equals(orderInfo.favourable_id))
						|| (orderInfo.sel_coupons != null && orderInfo.sel_coupons
								.size() > 0)) {
					holder.cart_item_price_use_bt.setVisibility(View.GONE);
					holder.cart_item_price_use_layout
							.setVisibility(View.VISIBLE);
					holder.cart_item_price_login_layout.setVisibility(View.GONE);
					holder.cart_item_price_use_text.setText(mContext.getString(R.string.native_cart_used_gift));
					// Cleared before refilling, since a recycled summary row would otherwise keep
					// the coupons of the store it showed before.
					holder.cart_item_price_use_list.removeAllViews();
					if (!TextUtils.isEmpty(orderInfo.favourable_id)
							&& !"0".equals(orderInfo.favourable_id)) {
						View view = inflater.inflate(
								R.layout.cart_item_price_use_list_item, null);
						ImageView img = (ImageView) view
								.findViewById(R.id.cart_item_price_use_list_item_img);
						TextView textView_price = (TextView) view
								.findViewById(R.id.cart_item_price_use_list_item_price);
						TextView textView_pms = (TextView) view
								.findViewById(R.id.cart_item_price_use_list_item_pms);
						// favourable_type "2" gets one icon and no threshold note; any other type
						// gets the other icon and a "满X可用" spending threshold taken from
						// favourable_small_money.
						if("2".equals(orderInfo.favourable_type)){
							img.setImageResource(R.drawable.shoppingcart_icon_lipinka);
							textView_pms.setText("");
						} else{
							img.setImageResource(R.drawable.shoppingcart_icon_daijinquan);
							textView_pms.setText("满"+orderInfo.favourable_small_money+"可用");
						}
					
						textView_price.setText("- ￥" + orderInfo.favourable_money);
					
						holder.cart_item_price_use_list.addView(view);
					}

					if (orderInfo.sel_coupons != null
							&& orderInfo.sel_coupons.size() > 0) {
						for (SelCoupons coupons : orderInfo.sel_coupons) {
							View view = inflater.inflate(
									R.layout.cart_item_price_use_list_item,
									null);
							ImageView img = (ImageView) view
									.findViewById(R.id.cart_item_price_use_list_item_img);
							TextView textView_price = (TextView) view
									.findViewById(R.id.cart_item_price_use_list_item_price);
							TextView textView_pms = (TextView) view
									.findViewById(R.id.cart_item_price_use_list_item_pms);
							
							// coupon_type "4" shows a fixed free-postage label at 12dp with the
							// coupon name; other types show the discount amount at 15dp with the
							// threshold and name in brackets.
							if("4".equals(coupons.coupon_type)){
								img.setImageResource(R.drawable.shoppingcart_icon_mianyouquan);
								textView_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
								textView_price.setText(mContext.getString(R.string.native_cart_free_postage_text));
								textView_pms.setText(coupons.coupon_name);
							} else {
								img.setImageResource(R.drawable.shoppingcart_icon_youhuiquan);
								textView_price.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
								textView_price.setText("- ￥"
										+ coupons.coupon_fav);
								textView_pms.setText("满" + coupons.use_limit
										+ "可用  [" + coupons.coupon_name + "]");
							}
							
							holder.cart_item_price_use_list.addView(view);

						}
					}

				} else {
					holder.cart_item_price_use_bt.setVisibility(View.VISIBLE);
					holder.cart_item_price_use_layout.setVisibility(View.GONE);
					holder.cart_item_price_login_layout.setVisibility(View.GONE);
				}

			}
		}
		
		// The message list appears when either list has entries; regular gift messages are added
		// before virtual gift ones, each as its own inflated line.
		if(cartlist != null && ((cartlist.gift_active_msg != null && cartlist.gift_active_msg.size() > 0) 
				|| (cartlist.virtual_gift_active_msg != null && cartlist.virtual_gift_active_msg.size() > 0))){
			holder.cart_item_price_pms_list.setVisibility(View.VISIBLE);
			holder.cart_item_price_pms_list.removeAllViews();
			if(cartlist.gift_active_msg != null && cartlist.gift_active_msg.size() > 0){
				for(String msg : cartlist.gift_active_msg){
					View view = inflater.inflate(
							R.layout.cart_item_price_pms_list_item,
							null);
					TextView textView = (TextView) view
							.findViewById(R.id.cart_item_price_pms_list_item_text);
					textView.setText(msg);
					holder.cart_item_price_pms_list.addView(view);
				}
				
			}
			if(cartlist.virtual_gift_active_msg != null && cartlist.virtual_gift_active_msg.size() > 0){
				for(String msg : cartlist.virtual_gift_active_msg){
					View view = inflater.inflate(
							R.layout.cart_item_price_pms_list_item,
							null);
					TextView textView = (TextView) view
							.findViewById(R.id.cart_item_price_pms_list_item_text);
					textView.setText(msg);
					holder.cart_item_price_pms_list.addView(view);
				}
				
			}
		} else {
			holder.cart_item_price_pms_list.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Shared no-op callback for the login prompt in summary rows.
	 */
	private NewSessionCallback loginCallback = new NewSessionCallback() {

		@Override
		public void callback(int from, boolean isLogin, NewUserEntity userEntity) {
		}
	};

	/**
	 * 创建空购物车视图
	 */
	private View initCartEmptyView(int position, View convertView,
			ViewGroup parent) {

		// Static layout with nothing to bind; the view is inflated once and reused as is.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.cart_list_empty_item, null);
		}

		return convertView;
	}

	/**
	 * 最近浏览的 HEAD
	 */
	private View initCartHistoryHeard(int position, View convertView,
			ViewGroup parent) {

		// The row payload must be a String, which is cast directly and used as the header text.
		CartHistoryHeardHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cart_history_heard_item,
					null);
			holder = new CartHistoryHeardHolder();
			holder.native_cart_history_heard_text = (TextView) convertView
					.findViewById(R.id.native_cart_history_heard_text);
			convertView.setTag(holder);
		} else {
			holder = (CartHistoryHeardHolder) convertView.getTag();
		}
		String result = (String) cartlists.get(position).data;
		holder.native_cart_history_heard_text.setText(result);
		return convertView;
	}

	private View initCartHistory(int position, View convertView,
			ViewGroup parent) {

		// Binds one recently viewed product with add-to-cart and remove-from-history actions and a
		// sold state.
		CartHistoryHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cart_history_item, null);
			holder = new CartHistoryHolder();
			holder.product_view_image = (SimpleDraweeView) convertView.findViewById(R.id.product_view_image);
			holder.product_view_del = (ImageView) convertView.findViewById(R.id.product_view_del);
			holder.product_view_add = (Button) convertView.findViewById(R.id.product_view_add);
			holder.product_view_vipshop_price = (TextView) convertView.findViewById(R.id.product_view_vipshop_price);
			holder.product_view_market_price = (TextView) convertView.findViewById(R.id.product_view_market_price);
			holder.product_view_title = (TextView) convertView.findViewById(R.id.product_view_title);
			holder.product_view_brand = (TextView) convertView.findViewById(R.id.product_view_brand);
			holder.product_view_size = (TextView) convertView.findViewById(R.id.product_view_size);
			holder.product_view_sold_state = (TextView) convertView.findViewById(R.id.product_view_sold_state);
			holder.product_view_layout = (View) convertView.findViewById(R.id.product_view_layout);
			holder.cart_history_dish_line = (View) convertView.findViewById(R.id.cart_history_dish_line);
			setItemParamsByDensity(holder.product_view_image);
			convertView.setTag(holder);
		} else {
			holder = (CartHistoryHolder) convertView.getTag();
		}

		final NewCartlist cartlist = cartlists.get(position);
		if (cartlist != null) {

			if (cartlist.data instanceof CartHistoryInfoBean) {
				convertView.setVisibility(View.VISIBLE);
				// lineTag hides the dashed separator under this history entry.
				if(cartlist.lineTag){
					holder.cart_history_dish_line.setVisibility(View.GONE);
				} else {
					holder.cart_history_dish_line.setVisibility(View.VISIBLE);
				}
				final CartHistoryInfoBean result = (CartHistoryInfoBean) cartlist.data;

				    convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						goToProductDetail(result.product_id, result.size_id);
					}
				});
				// Adds exactly one unit of this product and size to the cart through the listener.
				holder.product_view_add
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 加入购物车
								cartEvent.addCart(result.product_id, result.size_id, 1, new VipAPICallback());
							}
						});
				holder.product_view_del
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 删除历史
								cartEvent.delCartHistory(result.size_id, new VipAPICallback());
							}
						});
				// A no-op listener makes this area clickable, so taps inside it are consumed
				// instead of reaching the row listener that opens product detail.
				holder.product_view_layout
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
				holder.product_view_vipshop_price.getPaint().setFakeBoldText(
						true);
				holder.product_view_vipshop_price.setText("￥"
						+ result.vipshop_price);
				holder.product_view_market_price.setText(StringHelper
						.strikeThrough("￥" + result.market_price));

				holder.product_view_title.setText(result.product_name);
				holder.product_view_brand.setText(result.brand_name);
				holder.product_view_size.setText("尺码：" + result.size_name);

				loadImage(position, convertView, parent, result.image,
						holder.product_view_image);

				// selling "0" wins over sku_state; otherwise sku_state 0 shows no label and
				// enables add, 1 shows sold out and disables add, and any other value changes
				// neither.
				if ("0".equals(result.selling)) {
					holder.product_view_sold_state.setVisibility(View.VISIBLE);
					holder.product_view_sold_state.setText(R.string.native_cart_stop_sell);
					holder.product_view_add.setEnabled(false);
				} else {
					switch (result.sku_state) {
					case 0:
						holder.product_view_sold_state.setVisibility(View.GONE);
						holder.product_view_add.setEnabled(true);
						break;
					case 1:
						holder.product_view_sold_state
								.setVisibility(View.VISIBLE);
						holder.product_view_sold_state.setText(R.string.native_cart_sold_out);
						holder.product_view_add.setEnabled(false);
						break;
					default:
						break;
					}
				}

			}
		}

		return convertView;
	}

	/**
	 * Fallback for unknown row types: a blank View made from the application context, reused when
	 * ListView hands one back.
	 */
	private View initDefaultView(View convertView) {
		if (convertView == null) {
			convertView = new View(VipHDApplication.getInstance());
		}
		return convertView;
	}

	/**
	 * A new view is needed when there is none, when it has no tag, or when the tag's class is not
	 * assignable from the wanted holder; for example a tag holding a CartTitleViewHolder fails the
	 * check for CartItemBonusHolder.
	 */
	private boolean isCreateView(View convertView, Class<?> holderClass) {
		return convertView == null
				|| convertView.getTag() == null
				|| !convertView.getTag().getClass()
						.isAssignableFrom(holderClass);
	}

	/**
	 * Full URLs are loaded directly; other non-empty values are resolved through CartInfoControl
	 * and ImageUrlFactory, and the result is split on "@" into the two addresses passed to the
	 * loader. An empty value loads null so the recycled image is cleared; any exception is logged
	 * and does not stop the row from binding.
	 */
	private void loadImage(int position, View convert, ViewGroup parent,
			String url, SimpleDraweeView target) {
		boolean isDelayLoad;
		try {
			isDelayLoad = ImageUtilWrapper.shouldDelay(mContext, position, convert,
					parent);
			if (ImageUrlFactory.isURL(url)) {
				ImageUtilWrapper.loadImageProgressive(target, url, null, isDelayLoad);
			} else {
				if (!TextUtils.isEmpty(url)) {
					//获取最佳大小
					String imageurlStr = ImageUrlFactory.notify(CartInfoControl.getInstance().getImageUrl(url), 8);
					if(!TextUtils.isEmpty(imageurlStr)){
						String[] imageUrlBuffer = imageurlStr.split("@");
				        ImageUtilWrapper.loadImageProgressive(target, imageUrlBuffer[0], imageUrlBuffer[1], isDelayLoad);
					} else {
						ImageUtilWrapper.loadImageProgressive(target, null, null, isDelayLoad);
					}
				} else {
					ImageUtilWrapper.loadImageProgressive(target, null, null, isDelayLoad);
				}
			}
		} catch (Exception e) {
			MyLog.error(CartNativeAdapter.class, e.toString());
			e.printStackTrace();
		}
	}

	private void setItemParamsByDensity(ImageView imageView) {
		// Scales a 112 by 140 base size by screen width over 1080; at width 720 the scale is about
		// 0.667, width becomes 74 and height 74*140/112 = 92.
		float scale = 1.0f * Configure.SCREEN_WIDTH / 1080;
		int width = (int) (112.0f * scale);
		int height = width * 140 / 112;
		// Edits the existing layout params in place, so it only works after inflation has attached
		// params, which is why it is called from the builders.
		imageView.getLayoutParams().width = width;
		imageView.getLayoutParams().height = height;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Opens product detail for the given product id and size id.
	 */
	private void goToProductDetail(String id, String optionId) {
		ProductController.getInstance().launchProductDetailPage(mContext, id, optionId);
	}
	
	/**
	 * Opens the coupon selector for a store, with its isVip flag and payable amount.
	 */
	private void goToNewCartGiftsActivity(boolean isVip, String money) {
		CouponController.getInstance().jumpToCouponSelectActivity(mContext, isVip, money);
	}

	/**
	 * Cached views for a store title row.
	 */
	class CartTitleViewHolder {
		TextView native_cart_title_text;
		View native_cart_title_icon;
	}

	// 使用红包 HOLDER
	class CartItemBonusHolder {
		View cart_list_item_bonus_use_layout;
		View cart_list_item_bonus_used_layout;
		TextView bonus_used_title_view;
		View cart_list_item_bonus_list_layout;
		LinearLayout cart_list_item_bonus_list_view;
	}

	/**
	 * Cached views for a cart line row; link_bt and icon_forward are the two alternative header
	 * adornments chosen by pms_type.
	 */
	class CartItemViewHolder {
		View cart_item_title_layout;
		ImageView cart_item_title_image;
		TextView cart_item_title_text;
		SimpleDraweeView cart_item_image;
		TextView cart_item_product_name;
		TextView cart_item_brand_name;
		TextView cart_item_size_text;
		TextView cart_item_pms_text;
		TextView cart_item_mobile_price;
		TextView cart_item_vipshop_price;
		TextView cart_item_market_price;
		VariableTextView cart_item_bottom_variabletextview;
		ImageView cart_item_del_image;
		View cart_item_driver;
		View cart_item_dash_driver;
		View cart_item_link_bt;
		View cart_item_icon_forward;
	}

	/**
	 * Cached views for a store's summary row, including the two coupon buttons that share one
	 * behaviour and the two lists rebuilt on every bind.
	 */
	class CartItemPriceHolder {
		View cart_item_price_ht_view;
		TextView cart_item_price_text;
		TextView cart_item_price_pms;
		TextView cart_item_price_img_pms;
		Button cart_item_price_use_bt;
		View cart_item_price_login_layout;
		TextView cart_item_price_login_tx_view;
		View cart_item_price_use_layout;
		TextView cart_item_price_use_text;
		TextView cart_item_price_use_button;
		LinearLayout cart_item_price_use_list;
		LinearLayout cart_item_price_pms_list;
		View cart_item_driver;
	}

	/**
	 * Cached view for the recently viewed header text.
	 */
	class CartHistoryHeardHolder {
		TextView native_cart_history_heard_text;
	}

	/**
	 * Cached views for a recently viewed product row, including its add, delete and sold-state
	 * widgets.
	 */
	class CartHistoryHolder {
		SimpleDraweeView product_view_image;
		ImageView product_view_del;
		Button product_view_add;
		TextView product_view_vipshop_price;
		TextView product_view_market_price;
		TextView product_view_title;
		TextView product_view_brand;
		TextView product_view_size;
		TextView product_view_sold_state;
		View product_view_layout;
		View cart_history_dish_line;
	}

}
