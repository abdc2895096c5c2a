/*
 * Turns ChannelItemDataEntity rows into list views, each row's type choosing a banner pager, an
 * operation layout from ChannelOperationFactory, a row of two brand cells or a section title.
 * Double brand and section rows inflate once and keep a holder in the view tag, so recycled views
 * are only rebound; banner and operation rows rebuild their adapter or layout on every call.
 * BrandViewHolder fills one brand cell with name, discount, a tip gated by pmsSwitch, a
 * remaining-time label, an image and an optional banner, and opens the bound brand through
 * BrandController when tapped.
 */
package com.synerel.hd.channel.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.synerel.hd.R;
import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.channel.controller.BrandController;
import com.synerel.hd.channel.model.entity.BrandListEntity;
import com.synerel.hd.channel.model.entity.ChannelItemDataEntity;
import com.synerel.hd.channel.model.entity.ChannelItemDataType;
import com.synerel.hd.channel.ui.view.ChannelOperationFactory;
import com.synerel.hd.common.utils.DateHelper;
import com.synerel.hd.common.utils.ImageUtilWrapper;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.imagefactory.ImageUrlFactory;
import com.synerel.hd.main.model.entity.OperationLayout;
import com.synerel.hd.main.ui.view.xlistview.XListView;
import com.synerel.hd.operation.model.Banner;
import com.synerel.hd.operation.ui.AutoScrollViewPager;
import com.synerel.hd.operation.ui.BannerPagerAdapter;
import com.synerel.hd.operation.ui.CirclePageIndicator;
import com.synerel.hd.product.ui.view.AutoResizeImageView;
import com.synerel.sdk.base.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单一列表适用的Adapter
 * 
 */
public class CommonChannelListAdapt extends BaseAdapter implements ChannelItemDataType {
	/**
	 * The adapter's own copy of the rows; setDatas replaces its contents instead of keeping the
	 * caller's list.
	 */
	private List<ChannelItemDataEntity> mDatas = new ArrayList<ChannelItemDataEntity>();// List对象
	private LayoutInflater inflater;
	private Context mContext;
	private ChannelOperationFactory.OperationEvent operationEvent;

	private int channelType;

	/**
	 * Brand cells show the pms_activetips line only while this is 1, the default; it is read each
	 * time a cell is bound.
	 */
	private int pmsSwitch = 1;
	private String channelName;

