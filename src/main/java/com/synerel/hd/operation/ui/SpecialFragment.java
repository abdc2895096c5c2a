/*
 * Embeds a TopicView in the layout's data_content frame and sets it up from the fragment arguments
 * that initView reads; initView is also where topicView is created, so the other callbacks
 * null-check it. A URL params scanner on the TopicView watches for the wapid and brand_id
 * parameters and, when they are found, builds a property and an origin string and enters a CpPage
 * statistics record. A ShakeControler passes each shake on to the TopicView. It is switched on in
 * onStart, off in onStop, and destroyed in onDestroy. Resume, pause and destroy are forwarded to
 * the TopicView, and a resume also reloads data when its view status is true.
 */
package com.synerel.hd.operation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerel.hd.R;
import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.UrlParamsScanner;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.operation.web.shake.ShakeControler;
import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.statistics.CpPage;

import java.util.HashMap;

import org.apache.cordova.Config;

public class SpecialFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Keys into the arguments Bundle read by initView. FROM_OWN, FROM_LEFTMENU, FROM_ADV,
	 * IS_SPECIAL, TITLE_DISPLAY and SHOW_CART are read as booleans; FROM, ACT_ID, ADV_ID and
	 * POSITION as ints; CAMPAIGN_IMG, URL, TITLE, ZONE_ID and IS_PRELOAD as strings.
	 */
	public final static String FROM = "from";
	public final static String FROM_OWN = "from_own";
	public final static String FROM_LEFTMENU = "from_leftmenu";
	public final static String FROM_ADV = "from_adv";
	public final static String IS_SPECIAL = "is_special";
	public final static String TITLE_DISPLAY = "title_display";
	public final static String CAMPAIGN_IMG = "campaign_img";
	public final static String ACT_ID = "act_id";
	public final static String TITLE = "title";
	public final static String URL = "url";
	public final static String ZONE_ID = "zone_id";
	public final static String ADV_ID = "adv_id";
	public final static String BRAND_ID = "brand_id";
	public final static String SHOW_CART = "showcart";
	public final static String IS_PRELOAD = "is_preload";
	public final static String POSITION = "position";
	/**
	 * Passed as the second TopicView constructor argument in initView.
	 */
	public final static int TOPIC_ACTIVITY = 110;
	private CpPage page_channel;
	public boolean isSpecial = false;
	public boolean isTitle = true;
	private TopicView topicView;
	private String campaign_url;
	private boolean isFromSpecail = false;
	private boolean isFromLeftMenu = false;
	private boolean isFromAdv = false;
	/**
	 * Read from the FROM argument. The value 5 makes the statistics property also carry position,
	 * and from always leads the origin string.
	 */
	private int from;
	private int act_id;
	private String url;
	private String title;
	private int adv_id;
	private String is_preload;
	private String zone_id;
	private boolean showCart;
	private int share_act_id;
	private View right_btn;

	String page_property = null;
	/**
	 * Read from the POSITION argument and set to -99 when that key is absent; it stays 0 if the
	 * fragment has no arguments Bundle at all.
	 */
	private int position;
	/**
	 * onShaked calls topicView.shakeMatch, so it depends on initView having assigned topicView;
	 * shake handling is switched on in onStart and off in onStop.
	 */
	private ShakeControler share_ctrl = new ShakeControler(getActivity()) {
		@Override
		public void onShaked() {
			topicView.shakeMatch();
		}
	};
	private String share_url;
	private CpPage page_active_url_special;
	private String template;

	@Override
	protected int provideLayoutResId() {
		return R.layout.new_special_nested_layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Cordova's Config is initialized with the host activity before the base class's onCreate
		// runs.
		Config.init(getActivity());
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void initView(final View v) {

		// With no arguments every field keeps its default: url, title and zone_id stay null, from
		// and position stay 0, isTitle stays true and showCart stays false, so the header shows
		// and the cart icon is hidden.
		Bundle b = this.getArguments();
		if (b != null) {
			isSpecial = b.getBoolean(IS_SPECIAL, false);
			isTitle = b.getBoolean(TITLE_DISPLAY, true);
			campaign_url = b.getString(CAMPAIGN_IMG);
			isFromSpecail = b.getBoolean(FROM_OWN, false);
			isFromLeftMenu = b.getBoolean(FROM_LEFTMENU, false);
			isFromAdv = b.getBoolean(FROM_ADV, false);
			from = b.getInt(FROM);
			act_id = b.getInt(ACT_ID, 0);
			url = b.getString(URL);
			title = b.getString(TITLE);
			zone_id = b.getString(ZONE_ID);
			adv_id = b.getInt(ADV_ID, 0);
			is_preload = b.getString(IS_PRELOAD);
			position = b.getInt(POSITION, -99);
			showCart = b.getBoolean(SHOW_CART);
			// The share URL starts out equal to the page URL.
			share_url = url;
			Logs.d("SpecialFragment", "SpecialFragment url: " + url);
		}
		v.findViewById(R.id.product_detail_btn_titletop).setVisibility(View.VISIBLE);
		v.findViewById(R.id.product_detail_btn_titletop).setOnClickListener(this);
		// Built after the arguments are read, so it receives url, zone_id and is_preload, any of
		// which may be null.
		topicView = new TopicView(getActivity(), TOPIC_ACTIVITY, url, zone_id, is_preload);
		// The scanner is given the keys wapid and brand_id (the array at the end) and reports the
		// found parameters to onTargetFound.
		topicView.setUrlParamsScanner(new UrlParamsScanner(new UrlParamsScanner.UrlParamsWatcher() {
			@Override
			public void onTargetFound(HashMap<String, String> params) {
				// A null or empty parameter map records nothing.
				if (params != null && params.size() > 0) {

					String wapid = params.get("wapid");
					String brand_id = params.get("brand_id");
					// A missing brand_id, or one with a comma after its first character, becomes
					// -99. For example "12,34" gives "-99", while ",12" (comma at index 0) is kept
					// as it is.
					if (brand_id == null || brand_id.indexOf(",") > 0) {
						brand_id = "-99";
					}
					String property;
					// For from 5 the position is appended: wapid 7, brand_id 12 and position 3
					// give "7_12_3", and any other from value gives "7_12". A missing wapid
					// appears as "null".
					if (from == 5) {
						property = wapid + "_" + brand_id + "_" + position;
					} else {
						property = wapid + "_" + brand_id;
					}

					// Pages opened from the left menu skip this record.
					if (!isFromLeftMenu) {
						page_active_url_special = new CpPage("page_active_url_special");
						CpPage.property(page_active_url_special, property);
						// Joins from, position and adv_id; from 5, position 3 and adv_id 0 give
						// "5_3_0".
						String orgin = from + "_" + position + "_" + adv_id;
						CpPage.setOrigin(orgin, page_active_url_special);
						if (isFromLeftMenu) {
							CpPage.property(page_channel, Utils.isNull(title) ? "唯品会" : title);
							CpPage.enter(page_channel);
						} else {
							CpPage.enter(page_active_url_special);
						}
					}

				}

			}
		}, new String[] { "wapid", "brand_id" }));
		topicView.setShakeControler(share_ctrl);
		View his_v = topicView.getView();

		FrameLayout fl = (FrameLayout) v.findViewById(R.id.data_content);
		// Index 0 puts the topic view first among the frame's children, so it is drawn beneath any
		// sibling views from the layout.
		fl.addView(his_v, 0);
		TextView title_tv = (TextView) v.findViewById(R.id.title);
		// The title view may be absent from the layout. When Utils.isNull flags the title
		// argument, a fixed default title string is shown instead.
		if (title_tv != null) {
			if (!Utils.isNull(title)) {
				title_tv.setText(title);
			} else {
				title_tv.setText("唯品会");
			}
		}
		// TITLE_DISPLAY defaults to true, so the header is hidden only when the argument is
		// explicitly false.
		if (!isTitle) {
			v.findViewById(R.id.header_id).setVisibility(View.GONE);
		}
		// SHOW_CART defaults to false, so the cart icon stays hidden unless the argument sets it
		// true.
		if (!showCart) {
			v.findViewById(R.id.right_btn_iv).setVisibility(View.GONE);
		}

	}

	@Override
	protected void initData(View v, Bundle savedInstanceState) {

	}

	public boolean isSpecial() {
		return isSpecial;
	}

	public String getPageParamValue() {
		return page_property;
	}

	public void gotoShareActivity(int act_id) {
		// Kept apart from the act_id read from the arguments, then launchShare is called with
		// direct set to true.
		this.share_act_id = act_id;
		launchShare(true);
	}

	private void launchShare(boolean direct) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Shake detection runs only between onStart and onStop.
		share_ctrl.switchState(true);

	}

	@Override
	public void onResume() {
		super.onResume();
		if (topicView != null) {
			topicView.onResume();
			// Data is reloaded on a resume only while getViewStatus returns true.
			if (topicView.getViewStatus()) {
				topicView.loadData();
			}

		}

	}

	@Override
	public void onStop() {
		super.onStop();
		share_ctrl.switchState(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shake controller is torn down before the topic view gets its own onDestroy.
		share_ctrl.destory();
		if (topicView != null) {
			topicView.onDestroy();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (topicView != null) {
			topicView.onPause();
		}
	}

	public TopicView getTopicView() {
		return topicView;
	}
}
