/*
 * Holds the full detail of one product, with nested image, property, attribute and description
 * types, and moves the whole tree across Android components as a Parcelable. wrapper() changes
 * image fields in place, turning the stored paths of the main image, preview images and detail
 * images into full URLs by prepending ProductConstants.PDC_IMAGE_PREFIX. writeToParcel writes
 * every field in a fixed order and hands each nested list to its element type's writeToParcel. The
 * Parcel constructor reads the same order back and rebuilds the lists through each nested type's
 * CREATOR.
 */
package com.synerel.hd.product.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.synerel.hd.product.controller.ProductConstants;

import java.util.ArrayList;

public class DetailProduct implements Parcelable
{

	/**
	 * 商品信息
	 */
	public String productId;
	/**
	 * brandId is the only int among the identifiers, so it is written with writeInt and read with
	 * readInt while the others use strings.
	 */
	public int brandId;
	public String title;// 商品名称
	public String vipshopPrice;
	public String marketPrice;
	public String agio;// 折扣
	public String smallImage;// 预览大图
	public String merchandiseSn;// 商品SN值
	public ArrayList<PreviewImages> previewImages;// 预览小图
	public String specialPrice;
	public String favPrice;
	public String isPresell; // 1=否0=是
	public int isIndependent; // 1， 品牌商品globl_id独立编号，0非独立id
	public String saleStyle; // JIT,先款后货ALP,按销量生产
	public String deliveryTime; // 按销量生产的商品，预计3~5天到货。
	public String craneRate; // 起征点增长率
	public int isHaiTao; // 是否海淘商品 ：1-是 0-否（头部海淘角标）
	public String salePrice; // 售价
	public String saleSavePrice; // 下单立减或返现
	public String salePriceType; // 立减box，返现 box
	public String salePriceTips; // 门店合作商
	public String vipDiscount;// 唯品会价
	public String discount;// 折扣
	public String uv; // 浏览人数(new)
	public String is3d;
	public String pointDescribe; // 购物积分
	public String channelFeature; // 频道活动特征 一：京东 二：6,010 三：其他
	public String goodsPoint; // 新积分购物积分
	public ArrayList<ItemDetailModules> itemDetailModules;
	public String areaOutput;
	public String vendorProductId;
	public String catId;// 分类ID
	public String newCatId;// 新分类id
	public ItemDetail itemDetail; // 详情
	public String sellTimeFrom;// 开卖时间
	public String sellTimeTo;// 截卖时间
	public String sizeTableUrl;// 尺码表图
	public ArrayList<DetailImages> detailImages;// 详情图
	public String isGift; // 1：赠品2：普通品
	public String isSupplier; // 0非闪购商品 1闪购商品 2尾货商品
	public ArrayList<ItemProperties> itemProperties; // 商品参数
	public String brandStoreSn;
	public String brandStoreName;
	public int isMakeUp;
	public String sizeMeasurePic; // 量码图
	public String categoryId;
	public String certificationUrl; // 商品认证

	public String sizeTableId;
	public ArrayList<AttrSpecProps> attrSpecProps; // 商品属性
	public String priceIconURL;
	public String priceIconMsg;
	public String shippingInfo;
	public String creditTips;
	public String min_vipshop_price;
	public String max_vipshop_price;
	public String max_market_price;
	public String min_market_price;
	public String promotion_price_type;
	public String promotion_price;
	public String promotion_price_suff;
	public String promotion_price_tips;

    /**
     * Prepends ProductConstants.PDC_IMAGE_PREFIX to smallImage and to imageUrl of every
     * PreviewImages and DetailImages element. Repeated calls are not harmless: with a prefix P,
     * the path "a.jpg" becomes P + "a.jpg" after one call and P + P + "a.jpg" after two. A copy
     * rebuilt from a Parcel already carries the prefixed paths if wrapper ran before writing, so
     * it must not be called again on that copy.
     */
    public void wrapper() {
		// The check keeps a null main image null; without it, string concatenation would produce
		// the prefix followed by the text null.
		if (smallImage != null) {
			smallImage = ProductConstants.PDC_IMAGE_PREFIX + smallImage;
		}
		// A null list is skipped and an empty list runs zero iterations. The elements are changed
		// in place, so any other holder of the same element objects also sees the new URLs.
		if (previewImages != null) {
			for (PreviewImages previewImage : previewImages) {
				previewImage.imageUrl = ProductConstants.PDC_IMAGE_PREFIX + previewImage.imageUrl;
			}
		}
		if (detailImages != null) {
			for (DetailImages detailImage : detailImages) {
				detailImage.imageUrl = ProductConstants.PDC_IMAGE_PREFIX + detailImage.imageUrl;
			}
		}
    }

