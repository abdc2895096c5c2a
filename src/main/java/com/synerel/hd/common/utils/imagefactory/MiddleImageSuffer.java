/*
 * Builds the size-and-quality suffix for an image type at the middle size set, with list and
 * detail widths taken from VipHDApplication.screenWidth. Quality comes from QUA and is lowered on
 * a mobile connection when isNetworkPicCheck is off. BIG, CHART and LOGO are the exception,
 * because their fixed strings carry their own quality.
 */
package com.synerel.hd.common.utils.imagefactory;

import com.synerel.hd.app.VipHDApplication;

/**
 * 根据不同类型的网络状态获取图片的后缀.
 * 
 *
 */
public class MiddleImageSuffer implements IImageSuffer {
    
    /**
     * Default quality suffix; each call computes its own quality from it.
     */
    private static String QUA = "_90";
    
    @Override
    public String getSuffer(int type) {
        String suffer = null;
        int screenWidth = VipHDApplication.screenWidth;
        String qua = QUA;
        if (VipHDApplication.getInstance().isMobileType && !VipHDApplication.getInstance().isNetworkPicCheck) {
            qua = "_50";
            if (type == DETAIL_LARGE) {
                qua = "_80";
            }
        }
        switch (type) {
        // 品牌列表
        case BRANDLIST:
            suffer = "_" + screenWidth + "x294";
            break;
        // 商品列表
        case GOODSLIST:
            suffer = "_" + screenWidth + "x294";
            break;
        //  商品详情
        case GOODSDETAIL:
            suffer = "_" + screenWidth + "x294";
            break;
        //  商品大图详情
        case BIG:
            // Returning here skips the quality computed above, so BIG yields "_172x270_70"
            // whatever the network flags are.
            suffer = "_172x270_70";
            return suffer;
        //  品牌排行
        case CHART:
            suffer = "_74x96_30";
            return suffer;
        //  品牌图标
        case LOGO:
            suffer = "_80x60_50";
            return suffer;
        //  大图商品详情
        case DETAIL_LARGE:
            suffer = "_" + screenWidth + "x8000";
            break;
        default:
            break;
        }
        return suffer + qua;
    }
}