	/**
	 * Copies the initial rows through setDatas, so a null list starts the adapter empty.
	 */
	public CommonChannelListAdapt(Context context, XListView lv, List<ChannelItemDataEntity> datas) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		this.setDatas(datas);
	}

	/**
	 * Returns the internal list itself, so changes made through it reach the adapter without the
	 * list being told to redraw.
	 */
	public List<ChannelItemDataEntity> getDatas() {
		return mDatas;
	}

	/**
	 * Clears first, then copies; null leaves the adapter empty. It does not call
	 * notifyDataSetChanged, so a caller replacing rows after the list is shown must do that.
	 */
	public void setDatas(List<ChannelItemDataEntity> datas) {
		this.mDatas.clear();
		if (datas != null)
			this.mDatas.addAll(datas);
	}

	public void setOperationEvent(ChannelOperationFactory.OperationEvent operationEvent) {
		this.operationEvent = operationEvent;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}

	public int getPmsSwitch() {
		return pmsSwitch;
	}

	public void setPmsSwitch(int pmsSwitch) {
		this.pmsSwitch = pmsSwitch;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's payload rather than the ChannelItemDataEntity wrapper; its class
		// depends on the row type.
		return mDatas.get(position).getData();
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when rows are inserted or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Each branch casts the payload to a fixed class: banner rows an ArrayList of Banner, top
		// operation rows a ContentEntity, double brand rows a ListEntity array, section rows a
		// String; a mismatch throws ClassCastException.
		int type = getItemViewType(position);
		View ret = null;
		switch (type) {
		case TYPE_BANNER:
			ret = getBannerView(position, convertView, parent);
			break;
		case TYPE_TOP_OP:
			ret= getTopOperationView(position, convertView, parent);
			break;
		case TYPE_BRAND_DOUBLE:
			ret = getDoubleBrandView(position, convertView, parent);
			break;
		case TYPE_BRAND_SECTION:
			ret = getSectionView(position, convertView, parent);
			break;
		default:
			break;
		}

		return ret;
	}

	Map<Integer, BannerPagerAdapter> adapterCache = new HashMap<Integer, BannerPagerAdapter>();

	/**
	 * 轮播图
	 *
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getBannerView(int position, View convertView, ViewGroup parent) {
		// A recycled banner view keeps its inflated layout, but a new BannerPagerAdapter is built
		// from the row's banners on every call, so the pager always shows the current row's list.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.banner, parent, false);
		}
		// Views are looked up on every call because banner rows keep no holder in the tag.
		AutoScrollViewPager pager = (AutoScrollViewPager) convertView.findViewById(R.id.banner_vp);
		CirclePageIndicator indicator = (CirclePageIndicator) convertView.findViewById(R.id.banner_cpi);
		@SuppressWarnings("unchecked")
		ArrayList<Banner> banners = (ArrayList<Banner>) (mDatas.get(position).getData());
		BannerPagerAdapter adapter = new BannerPagerAdapter(banners, mContext);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		pager.setOffscreenPageLimit(5);
		pager.setScrollFactgor(9);
		pager.startAutoScroll(6 * 1000);
		pager.startAutoScroll();
		indicator.setPageColor(mContext.getResources().getColor(R.color.gray));
		indicator.setFillColor(mContext.getResources().getColor(R.color.red));
		pager.setShouldFitChildHeight(true);

		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// ListView recycling requires every value from getItemViewType to lie between 0 and 6
		// inclusive.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		// The type comes straight from the row entity and must equal one of the four constants
		// handled in getView for a view to be built.
		return mDatas.get(position).getType();
	}

	/**
	 * 多品牌显示方式，绑定数据加入缓存
	 *
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getDoubleBrandView(int position, View convertView, ViewGroup parent) {
		// Inflates once per new view and stores one holder for both brand slots in its tag; later
		// calls with a recycled view only rebind data.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.channel_brand_double_item, null);
			// Slot order fixes which array element each cell shows: element 0 goes to the first
			// cell, element 1 to the second.
			final int[] bvIds = { R.id.item_brand_first, R.id.item_brand_second };
			MultiBrandViewsHolder mulitBrandVh = new MultiBrandViewsHolder(convertView, bvIds);
			convertView.setTag(mulitBrandVh);
		}

		MultiBrandViewsHolder mulitBrandVh = (MultiBrandViewsHolder) convertView.getTag();

		BrandListEntity.DataEntity.ListEntity[] entitys = (BrandListEntity.DataEntity.ListEntity[]) mDatas.get(position).getData();
		mulitBrandVh.refreshUiByData(entitys, convertView, position, parent);

		return convertView;
	}

	/**
	 * 分组标题，绑定数据加入缓存
	 *
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getSectionView(int position, View convertView, ViewGroup parent) {
		// Same inflate-once, rebind-always pattern as the double brand row.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.channel_brands_section, null);
			SectionViewHolder sectionVh = new SectionViewHolder(convertView);
			convertView.setTag(sectionVh);
		}

		SectionViewHolder sectionVh = (SectionViewHolder) convertView.getTag();

		// The payload is cast to String; null or empty text hides the title instead of showing a
		// blank one.
		String sectionContent = (String) mDatas.get(position).getData();
		sectionVh.refreshUiByData(sectionContent);

		return convertView;
	}

	/**
	 * 运营布局View
	 *
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	private View getTopOperationView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and ChannelOperationFactory builds a fresh layout each call,
		// receiving whatever operationEvent holds then, null if setOperationEvent was never
		// called.
		OperationLayout.OperationData.ContentEntity contentEntity = (OperationLayout.OperationData.ContentEntity) mDatas.get(position).getData();
		ChannelOperationFactory operationFactory = new ChannelOperationFactory(mContext, contentEntity, operationEvent);

		return operationFactory.getOperationLayout();
	}

	/**
	 * 一行多个品牌的ViewHolder
	 */
	public class MultiBrandViewsHolder {

		/**
		 * One holder per id passed to the constructor, kept in the same order as the ids.
		 */
		public List<BrandViewHolder> brandVhList = new ArrayList<BrandViewHolder>();
		public View contentView;
		public BrandListEntity.DataEntity.ListEntity[] datas;

		/**
		 * A null root or an empty id array leaves brandVhList empty, and refreshUiByData then
		 * binds nothing.
		 */
		public MultiBrandViewsHolder(View rootView, int[] bvIds) {
			if (rootView != null) {
				contentView = rootView;
				if (bvIds != null && bvIds.length > 0) {
					for (int i = 0; i < bvIds.length; i++) {
						int id = bvIds[i];
						
						View view = rootView.findViewById(id);
						brandVhList.add(new BrandViewHolder(view, rootView));
					}
				}
			}
		}

		/**
		 * Slots past the end of the array, or every slot when it is null, get null and are hidden;
		 * e.g. a one-element array fills the first cell and hides the second. isBig is passed as
		 * true for every cell.
		 */
		public void refreshUiByData(BrandListEntity.DataEntity.ListEntity[] entitys, View listItemView, int position, ViewGroup parent) {
			this.datas = entitys;
			for (int i = 0; i < brandVhList.size(); i++) {
				BrandViewHolder brandVh = brandVhList.get(i);
				brandVh.refreshUiByData((datas != null && datas.length > i) ? datas[i] : null, listItemView, position, parent, true);
			}
		}

	}

	/**
	 * 单品牌显示单元ViewHolder
	 *
	 *
	 */
	public class BrandViewHolder {

		public BrandListEntity.DataEntity.ListEntity data;
		public View contentView;

		public TextView brandNameTv; // 品牌名
		public TextView brandTipTv; // 品牌提示语
		public TextView brandTimeTv; // 品牌剩余时间
		public TextView brandDiscountTv; // 品牌折扣
		public AutoResizeImageView brandImgIv;
		public SimpleDraweeView brandBannerIv;

		public ViewGroup vgBrandTime;
		public ViewGroup vgBrandTip;

		/**
		 * rootView is a single brand cell found by id inside the list item, so its tag is separate
		 * from the list item's MultiBrandViewsHolder tag.
		 */
		public BrandViewHolder(View rootView, View listItemView) {
			this.contentView = rootView;

			brandNameTv = (TextView) rootView.findViewById(R.id.tv_brand_name);
			brandTipTv = (TextView) rootView.findViewById(R.id.tv_brand_tip);
			brandTimeTv = (TextView) rootView.findViewById(R.id.tv_brand_time);
			brandDiscountTv = (TextView) rootView.findViewById(R.id.tv_brand_discount);
			brandImgIv = (AutoResizeImageView) rootView.findViewById(R.id.iv_brand_image);
			brandImgIv.setFactor(0.4777f);
			brandBannerIv = (SimpleDraweeView) rootView.findViewById(R.id.iv_brand_banner);

			vgBrandTime = (ViewGroup) rootView.findViewById(R.id.vgll_brand_time);
			vgBrandTip = (ViewGroup) rootView.findViewById(R.id.ll_brand_special);

			// The listener reads the holder from the cell's tag at click time, so after recycling
			// it opens the entity bound most recently, not the one present when the listener was
			// attached.
			contentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BrandViewHolder brandVh = (BrandViewHolder) v.getTag();

					BrandController.getInstance().showNext(mContext, brandVh.data, "");

				}
			});

			// Stores this holder only if the cell has no tag yet; the click handler casts whatever
			// tag it finds to BrandViewHolder.
			if (contentView.getTag() == null) {
				contentView.setTag(this);
			}
		}

		public void refreshUiByData(BrandListEntity.DataEntity.ListEntity entity, View listItemView, int position, ViewGroup parent, boolean isBig) {

			// A null entity makes the cell INVISIBLE rather than GONE, so it keeps its layout
			// space in the row.
			this.data = entity;
			if (entity == null) {
				contentView.setVisibility(View.INVISIBLE);
			} else {
				contentView.setVisibility(View.VISIBLE);
				/** 品牌名称 */
				brandNameTv.setText(data.getBrand_name());
				/** 品牌折扣 */
				if (!Utils.isNull(data.getAgio())) {
					brandDiscountTv.setVisibility(View.VISIBLE);
					// Spaces are removed, the text is split at closing span tags, the first piece
					// is turned from HTML into plain text and the second appended as is; e.g.
					// "<span>8.5</span> 折" becomes "8.5" plus "折", giving "8.5折". Pieces after the
					// second are dropped.
					String s = data.getAgio().replace(" ", "");
					String[] str = s.split("</span>");
					String num = null;
					if (str != null && str.length > 0)
						num = Html.fromHtml(str[0]).toString();
					String text = "";
					if (str.length > 1)
						text = str[1];
					String dicountStr = num + text;

					brandDiscountTv.setText(dicountStr);

					// Hidden again when the combined text turns out empty.
					if (Utils.isNull(dicountStr)) {
						brandDiscountTv.setVisibility(View.GONE);
					} else {
						brandDiscountTv.setVisibility(View.VISIBLE);
					}
				} else {
					brandDiscountTv.setVisibility(View.GONE);
				}

				/** 品牌提示 */

				if (pmsSwitch == 1 && !Utils.isNull(data.getPms_activetips())) {
					brandTipTv.setText(data.getPms_activetips());
					vgBrandTip.setVisibility(View.VISIBLE);
				} else {
					vgBrandTip.setVisibility(View.GONE);
				}

				/** 剩余时间 */
				long currentTime = (System.currentTimeMillis() + VipHDApplication.getInstance().SERVIER_TIME) / 1000;
				// Long.parseLong throws NumberFormatException for a null or non-numeric sell time,
				// and that propagates out of getView.
				long startDate = Long.parseLong(data.getSell_time_from());
				long endDate = Long.parseLong(data.getSell_time_to());
				String time = DateHelper.getDayCount(startDate, endDate);
				// The label needs the window, inclusive at both ends, and non-empty text from
				// DateHelper; it is shown prefixed with 剩.
				if (currentTime >= startDate && currentTime <= endDate && !Utils.isNull(time)) {
					vgBrandTime.setVisibility(View.VISIBLE);
					brandTimeTv.setText("剩" + time);
				} else {
					vgBrandTime.setVisibility(View.GONE);
				}
				/** 图片 */
				String brandImgUrl;
				// A big cell uses mobile_image_one, any other cell mobile_image_two.
				if (!isBig) {
					brandImgUrl = data.getMobile_image_two();
				} else {
					brandImgUrl = data.getMobile_image_one();
				}
				// 如果不是有效Url，就通过ImageUrlFactory生成图片Url
				if (!Utils.isNull(brandImgUrl) && !ImageUrlFactory.isURL(brandImgUrl)) {
					// The generated URL is cut at its first @; e.g. a result "a.jpg@x" becomes
					// "a.jpg". An empty result keeps the original value.
					String imageUrl = ImageUrlFactory.notify(brandImgUrl, 0);
					if (!Utils.isNull(imageUrl)) {
						brandImgUrl = imageUrl.split("@")[0];
					}
				}

				// The default background is set before loading so the cell has a placeholder
				// behind the image being fetched.
				brandImgIv.setBackgroundResource(R.drawable.brand_image_default);
				

				ImageUtilWrapper.loadImage(brandImgIv, brandImgUrl, null, false, true);

				/** 大品牌Banner */
				String banner_url = data.getBanner_image_url();

				// Unlike the brand image, the banner gets no generated URL and must already be a
				// valid one; a loading exception is logged and the banner stays visible.
				if (isBig && !Utils.isNull(banner_url) && ImageUrlFactory.isURL(banner_url)) {
					brandBannerIv.setVisibility(View.VISIBLE);
					try {
						ImageUtilWrapper.loadImage(brandBannerIv, banner_url, "");
					} catch (Exception e) {
						MyLog.error(CommonChannelListAdapt.class, e.toString());
						e.printStackTrace();
					}
				} else {
					brandBannerIv.setVisibility(View.GONE);
				}
			}
		}

	}

	public class SectionViewHolder {

		public View contentView;

		public View title_style_2_layout;
		public TextView title_style_2_title;
		public String sectionContent;

		public SectionViewHolder(View rootView) {
			this.contentView = rootView;

			title_style_2_layout = rootView.findViewById(R.id.title_style_2_layout);
			title_style_2_title = (TextView) rootView.findViewById(R.id.title_style_2_title);

		}

		/**
		 * Empty or null content hides the title layout and clears its text, so a recycled section
		 * view keeps no old title.
		 */
		public void refreshUiByData(String sectionContent) {

			this.sectionContent = sectionContent;
			if (!TextUtils.isEmpty(sectionContent)) {
				title_style_2_layout.setVisibility(View.VISIBLE);
				title_style_2_title.setText(sectionContent);
			} else {
				title_style_2_layout.setVisibility(View.GONE);
				title_style_2_title.setText("");
			}
		}
	}

}