    /**
     * Leaves every string and list null and every int 0, so wrapper and writeToParcel must cope
     * with unfilled fields; both handle null lists.
     */
    public DetailProduct()
	{
	}

	/**
	 * Returns 0 because no field, nested ones included, holds a file descriptor.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes all fields in the order in which the Parcel constructor reads them. Each write has a
	 * read of the same kind at the same position: writeInt with readInt, writeTypedList with
	 * createTypedArrayList, and writeParcelable with readParcelable. Reordering or adding a field
	 * on only one side makes every later read take the wrong bytes. The flags argument is not
	 * passed on.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.productId);
		dest.writeInt(this.brandId);
		dest.writeString(this.title);
		dest.writeString(this.vipshopPrice);
		dest.writeString(this.marketPrice);
		dest.writeString(this.agio);
		dest.writeString(this.smallImage);
		dest.writeString(this.merchandiseSn);
		// writeTypedList writes the element count and then each element's own writeToParcel
		// output, with no class name, which is why the reader needs the element type's CREATOR. A
		// null list is recorded as a count of -1 and comes back as null.
		dest.writeTypedList(this.previewImages);
		dest.writeString(this.specialPrice);
		dest.writeString(this.favPrice);
		dest.writeString(this.isPresell);
		dest.writeInt(this.isIndependent);
		dest.writeString(this.saleStyle);
		dest.writeString(this.deliveryTime);
		dest.writeString(this.craneRate);
		dest.writeInt(this.isHaiTao);
		dest.writeString(this.salePrice);
		dest.writeString(this.saleSavePrice);
		dest.writeString(this.salePriceType);
		dest.writeString(this.salePriceTips);
		dest.writeString(this.vipDiscount);
		dest.writeString(this.discount);
		dest.writeString(this.uv);
		dest.writeString(this.is3d);
		dest.writeString(this.pointDescribe);
		dest.writeString(this.channelFeature);
		dest.writeString(this.goodsPoint);
		dest.writeTypedList(this.itemDetailModules);
		dest.writeString(this.areaOutput);
		dest.writeString(this.vendorProductId);
		dest.writeString(this.catId);
		dest.writeString(this.newCatId);
		// writeParcelable stores the class name of itemDetail before its fields so that the reader
		// can find the class. A null itemDetail is written as null and read back as null. The
		// flags are fixed at 0 here.
		dest.writeParcelable(this.itemDetail, 0);
		dest.writeString(this.sellTimeFrom);
		dest.writeString(this.sellTimeTo);
		dest.writeString(this.sizeTableUrl);
		dest.writeTypedList(this.detailImages);
		dest.writeString(this.isGift);
		dest.writeString(this.isSupplier);
		dest.writeTypedList(this.itemProperties);
		dest.writeString(this.brandStoreSn);
		dest.writeString(this.brandStoreName);
		dest.writeInt(this.isMakeUp);
		dest.writeString(this.sizeMeasurePic);
		dest.writeString(this.categoryId);
		dest.writeString(this.certificationUrl);
		dest.writeString(this.sizeTableId);
		dest.writeTypedList(this.attrSpecProps);
		dest.writeString(this.priceIconURL);
		dest.writeString(this.priceIconMsg);
		dest.writeString(this.shippingInfo);
		dest.writeString(this.creditTips);
		dest.writeString(this.min_vipshop_price);
		dest.writeString(this.max_vipshop_price);
		dest.writeString(this.max_market_price);
		dest.writeString(this.min_market_price);
		dest.writeString(this.promotion_price_type);
		dest.writeString(this.promotion_price);
		dest.writeString(this.promotion_price_suff);
		dest.writeString(this.promotion_price_tips);
	}

	/**
	 * Rebuilds a DetailProduct from a Parcel produced by writeToParcel, following its order
	 * exactly. Lists come back as new ArrayList instances filled by the nested CREATORs, so the
	 * copy shares no list or element objects with the sender.
	 */
	protected DetailProduct(Parcel in)
	{
		this.productId = in.readString();
		this.brandId = in.readInt();
		this.title = in.readString();
		this.vipshopPrice = in.readString();
		this.marketPrice = in.readString();
		this.agio = in.readString();
		this.smallImage = in.readString();
		this.merchandiseSn = in.readString();
		// PreviewImages.CREATOR must be used here because writeTypedList wrote no class name; the
		// call returns null when a null list was written.
		this.previewImages = in.createTypedArrayList(PreviewImages.CREATOR);
		this.specialPrice = in.readString();
		this.favPrice = in.readString();
		this.isPresell = in.readString();
		this.isIndependent = in.readInt();
		this.saleStyle = in.readString();
		this.deliveryTime = in.readString();
		this.craneRate = in.readString();
		this.isHaiTao = in.readInt();
		this.salePrice = in.readString();
		this.saleSavePrice = in.readString();
		this.salePriceType = in.readString();
		this.salePriceTips = in.readString();
		this.vipDiscount = in.readString();
		this.discount = in.readString();
		this.uv = in.readString();
		this.is3d = in.readString();
		this.pointDescribe = in.readString();
		this.channelFeature = in.readString();
		this.goodsPoint = in.readString();
		this.itemDetailModules = in.createTypedArrayList(ItemDetailModules.CREATOR);
		this.areaOutput = in.readString();
		this.vendorProductId = in.readString();
		this.catId = in.readString();
		this.newCatId = in.readString();
		// The class loader of ItemDetail lets readParcelable resolve the class name that
		// writeParcelable wrote and find that class's CREATOR.
		this.itemDetail = in.readParcelable(ItemDetail.class.getClassLoader());
		this.sellTimeFrom = in.readString();
		this.sellTimeTo = in.readString();
		this.sizeTableUrl = in.readString();
		this.detailImages = in.createTypedArrayList(DetailImages.CREATOR);
		this.isGift = in.readString();
		this.isSupplier = in.readString();
		this.itemProperties = in.createTypedArrayList(ItemProperties.CREATOR);
		this.brandStoreSn = in.readString();
		this.brandStoreName = in.readString();
		this.isMakeUp = in.readInt();
		this.sizeMeasurePic = in.readString();
		this.categoryId = in.readString();
		this.certificationUrl = in.readString();
		this.sizeTableId = in.readString();
		this.attrSpecProps = in.createTypedArrayList(AttrSpecProps.CREATOR);
		this.priceIconURL = in.readString();
		this.priceIconMsg = in.readString();
		this.shippingInfo = in.readString();
		this.creditTips = in.readString();
		this.min_vipshop_price = in.readString();
		this.max_vipshop_price = in.readString();
		this.max_market_price = in.readString();
		this.min_market_price = in.readString();
		this.promotion_price_type = in.readString();
		this.promotion_price = in.readString();
		this.promotion_price_suff = in.readString();
		this.promotion_price_tips = in.readString();
	}

