/*
 * Holds the detail record of one product as a mutable bean. Each field is read and written only
 * through its own getter and setter, with no validation, conversion or derived values. Prices,
 * discounts and sale times are kept as text, identifiers and most flags as int, and images,
 * properties and detail modules as lists of the nested entity types declared at the end. The
 * nested classes are also plain holders, so any order of images or properties rests on their index
 * fields or list position as set by whoever fills the object.
 */
package com.synerel.hd.product.model.entity;

import java.util.ArrayList;

/**
 * Getters and setters are placed irregularly, some before the field block and some after it, but
 * each one touches exactly one field.
 */
public class DetailProductV3 {
    public String getIsPresell() {
        return isPresell;
    }
    public void setIsPresell(String isPresell) {
        this.isPresell = isPresell;
    }
    public String getSizeMeasurePic() {
        return sizeMeasurePic;
    }
    public void setSizeMeasurePic(String sizeMeasurePic) {
        this.sizeMeasurePic = sizeMeasurePic;
    }
    public String getOverseasCode() {
        return overseasCode;
    }
    public void setOverseasCode(String overseasCode) {
        this.overseasCode = overseasCode;
    }
    public String getAreaOutput() {
        return areaOutput;
    }
    public void setAreaOutput(String areaOutput) {
        this.areaOutput = areaOutput;
    }
    public String getSizeTableId() {
        return sizeTableId;
    }
    public void setSizeTableId(String sizeTableId) {
        this.sizeTableId = sizeTableId;
    }
    /**
     * Returns the raw int with no mapping, whereas Product.isHaiTao tests a string for "1".
     */
    public int getIsHaiTao() {
        return isHaiTao;
    }
    public void setIsHaiTao(int isHaiTao) {
        this.isHaiTao = isHaiTao;
    }
    public int getNewCatId() {
        return newCatId;
    }
    public void setNewCatId(int newCatId) {
        this.newCatId = newCatId;
    }
    public String getCertificationUrl() {
        return certificationUrl;
    }
    public void setCertificationUrl(String certificationUrl) {
        this.certificationUrl = certificationUrl;
    }
    /**
     * Int fields start at 0 and object fields at null, so an int id or flag that was never set
     * reads the same as one explicitly set to 0.
     */
    private int categoryId;
    private int vendorId;
    private String subTitle;
    private int brandId;
    /**
     * Prices and discount values are text, and this class does not parse or format them, so any
     * arithmetic or comparison needs parsing by the caller.
     */
    private String vipshopPrice;
    private int catId;
    private String title;
    private String marketPrice;
    private String discount;
    private String brandStoreName;
    private String agio;
    private String isShowAuth;
    private String merchandiseSn;
    private int is3d;
    private int isGift;
    private String saleStyle;
    private String brandStoreSn;
    private String goodsPoint;
    private String salePrice;
    /**
     * Lists are held by reference: the setter stores the caller's list and the getter hands back
     * that same instance, so a change made through either side shows in this object.
     */
    private ArrayList<PreviewImagesEntity> previewImages;
    private int productId;
    /**
     * The sale window start, and sellTimeTo below, are kept as text with no parsing and no check
     * that start precedes end.
     */
    private String sellTimeFrom;
    private ItemDetailEntity itemDetail;
    private String pointDescribe;
    private String certificationUrl;
    private ArrayList<ItemPropertiesEntity> itemProperties;

    /**
     * The wildcard element type means callers can read elements only as Object and cannot add
     * anything but null through the returned list.
     */
    public ArrayList<?> getAttrSpecProps() {
        return attrSpecProps;
    }

    public void setAttrSpecProps(ArrayList<?> attrSpecProps) {
        this.attrSpecProps = attrSpecProps;
    }

    private ArrayList<?> attrSpecProps;
    private String deliveryTime;
    private int isIndependent;
    private int isMakeUp;
    private ArrayList<DetailImagesEntity> detailImages;
    private String craneRate;
    private int uv;
    private ArrayList<ItemDetailModulesEntity> itemDetailModules;
    /**
     * This is the only long field, while productId, vendorId and the other identifiers are int.
     */
    private long vendorProductId;
    /**
     * Fields named is... are split between String (isPresell, isShowAuth) and int (isHaiTao, is3d,
     * isGift, isIndependent, isMakeUp, isSupplier), so each must be compared in its own type.
     */
    private String isPresell;
    private String sizeMeasurePic;
    private String overseasCode;
    private String areaOutput;
    private String sizeTableId;
    private int isHaiTao;
    private int newCatId;
    private String salePriceType;
    private String sellTimeTo;
    private int isSupplier;


