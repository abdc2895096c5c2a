/*
 * Builds the size-and-quality suffix for an image type at the smallest size set. List and detail
 * widths follow VipHDApplication.screenWidth, while BIG, CHART and LOGO use fixed sizes. Quality
 * starts from the QUA default and is lowered on a mobile connection when isNetworkPicCheck is off.
 */
package com.synerel.hd.common.utils.imagefactory;

import com.synerel.hd.app.VipHDApplication;

/**
 * 根据不同类型的网络状态获取图片的后缀.
 * 
 *
 */
public class LowImageSuffer implements IImageSuffer {
    
    /**
     * Default quality suffix; each call computes its own quality from it.
     */
    private static String QUA = "_90";
    
    @Override
    public String getSuffer(int type) {
        String suffer = null;
        int screenWidth = VipHDApplication.screenWidth;
        String qua = QUA;
        // In that mobile case quality becomes 50, or 80 for DETAIL_LARGE; on a 480-wide screen
        // BRANDLIST then gives "_480x260_50" instead of "_480x260_90".
        if (VipHDApplication.getInstance().isMobileType && !VipHDApplication.getInstance().isNetworkPicCheck) {
            qua = "_50";
            if (type == DETAIL_LARGE) {
                qua = "_80";
            }
        }
        switch (type) {
        //  品牌列表
        case BRANDLIST:
            suffer = "_" + screenWidth + "x260";
            break;
        //  商品列表
        case GOODSLIST:
            suffer = "_" + screenWidth + "x294";
            break;
        //  商品详情
        case GOODSDETAIL:
            suffer = "_" + screenWidth + "x294";
            break;
        //  商品大图
        case BIG:
            suffer = "_127x200";
            break;
        //  品牌排行
        case CHART:
            suffer = "_49x58";
            break;
        //  品牌图标
        case LOGO:
            suffer = "_54x36";
            break;
        //  大图商品详情
        case DETAIL_LARGE:
            //限定商品大图的最大高度
            suffer = "_" + screenWidth + "x8000";
            break;
        default:
            break;
        }
        return suffer + qua;
    }
}
