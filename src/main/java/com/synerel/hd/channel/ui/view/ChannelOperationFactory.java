/*
 * Builds an operation (banner) area from a server-supplied layout description and wires each image
 * in it to a click action. The constructor inflates a container, then reBuild turns the layout's
 * blocks into nested LinearLayouts of RelativeLayout cells, each sized as a percentage of the
 * screen width by getValue. Each cell gets an image, a colored line, a coupon badge or a countdown
 * timer. A click on an image dispatches on its numeric target action to a page launcher or to the
 * coupon flow, then reports an analytics event built from the OperationEvent fields. The coupon
 * flow may ask the user to log in first, binds the coupon over the network and shows a result
 * dialog whose button can run jumpTarget.
 */
package com.synerel.hd.channel.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidquery.callback.AjaxStatus;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.synerel.hd.R;
import com.synerel.hd.common.config.SdkConfig;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.NumberUtils;
import com.synerel.hd.common.utils.ToastUtil;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.model.entity.OperationLayout;
import com.synerel.hd.main.ui.view.dialog.SimpleProgressDialog;
import com.synerel.hd.mycoupon.controller.CouponController;
import com.synerel.hd.mycoupon.model.response.BindCouponResult;
import com.synerel.hd.mycoupon.ui.view.RedPacketDialog;
import com.synerel.hd.operation.controller.OperationController;
import com.synerel.hd.product.controller.ProductController;
import com.synerel.hd.session.controller.NewSessionCallback;
import com.synerel.hd.session.controller.NewSessionController;
import com.synerel.hd.session.model.entity.NewUserEntity;
import com.synerel.hd.session.ui.view.dialog.SessionDialog;
import com.synerel.hd.usercenter.controller.UserCenterController;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.base.utils.StringUtils;
import com.synerel.sdk.statistics.CpEvent;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class ChannelOperationFactory {
	private static final int BLOCK_SIZE = 6;
	/**
	 * These flags are passed through jumpToCoupon and getRedPacket to jumpTarget, and choose where
	 * a coupon leads: 0 opens an HTML page, 1 a product list and 2 the coupon screen of
	 * UserCenterController.
	 */
	private static final int COUPON_BRAND = 1;
	public static final int COUPON_GIFT = 2;
	private static final int COUPON_HTML = 0;
	private Context mContext;
	/**
	 * Taken from contentEntity.getData(); it is the model that reBuild builds from each time.
	 */
	private OperationLayout.LayoutEntity layout;
	private ViewGroup operationView;
	private ViewGroup parentLayout;
	/**
	 * Holds only the most recent row or column; each block overwrites it.
	 */
	private ViewGroup cellLayout;
	private List<OperationLayout.LayoutEntity.BlockEntity> blockList;
	/**
	 * Zero unless align_type is 1, in which case it is 7dp on each side; getValue subtracts it
	 * twice, so percentages are taken of the width inside this padding.
	 */
	private int padding;
	private OperationLayout.OperationData.ContentEntity contentEntity;
	private String view_name;
	OperationEvent operationEvent;
	/**
	 * One dp in pixels, used as the unit for the countdown view's padding.
	 */
	private int magrin;// 1dp

	public ChannelOperationFactory(Context context, OperationLayout.OperationData.ContentEntity contentEntity, OperationEvent operationEvent) {
		this.mContext = context;
		// Inflated with a null parent, so it has no layout params until the caller adds it to a
		// parent.
		this.operationView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.channel_listview_top_operation, null);
		this.operationEvent = operationEvent;
		this.view_name = view_name;
		this.contentEntity = contentEntity;
		this.magrin = Utils.dp2px(context, 1);
		// padding must be set before reBuild runs, because getValue reads it while sizing every
		// cell.
		if(contentEntity.getData().align_type == 1) {
			padding = Utils.dp2px(context, 7);
			operationView.setPadding(padding, 0, padding, 0);
		}
		this.layout = contentEntity.getData();
		// Builds once here, so getOperationLayout returns a filled view right after construction.
		reBuild();
	}

	public void reBuild() {
		// Clearing first makes a second reBuild replace the views instead of stacking a copy under
		// the old ones.
		operationView.removeAllViews();
		buildLayout(layout);
	}

	public View getOperationLayout() {
		return operationView;
	}

	/**
	 * Builds nothing for a null model, a null layout type, a null or empty block list, or an
	 * unknown layout type, so operationView stays empty.
	 */
	private void buildLayout(OperationLayout.LayoutEntity customModel) {
		if (customModel != null) {
			String layoutType = customModel.layout_type; // 布局类型
			blockList = customModel.block; // block内容
			if (layoutType == null || blockList == null || blockList.isEmpty()) {
				return;
			}

			if ("col_in_row".equals(layoutType)) { // col_in_row
				buildRowLayout(); // 按横向布局
			} else if ("row_in_col".equals(layoutType)) { // row_in_col
				buildColLayout(); // 按纵向布局。
			}
		}
	}

	/**
	 * In col_in_row, each block is a horizontal row: its size is the row height and each child's
	 * size is that cell's width. With a 1080px screen and no padding, block size "30" gives 324px
	 * rows and child size "50" gives 540px cells.
	 */
	private void buildRowLayout() {
		parentLayout = addLinearLayout(operationView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LinearLayout.VERTICAL);
		if (Utils.isColor(layout.backgroundCol)) {
			parentLayout.setBackgroundColor(Color.parseColor(layout.backgroundCol));
		}

		for (OperationLayout.LayoutEntity.BlockEntity blockModel : blockList) {
			int height = getValue(blockModel.size);
			cellLayout = addLinearLayout(parentLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LinearLayout.HORIZONTAL);
			for (OperationLayout.LayoutEntity.BlockEntity.ChildEntity childModel : blockModel.child) {
				int width = getValue(childModel.size);
				int paddingLeft = getValue(childModel.paddingLeft);
				int paddingRight = getValue(childModel.paddingRight);
				int paddingTop = getValue(childModel.paddingTop);
				int paddingBottom = getValue(childModel.paddingBottom);

				ViewGroup childLayout = addRelativeLayout(cellLayout, width, height, paddingLeft, paddingRight, paddingTop, paddingBottom);
				if (childModel.data != null){
					if ("image".equals(childModel.data.displayType)) {
						addImageView(childLayout, childModel.data);
						// Passes the child's size, which is the cell width in this layout, so
						// addCountDownView can decide whether a timer fits.
						addCountDownView(childLayout, childModel.data.timer,childModel.size);
					} else if ("line".equals(childModel.data.displayType)) {
						// color is checked with Utils.isColor before Color.parseColor, as the
						// background color is, so an unreadable color adds no line.
						if (Utils.isColor(childModel.data.color)) {
							addLineView(childLayout, Color.parseColor(childModel.data.color));
						}
					}
				}
			}
		}
	}

	/**
	 * In row_in_col, each block is a vertical column: its size is the column width and each
	 * child's size is a cell height, while every cell in the column takes the column's width.
	 */
	private void buildColLayout() {
		parentLayout = addLinearLayout(operationView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, LinearLayout.HORIZONTAL);
		if (Utils.isColor(layout.backgroundCol)) {
			parentLayout.setBackgroundColor(Color.parseColor(layout.backgroundCol));
		}

		for (OperationLayout.LayoutEntity.BlockEntity blockModel : blockList) {
			int width = getValue(blockModel.size);
			cellLayout = addLinearLayout(parentLayout, width, LayoutParams.WRAP_CONTENT, LinearLayout.VERTICAL);
			for (OperationLayout.LayoutEntity.BlockEntity.ChildEntity childModel : blockModel.child) {
				int height = getValue(childModel.size);
				int paddingLeft = getValue(childModel.paddingLeft);
				int paddingRight = getValue(childModel.paddingRight);
				int paddingTop = getValue(childModel.paddingTop);
				int paddingBottom = getValue(childModel.paddingBottom);

				ViewGroup childLayout = addRelativeLayout(cellLayout, width, height, paddingLeft, paddingRight, paddingTop, paddingBottom);
				if (childModel.data != null) {
					if ("image".equals(childModel.data.displayType)) {
						addImageView(childLayout, childModel.data);
						// Here the block size is passed, because in this layout the column, not
						// the child, sets the cell width.
						addCountDownView(childLayout, childModel.data.timer,blockModel.size);
					} else if ("line".equals(childModel.data.displayType)) {
						if (Utils.isColor(childModel.data.color)) {
							addLineView(childLayout, Color.parseColor(childModel.data.color));
						}
					}
				}
			}
		}
	}

	/**
	 * Same as the full overload with all padding set to zero.
	 */
	private ViewGroup addLinearLayout(ViewGroup parentLayout, int width, int height, int orientation) {
		return addLinearLayout(parentLayout, width, height, orientation, 0, 0, 0, 0);
	}

	private ViewGroup addLinearLayout(ViewGroup parentLayout, int width, int height, int orientation, int paddingLeft, int paddingRight,
			int paddingTop, int paddingBottom) {
		LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(width, height);
		LinearLayout childLayout = new LinearLayout(mContext);
		childLayout.setOrientation(orientation);
		// setPadding takes left, top, right, bottom, so the arguments are reordered from this
		// method's parameter order.
		childLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		parentLayout.addView(childLayout, childLp);
		return childLayout;
	}

	/**
	 * Cells are RelativeLayouts so the image, the coupon badge and the timer can be layered in one
	 * cell and placed with alignment rules; width and height are pixels from getValue.
	 */
	private ViewGroup addRelativeLayout(ViewGroup parentLayout, int width, int height, int paddingLeft, int paddingRight, int paddingTop,
			int paddingBottom) {
		RelativeLayout.LayoutParams childLp = new RelativeLayout.LayoutParams(width, height);
		RelativeLayout childLayout = new RelativeLayout(mContext);
		childLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		parentLayout.addView(childLayout, childLp);
		return childLayout;
	}

	/**
	 * The image fills the cell and is stretched with FIT_XY, showing a transparent placeholder
	 * until it loads. The coupon badge is added after the image so it draws on top of it.
	 */
	private void addImageView(ViewGroup childLayout, OperationLayout.DataEntity action) {
		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		SimpleDraweeView imageView = new SimpleDraweeView(mContext);
		GenericDraweeHierarchy dh = imageView.getHierarchy();
		dh.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
		//默认bg图片
		dh.setPlaceholderImage(R.drawable.bg_transparent);
		imageView.setLayoutParams(imageLayout);
		imageView.setClickable(true);
		ImageUtilWrapper.loadImage(imageView, action.imageUrl, null);
		setClickEvent(imageView, action);
		childLayout.addView(imageView);
		addCouponImageView(childLayout,action.extra_data);
	}


	/**
	 * Puts a badge in the cell's top-right corner. Status "0" or "1" shows one drawable and "2"
	 * another. Any other non-empty status still adds a view, but it is GONE. A null extra or an
	 * empty status adds nothing.
	 */
	private void addCouponImageView(ViewGroup childLayout, OperationLayout.DataEntity.ExtraDataEntity extra_data){
		if(extra_data != null && !TextUtils.isEmpty(extra_data.status)){
			RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			imageLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			imageLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
			ImageView imageView = new ImageView(mContext);
			switch (extra_data.status){
				case "0":
				case "1":
					imageView.setImageResource(R.drawable.index_pic_gocoupin);
					break;
				case "2":
					imageView.setImageResource(R.drawable.index_pic_nocoupon);
					break;
				default:
					imageView.setVisibility(View.GONE);
					break;
			}
			imageView.setScaleType(ScaleType.FIT_CENTER);
			imageView.setLayoutParams(imageLayout);
			childLayout.addView(imageView);
		}
	}

	private void addCountDownView(ViewGroup childLayout,OperationLayout.DataEntity.TimerEntity timer,String width){
		// A timer needs a style, an end time and a width string; if any is missing, no timer is
		// added.
		if(timer == null || TextUtils.isEmpty(timer.style) || TextUtils.isEmpty(timer.endTime) || TextUtils.isEmpty(width)) return;
		long endtime =  NumberUtils.stringToLong(timer.endTime);
		// endTime is in seconds. The server-time value is added to the clock in milliseconds
		// before dividing by 1000. For example, with endTime 1000000, a server-time value of 0 and
		// a clock of 999000000ms, 1000 seconds remain.
		long timeInSeconds = (endtime - (SdkConfig.self().getServer_time() + System.currentTimeMillis())/1000);
		int[] time = Utils.getFormatTime(timeInSeconds);
		// A null result from Utils.getFormatTime means no timer is shown.
		if(time == null) return;
		// With eventAfter "HIDE", the timer view is created with gone set to true.
		boolean gone = "HIDE".equals(timer.eventAfter);
		ICountDownTimer view = null;
		// The size is the raw percentage string, not pixels. NORMAL needs at least 40 and the
		// other styles at least 65, so a cell at 50 percent gets a NORMAL timer but no WHITE one.
		// An unknown style leaves view null.
		int size = NumberUtils.stringToInteger(width);
		switch (timer.style){
			case "NORMAL":
				if(size >= 40) {
					view = new CountDownTimerView(mContext,gone);
				}
				break;
			case "WHITE":
				if(size >= 65) {
					view = new CountDownTimerDayView(mContext,gone,true);
				}
				break;
			case "WHITE_HOUR":
				if(size >= 65) {
					view = new CountDownTimerHourView(mContext,gone,true);
				}
				break;
			case "BLACK":
				if(size >= 65) {
					view = new CountDownTimerDayView(mContext,gone,false);
				}
				break;
			case "BLACK_HOUR":
				if(size >= 65) {
					view = new CountDownTimerHourView(mContext,gone,false);
				}
				break;
		}
		if(view != null){
			view.setTime(time);
			// Every timer class built above is used both as ICountDownTimer and as a View, so each
			// must be both.
			View v = (View)view;
			setTimeViewAlign(v,timer.row,timer.col);
			// Padding is 12dp on the left and right, 18dp on top and 5dp below.
			v.setPadding(magrin*12,magrin*18,magrin*12,magrin*5);
			view.start();
			childLayout.addView(v);
		}
	}

	/**
	 * row and col each add at most one RelativeLayout rule. An empty or unknown value adds no rule
	 * on that axis, so the timer keeps RelativeLayout's default top-left placement there.
	 */
	private void setTimeViewAlign(View view,String row,String col){
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		if(!TextUtils.isEmpty(row)){
			switch (row){
				case "TOP":
					lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
					break;
				case "CENTER":
					lp1.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
					break;
				case "BOTTOM":
					lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
					break;
			}
		}
		if(!TextUtils.isEmpty(col)){
			switch (col){
				case "LEFT":
					lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
					break;
				case "RIGHT":
					lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
					break;
				case "CENTER":
					lp1.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
					break;
			}
		}
		view.setLayoutParams(lp1);
	}

	/**
	 * The line is a view filling the whole cell with one color, so the cell's size and padding set
	 * how thick the line looks.
	 */
	private void addLineView(ViewGroup childLayout, int color) {
		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View lineView = new View(mContext);
		lineView.setLayoutParams(imageLayout);
		lineView.setBackgroundColor(color);
		childLayout.addView(lineView);
	}

	// valueString is a percentage of the usable screen width
	private int getValue(String valueString) {
		int result = 0;
		try {
			// Multiplies before dividing by 100 and truncates. With a 1080px screen, padding 21
			// and "25", 25 * 1038 = 25950, and 25950 / 100 gives 259. A null or non-numeric string
			// is logged and yields 0, which makes a zero-size cell.
			result = (int) (Float.parseFloat(valueString) * (Utils.getScreenWidth(mContext) - padding*2)) / 100;
		} catch (Exception e) {
			MyLog.error(getClass(), e);
		}
		return result;
	}

	/**
	 * A null or non-numeric action yields 0, which matches no case in the click switch, so the
	 * click only reports the event.
	 */
	private int getActionValue(String actionValue) {
		int result = 0;
		try {
			result = Integer.parseInt(actionValue);
		} catch (Exception e) {
			MyLog.error(getClass(), e);
		}
		return result;
	}

	private void setClickEvent(ImageView imageView, final OperationLayout.DataEntity action) {
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String id;
				// An empty operation id is reported as "-99".
				if(TextUtils.isEmpty(action.id)){
					id = "-99";
				}else{
					id = action.id;
				}
				// dispatch on the operation's target action code
				switch (getActionValue(action.targetAction)) {
				// Codes 1 and 2 both open the HTML page. Codes 21, 22 and 26 enter the coupon flow
				// with the HTML, brand and gift flags.
				case 1:
					jumpToHTMLPage(action.targetParam);
					break;
				case 2:
					jumpToHTMLPage(action.targetParam);
					break;
				case 5:
					jumpToNewProductList(action.targetParam);
					break;
				case 6:
					// Codes 6 and 10 share one handler and differ only in the type string, "1" or
					// "2".
					jumpToTopList(action.targetParam, "1");
					break;
				case 10:
					jumpToTopList(action.targetParam, "2");
					break;
				case 4:
					jumpToCategoryList(action.targetParam);
					break;
				case 18:
					// Codes 18 and 23 share jumpToClassify, which uses the code to pick the filter
					// page.
					jumpToClassify(action.targetParam,18);
					break;
				case 23:
					jumpToClassify(action.targetParam, 23);
					break;
				case 19:
					jumpToLeftMenu(action.targetParam);
					break;
				case 20:
					jumpToLeftHtml(action.targetParam);
					break;
				case 9: // 美妆专题页
					jumpToBeautyTopic();
					break;
				case 12:
					jumpToProductDetail(action.targetParam);
					break;
				case 21:
					jumpToCoupon(action.extra_data,COUPON_HTML,action.targetParam);
					break;
				case 22:
					jumpToCoupon(action.extra_data,COUPON_BRAND,action.targetParam);
					break;
				case 26:
					jumpToCoupon(action.extra_data,COUPON_GIFT,action.targetParam);
					break;
				default:
					break;
				}
				// The event is sent after the switch on every click, even when the action code
				// matched no case.
				Map<String, String> property = new HashMap<>();
				// operationEvent is read on every click, so it must be non-null by then; the
				// constructor stores it without a check.
				String name = operationEvent.channel_name;
				String cid = operationEvent.channel_id;
				String tsift = operationEvent.tsift;
				String code = operationEvent.menu_id;
				property.put("opz_id", id);
				property.put("target_type", action.targetAction);
				// An http target is reported by its wapid query parameter, or "-99" when that is
				// absent. A URL whose query holds wapid=7 reports "7". Any other target, including
				// null, is reported as it is.
				if(!TextUtils.isEmpty(action.targetParam) && action.targetParam.trim().startsWith("http")){
					String wapid = queryUrlParameter(action.targetParam, "wapid");
					if(!TextUtils.isEmpty(wapid)){
						property.put("target_param", wapid);
					}else{
						property.put("target_param","-99");
					}
				}else{
					property.put("target_param", action.targetParam);
				}
				property.put("opz_unid", action.opz_unid);
				property.put("channel_name",name);
				property.put("channel_id",cid);
				property.put("tsift",tsift);
				property.put("menu_code",code);
				Gson gson = new Gson();
				String json =gson.toJson(property);
				// The map is sent to CpEvent as one JSON object under a fixed event name.
				CpEvent.trig("active_te_home_operation_click", json);
			}
		});
	}

	/**
	 * Returns the value of the first pair whose name equals paramKey. The result is null when the
	 * key is empty, when no pair matches, or when URI.create or parsing throws, since the
	 * exception is swallowed.
	 */
	public static String queryUrlParameter(String url, String paramKey) {
		String paramValue = null;

		try {
			if (!TextUtils.isEmpty(paramKey)) {
				// URLEncodedUtils splits the URI's query into pairs and decodes escapes as UTF-8.
				List<NameValuePair> list = URLEncodedUtils.parse(URI.create(url), "UTF-8");
				if (list != null) {
					for (NameValuePair pair : list) {
						if (paramKey.equals(pair.getName())) {
							paramValue = pair.getValue();
							break;
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return paramValue;
	}

	private void jumpToNewGiftsActivity() {
		UserCenterController.getInstance().Jump2Coupon(mContext);
	}

	private void jumpToCategoryList(String queryStr) {
	}

	/**
	 * param uses the "key=value&&key=value" form read by getParamMap. A missing or non-numeric
	 * "id" makes Integer.parseInt throw; the exception is logged and no page opens.
	 */
	private void jumpToNewProductList(String param) {
		if (!TextUtils.isEmpty(param)) {
			try {
				Map<String, String> paramMap = getParamMap(param);
				ProductController.getInstance().launchProductListPage(mContext,Integer.parseInt(paramMap.get("id")));
			} catch (Exception e) {
				MyLog.error(getClass(), e);

			}
		}
	}

	private void jumpToHTMLPage(String param) {
		if (!TextUtils.isEmpty(param)) {
			// The whole param is passed on as the page address, with a fixed title.
			OperationController.getInstance().launchSpecial(mContext, param, "活动信息");
		}
	}

	private void jumpToLeftHtml(String param) {
		if (!TextUtils.isEmpty(param)) {
		}
	}

	private void jumpToLeftMenu(String param) {
	}

	private void jumpToBeautyTopic() {
	}

	private void jumpToTopList(String id, String type) {
	}

	private void jumpToProductDetail(String productID) {
		if (!TextUtils.isEmpty(productID)) {
			try {
				// Any exception from the launcher is caught and ignored, so a bad id opens
				// nothing.
				ProductController.getInstance().launchProductDetailPage(mContext,productID);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Both coupon_info and status are needed. Statuses "0", "1" and "2", the ones that show a
	 * badge, go straight to the target. Any other status binds the coupon, after a login if the
	 * user is logged out.
	 */
	private void jumpToCoupon(final OperationLayout.DataEntity.ExtraDataEntity extra, final int flag, final String targetParam) {
		if (extra == null || mContext == null ) return;
		if (TextUtils.isEmpty(extra.coupon_info) || TextUtils.isEmpty(extra.status)) return ;
		switch (extra.status){
			case "0":
			case "1":
			case "2":
				jumpTarget(flag,targetParam);
				break;
			default:
				if(NewSessionController.getInstance().isLogin()){
					getRedPacket(extra, flag, targetParam, extra.coupon_info);
				}else {
					// After the login dialog, the coupon is bound only if login succeeded;
					// otherwise a toast is shown.
					SessionDialog.createLoginDialog(mContext, new NewSessionCallback() {
						@Override
						public void callback(int from, boolean isLogin, NewUserEntity newUserEntity) {
							if(isLogin) {
								getRedPacket(extra, flag, targetParam, extra.coupon_info);
							}else{
								ToastUtil.show("出现异常，请稍后再试");
							}
						}
					}).show();
				}
				break;
		}
	}

	/**
	 * Shows a progress dialog, binds couponInfo through CouponController, then picks a result
	 * dialog from the returned code. The last integer passed to RedPacketDialog selects a dialog
	 * variant there.
	 */
	public void getRedPacket(final OperationLayout.DataEntity.ExtraDataEntity extra, final int flag, final String targetParam, String couponInfo) {
		SimpleProgressDialog.show(mContext);
		CouponController.getInstance().bindCoupon(couponInfo, new VipAPICallback() {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				SimpleProgressDialog.dismiss();
				//避免空的时候为"null"
				String leftButton = null,rightButton = null,midButton = null;
				if(extra.button!= null){
					OperationLayout.DataEntity.ExtraDataEntity.ButtonEntity buttonEntity = extra.button;
					leftButton = buttonEntity.left_button;
					rightButton = buttonEntity.right_button;
					midButton = buttonEntity.mid_button;
				}
				BindCouponResult result = (BindCouponResult)data;
				if(result != null){
					// These four codes all show result.msg in a dialog with only the middle
					// button.
					if(result.code == 13332 || result.code == 13330 || result.code == 12000 || result.code == 10001){
						RedPacketDialog.showRedPacket(mContext,result.msg,midButton,4);
					}else if(result.code == 13331 && !StringUtils.isEmpty(targetParam)){
						RedPacketDialog.showRedPacket(mContext, result.msg, leftButton, rightButton, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								jumpTarget(flag, targetParam);
							}
						}, null, 3);
					}else{
						// 13331 with no target gets a one-button message dialog. Any other code
						// reads result.data: with no target and the HTML flag, it shows title and
						// content with one button; otherwise it shows two buttons that run
						// jumpTarget.
						if(result.code==13331 && StringUtils.isEmpty(targetParam)){
							RedPacketDialog.showRedPacket(mContext,result.msg,midButton,6);
						}else if(StringUtils.isEmpty(targetParam) && flag == COUPON_HTML){
							RedPacketDialog.showRedPacket(mContext, result.data.title, result.data.content, midButton, 1);
						}else{
							RedPacketDialog.showRedPacket(mContext, result.data.title, result.data.content, leftButton,rightButton, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									jumpTarget(flag, targetParam);
								}
							}, null, 2);
						}
					}
				}
			}

			@Override
			public void onFailed(AjaxStatus status) {
				super.onFailed(status);
				// On failure the progress dialog is closed and no message is shown.
				SimpleProgressDialog.dismiss();
			}

			@Override
			public void onNetWorkError(AjaxStatus status) {
				super.onNetWorkError(status);
				// A network error shows a one-button dialog with a fixed message.
				RedPacketDialog.showRedPacket(mContext, "网络故障，请稍后重试", "知道了", 4);
			}
		});
	}

	/**
	 * Maps a coupon flag to its destination; any other flag does nothing. COUPON_GIFT ignores
	 * targetParam.
	 */
	public void jumpTarget(int flag,String targetParam){
		switch (flag){
			case COUPON_HTML:
				jumpToHTMLPage(targetParam);
				break;
			case COUPON_BRAND:
				jumpToNewProductList(targetParam);
				break;
			case COUPON_GIFT:
				jumpToNewGiftsActivity();
				break;
		}
	}

	/**
	 * Needs a non-empty "id" in param. The title comes from "picTitle" when present, or a fixed
	 * default otherwise. Code 18 opens the product filter page with the id. Code 23 opens the
	 * brand filter page with the id and -99 in the two other id slots.
	 */
	private void jumpToClassify(String param, int target) {
		Log.i(ChannelOperationFactory.class.getSimpleName(), "param:"+param+"    target:"+target);
		if (TextUtils.isEmpty(param)) {
			return;
		}
		Map<String, String> paramMap = getParamMap(param);
		if (!Utils.isNull(paramMap.get("id"))) {
			String title;
			if (Utils.isNull(paramMap.get("picTitle"))) {
				title = "分类搜索";
			} else {
				title = paramMap.get("picTitle");
			}
			if(target==18){
				ProductController.getInstance().launchFilterProductPage(mContext,paramMap.get("id"),title);
			}else if(target == 23){
				ProductController.getInstance().launchFilterBrandPage(mContext, "-99", paramMap.get("id"), title, -99);
			}
		}
	}

	/**
	 * Splits on "&&", then each piece on "=". "id=12&&picTitle=Shoes" gives id 12 and picTitle
	 * Shoes. A piece that does not split into exactly two parts, such as "a=b=c" or "a", maps its
	 * first part to "". A repeated key keeps its last value, and an empty string gives one entry
	 * "" to "".
	 */
	private Map<String, String> getParamMap(String queryStr) {
		Map<String, String> paramMap = new HashMap<>();
		String[] params = queryStr.split("&&");
		for (int i = 0; i < params.length; i++) {
			String[] param = params[i].split("=");
			if (param.length == 2)
				paramMap.put(param[0], param[1]);
			else
				paramMap.put(param[0], "");
		}
		return paramMap;
	}

	/**
	 * Holds the channel context copied into every click event. menu_id is reported there as
	 * "menu_code".
	 */
	public static class OperationEvent {
		public String channel_name;
		public String channel_id;
		public String menu_id;
		public String tsift;
	}
}