    public String getVipshopPrice() {
        return vipshopPrice;
    }
    public String getMarketPrice() {
        return marketPrice;
    }
    public String getDiscount() {
        return discount;
    }
    public String getSalePrice() {
        return salePrice;
    }
    /**
     * Returns the stored list itself, or null if it was never set, so callers cannot count on
     * getting an empty list.
     */
    public ArrayList<PreviewImagesEntity> getPreviewImages() {
        return previewImages;
    }
    public int getProductId() {
        return productId;
    }
    public String getDeliveryTime() {
        return deliveryTime;
    }
    public ArrayList<DetailImagesEntity> getDetailImages() {
        return detailImages;
    }

    public int getIs3d() {
        return is3d;
    }

    public void setIs3d(int is3d) {
        this.is3d = is3d;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }
    public void setDiscount(String discount) {
        this.discount = discount;
    }
    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }
    public void setPreviewImages(ArrayList<PreviewImagesEntity> previewImages) {
        this.previewImages = previewImages;
    }
    public void setProductId(int productId) {
        this.productId = productId;
    }
    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }
    /**
     * Stores the given reference as is, so passing null leaves the field null.
     */
    public void setDetailImages(ArrayList<DetailImagesEntity> detailImages) {
        this.detailImages = detailImages;
    }

    public void setSellTimeFrom(String sellTimeFrom) {
        this.sellTimeFrom = sellTimeFrom;
    }

    /**
     * Replaces the whole ItemDetailEntity at once, because this class has no setters for the
     * individual detail texts.
     */
    public void setItemDetail(ItemDetailEntity itemDetail) {
        this.itemDetail = itemDetail;
    }

    public void setSellTimeTo(String sellTimeTo) {
        this.sellTimeTo = sellTimeTo;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setBrandStoreName(String brandStoreName) {
        this.brandStoreName = brandStoreName;
    }

    public String getBrandStoreName() {
        return brandStoreName;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setAgio(String agio) {
        this.agio = agio;
    }

    public void setBrandStoreSn(String brandStoreSn) {
        this.brandStoreSn = brandStoreSn;
    }

    public void setSaleStyle(String saleStyle) {
        this.saleStyle = saleStyle;
    }

    public String getSaleStyle() {
        return saleStyle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getAgio() {
        return agio;
    }

    public String getBrandStoreSn() {
        return brandStoreSn;
    }

    public void setGoodsPoint(String goodsPoint) {
        this.goodsPoint = goodsPoint;
    }

    public String getGoodsPoint() {
        return goodsPoint;
    }

    public String getCraneRate() {
        return craneRate;
    }

    public void setCraneRate(String craneRate) {
        this.craneRate = craneRate;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getIsShowAuth() {
        return isShowAuth;
    }

    public void setIsShowAuth(String isShowAuth) {
        this.isShowAuth = isShowAuth;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    /**
     * Returns null if setItemDetail was never called.
     */
    public ItemDetailEntity getItemDetail() {
        return itemDetail;
    }

    public int getCatId() {
        return catId;
    }

    public String getSellTimeFrom() {
        return sellTimeFrom;
    }

    public String getSellTimeTo() {
        return sellTimeTo;
    }
    public int getCategoryId() {
        return categoryId;
    }
    public int getVendorId() {
        return vendorId;
    }
    public int getIsGift() {
        return isGift;
    }
    public void setIsGift(int isGift) {
        this.isGift = isGift;
    }
    public int getUv() {
        return uv;
    }
    public void setUv(int uv) {
        this.uv = uv;
    }

    public String getPointDescribe() {
        return pointDescribe;
    }
    public void setPointDescribe(String pointDescribe) {
        this.pointDescribe = pointDescribe;
    }

    /**
     * The list comes back in whatever order it was filled; the propIndex on each element is
     * separate, and nothing here sorts by it.
     */
    public ArrayList<ItemPropertiesEntity> getItemProperties() {
        return itemProperties;
    }

    public void setSalePriceType(String salePriceType) {
        this.salePriceType = salePriceType;
    }

    public void setItemProperties(ArrayList<ItemPropertiesEntity> itemProperties){
        this.itemProperties = itemProperties;
    }
    public String getSalePriceType() {
        return salePriceType;
    }

    public void setVipshopPrice(String vipshopPrice) {
        this.vipshopPrice = vipshopPrice;
    }

    public ArrayList<ItemDetailModulesEntity> getItemDetailModules() {
        return itemDetailModules;
    }
    public void setItemDetailModules(ArrayList<ItemDetailModulesEntity> itemDetailModules) {
        this.itemDetailModules = itemDetailModules;
    }

    public int getIsSupplier() {
        return isSupplier;
    }
    public void setIsSupplier(int isSupplier) {
        this.isSupplier = isSupplier;
    }

    public long getVendorProductId() {
        return vendorProductId;
    }
    public void setVendorProductId(long vendorProductId) {
        this.vendorProductId = vendorProductId;
    }

    public int getIsIndependent() {
        return isIndependent;
    }
    public void setIsIndependent(int isIndependent) {
        this.isIndependent = isIndependent;
    }

    public int getIsMakeUp() {
        return isMakeUp;
    }
    public void setIsMakeUp(int isMakeUp) {
        this.isMakeUp = isMakeUp;
    }

    public String getMerchandiseSn() {
        return merchandiseSn;
    }

    public void setMerchandiseSn(String merchandiseSn) {
        this.merchandiseSn = merchandiseSn;
    }

    /**
     * An image entry with a URL and a position. It has the same shape as PreviewImagesEntity but
     * is a distinct type, so lists of the two kinds cannot be swapped.
     */
    public static class DetailImagesEntity {
        private String imageUrl;

        public void setImageUrl(String imageUrl){
            this.imageUrl = imageUrl;
        }
        public String getImageUrl(){
            return imageUrl;
        }

        private int imageIndex;

        public void setImageIndex(int imageIndex){
            this.imageIndex = imageIndex;
        }
        public int getImageIndex(){
            return imageIndex;
        }
    }
    /**
     * The preview counterpart of DetailImagesEntity. imageIndex defaults to 0, so several entries
     * that were never given an index all share index 0.
     */
    public static class PreviewImagesEntity {
        private String imageUrl;

        public void setImageUrl(String imageUrl){
            this.imageUrl = imageUrl;
        }
        public String getImageUrl(){
            return imageUrl;
        }

        private int imageIndex;

        public void setImageIndex(int imageIndex){
            this.imageIndex = imageIndex;
        }
        public int getImageIndex(){
            return imageIndex;
        }
    }
    /**
     * Groups three free-text blocks of the item detail, each of which may be null independently of
     * the others.
     */
    public static class ItemDetailEntity {
        private String description;
        public void setDescription(String description){
            this.description = description;
        }
        public String getDescription(){
            return description;
        }
        private String saleService;
        public void setSaleService(String saleService){
            this.saleService = saleService;
        }
        public String getSaleService(){
            return saleService;
        }
        private String accessoryInfo;
        public void setAccessoryInfo(String accessoryInfo){
            this.accessoryInfo = accessoryInfo;
        }
        public String getAccessoryInfo(){
            return accessoryInfo;
        }
    }
    /**
     * A name/value property with an explicit propIndex position; nothing in this class keeps those
     * indexes unique.
     */
    public static class ItemPropertiesEntity {
        private String name;
        private String value;
        private int propIndex;

        public void setName(String name){
            this.name = name;
        }
        public String getName(){
            return name;
        }
        public void setValue(String value){
            this.value = value;
        }
        public String getValue(){
            return value;
        }
        public void setPropIndex(int propIndex){
            this.propIndex = propIndex;
        }
        public int getPropIndex(){
            return propIndex;
        }
    }
    /**
     * A name/value pair like ItemPropertiesEntity but without an index field, so its order rests
     * only on its position in the list.
     */
    public static class ItemDetailModulesEntity {
        private String name;
        private String value;

        public void setName(String name){
            this.name = name;
        }
        public String getName(){
            return name;
        }
        public void setValue(String value){
            this.value = value;
        }
        public String getValue(){
            return value;
        }
    }
}
