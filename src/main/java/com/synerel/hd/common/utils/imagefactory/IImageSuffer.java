package com.synerel.hd.common.utils.imagefactory;

/**
 * 根据不同类型的网络状态获取图片的后缀.
 * 
 *
 */
public interface IImageSuffer {
    //品牌列表   
    public static final int BRANDLIST = 0;
    //商品列表   
    public static final int GOODSLIST = 1;
    //商品详情   
    public static final int GOODSDETAIL = 2;
    //商品大图   
    public static final int BIG = 3;
    //品牌排行   
    public static final int CHART = 4;
    //品牌图标   
    public static final int LOGO = 5;
    //大图商品详情
    public static final int DETAIL_LARGE = 6;
    //妙赚列表 
    public static final int MZLIST = 7;
    //不取后缀
    public static final int HD = 8;
    //品牌故事
    public static final int BRANDSTORY = 9;
    
    /**
     * 根据当前的网络状态和图片的类型比如品牌列表，商品列表；获取相应图片的后缀
     * @param type 
     *          BRANDLIST   品牌列表     
     *          GOODSLIST   商品列表            
     *          GOODSDETAIL 商品详情    
     *          BIG         商品大图    
     *          CHART       品牌排行    
     *          LOGO        品牌图标  
     * @return
     *          图片后缀信息
     */
    public String getSuffer(int type);
}