	/**
	 * Android requires this factory under the name CREATOR to rebuild a DetailProduct from a
	 * Parcel or to allocate an array of them. createFromParcel calls the Parcel constructor, and
	 * newArray returns an array of nulls.
	 */
	public static final Creator<DetailProduct> CREATOR = new Creator<DetailProduct>() {
		@Override
		public DetailProduct createFromParcel(Parcel source) {
			return new DetailProduct(source);
		}

		@Override
		public DetailProduct[] newArray(int size) {
			return new DetailProduct[size];
		}
	};

	/**
	 * One extended attribute of the product, with its type code and its list of option values.
	 * Unlike the other nested types, its list is parceled with writeList and readList rather than
	 * with the typed-list calls.
	 */
	public static class AttrSpecProps implements Parcelable
	{

		/**
		 * 扩展属性ID
		 */
		public String attriuteId;
		/**
		 * 扩展属性名称
		 */
		public String attributeName;
		/**
		 * 属性类型, 1： 版式 2：色块，3：文字
		 */
		public String dataType;
		/**
		 * 扩展属性值
		 */
		public ArrayList<AttrValues> values;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(this.attriuteId);
			dest.writeString(this.attributeName);
			dest.writeString(this.dataType);
			// writeList writes each element together with its class name through the generic value
			// writer, so the reader resolves the elements with a class loader instead of a
			// CREATOR.
			dest.writeList(this.values);
		}

		public AttrSpecProps()
		{
		}

		protected AttrSpecProps(Parcel in)
		{
			this.attriuteId = in.readString();
			this.attributeName = in.readString();
			this.dataType = in.readString();
			// readList appends into an existing list, so an empty one is created first; as a
			// result, this constructor never leaves values null.
			this.values = new ArrayList<AttrValues>();
			in.readList(this.values, AttrValues.class.getClassLoader());
		}

		public static final Creator<AttrSpecProps> CREATOR = new Creator<AttrSpecProps>() {
			@Override
			public AttrSpecProps createFromParcel(Parcel source) {
				return new AttrSpecProps(source);
			}

			@Override
			public AttrSpecProps[] newArray(int size) {
				return new AttrSpecProps[size];
			}
		};
	}

	/**
	 * One option value of an AttrSpecProps entry, parceled as a single string.
	 */
	public static class AttrValues implements Parcelable
	{

		/**
		 * 扩展属性值名称
		 */
		public String optionName;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(this.optionName);
		}

		public AttrValues()
		{
		}

		protected AttrValues(Parcel in)
		{
			this.optionName = in.readString();
		}

		public static final Creator<AttrValues> CREATOR = new Creator<AttrValues>() {
			@Override
			public AttrValues createFromParcel(Parcel source) {
				return new AttrValues(source);
			}

			@Override
			public AttrValues[] newArray(int size) {
				return new AttrValues[size];
			}
		};
	}

	/**
	 * One preview image. wrapper rewrites imageUrl in place, and this type's Parcel layout puts
	 * imageIndex before imageUrl.
	 */
	public static class PreviewImages implements Parcelable
	{

		/**
		 * 图片序号
		 */
		public String imageIndex;
		/**
		 * 图片url
		 */
		public String imageUrl;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(this.imageIndex);
			dest.writeString(this.imageUrl);
		}

		public PreviewImages()
		{
		}

		protected PreviewImages(Parcel in)
		{
			this.imageIndex = in.readString();
			this.imageUrl = in.readString();
		}

		public static final Creator<PreviewImages> CREATOR = new Creator<PreviewImages>() {
			@Override
			public PreviewImages createFromParcel(Parcel source) {
				return new PreviewImages(source);
			}

			@Override
			public PreviewImages[] newArray(int size) {
				return new PreviewImages[size];
			}
		};
	}

	/**
	 * A named product parameter with its value and index, all strings, parceled in the order name,
	 * value, propIndex.
	 */
	public static class ItemProperties implements Parcelable
	{

		/**
		 * 属性名称
		 */
		public String name;
		/**
		 * 属性值
		 */
		public String value;
		/**
		 * 属性下标
		 */
		public String propIndex;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(this.name);
			dest.writeString(this.value);
			dest.writeString(this.propIndex);
		}

		public ItemProperties()
		{
		}

		protected ItemProperties(Parcel in)
		{
			this.name = in.readString();
			this.value = in.readString();
			this.propIndex = in.readString();
		}

		public static final Creator<ItemProperties> CREATOR = new Creator<ItemProperties>() {
			@Override
			public ItemProperties createFromParcel(Parcel source) {
				return new ItemProperties(source);
			}

			@Override
			public ItemProperties[] newArray(int size) {
				return new ItemProperties[size];
			}
		};
	}

	/**
	 * One detail image. Its Parcel layout puts imageUrl before imageIndex, the reverse of
	 * PreviewImages, and each type's reader follows only its own writer, so the two layouts must
	 * not be treated as alike.
	 */
	public static class DetailImages implements Parcelable
	{

		/**
		 * 图片url
		 */
		public String imageUrl;
		public String imageIndex;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(this.imageUrl);
			dest.writeString(this.imageIndex);
		}

		public DetailImages()
		{
		}

		protected DetailImages(Parcel in)
		{
			this.imageUrl = in.readString();
			this.imageIndex = in.readString();
		}

		public static final Creator<DetailImages> CREATOR = new Creator<DetailImages>() {
			@Override
			public DetailImages createFromParcel(Parcel source) {
				return new DetailImages(source);
			}

			@Override
			public DetailImages[] newArray(int size) {
				return new DetailImages[size];
			}
		};
	}

	/**
	 * Text block of the product, with a description, accessory text and sale-service text.
	 * DetailProduct holds one instance and parcels it with writeParcelable, so it is read back
	 * through the class loader rather than as a typed list.
	 */
	public static class ItemDetail implements Parcelable
	{

		/**
		 * 图文描述
		 */
		public String description;
		public String accessoryInfo;
		public String saleService;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(this.description);
			dest.writeString(this.accessoryInfo);
			dest.writeString(this.saleService);
		}

		public ItemDetail()
		{
		}

		protected ItemDetail(Parcel in)
		{
			this.description = in.readString();
			this.accessoryInfo = in.readString();
			this.saleService = in.readString();
		}

		public static final Creator<ItemDetail> CREATOR = new Creator<ItemDetail>() {
			@Override
			public ItemDetail createFromParcel(Parcel source) {
				return new ItemDetail(source);
			}

			@Override
			public ItemDetail[] newArray(int size) {
				return new ItemDetail[size];
			}
		};
	}

	/**
	 * A name and value pair parceled as two strings in that order; the outer reader rebuilds the
	 * list of these through CREATOR with createTypedArrayList.
	 */
	public static class ItemDetailModules implements Parcelable
	{

		/**
		 * 属性名称
		 */
		public String name;
		/**
		 * 属性值
		 */
		public String value;

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeString(this.name);
			dest.writeString(this.value);
		}

		public ItemDetailModules()
		{
		}

		protected ItemDetailModules(Parcel in)
		{
			this.name = in.readString();
			this.value = in.readString();
		}

		public static final Creator<ItemDetailModules> CREATOR = new Creator<ItemDetailModules>() {
			@Override
			public ItemDetailModules createFromParcel(Parcel source) {
				return new ItemDetailModules(source);
			}

			@Override
			public ItemDetailModules[] newArray(int size) {
				return new ItemDetailModules[size];
			}
		};
	}
}
