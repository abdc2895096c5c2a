/*
 * Builds the size-and-quality suffix for an image type. List and detail widths follow
 * VipHDApplication.screenWidth, while BIG, CHART and LOGO use fixed sizes. The quality tag is
 * settled from the network flags before the switch picks a size, and the joined string is logged
 * and returned.
 */
package com.synerel.hd.common.utils.imagefactory;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.MyLog;

/**
 * 根据不同类型的网络状态获取图片的后缀.
 * 
 */
public class HighImageSuffer implements IImageSuffer {
    
    @Override
    public String getSuffer(int type) {
        String suffer = null;
        int screenWidth = VipHDApplication.screenWidth;
        //默认90质量系数，省流量时改为50质量系数（大图商品详情为80）
        String QUA = "_90";
        if (VipHDApplication.getInstance().isMobileType && !VipHDApplication.getInstance().isNetworkPicCheck) {
            QUA = "_50";
            if (type == DETAIL_LARGE) {
                QUA = "_80";
            }
        }
        // With screenWidth 720, BRANDLIST gives "_720x294_90" normally and "_720x294_50" on a
        // mobile connection with isNetworkPicCheck false.
        switch (type) {
        //  品牌列表
        case BRANDLIST:
            suffer = "_" + screenWidth + "x294";
            break;
        //  商品列表
        case GOODSLIST:
            suffer = "_" + screenWidth + "x294";
            break;
        //  商品详情
        case GOODSDETAIL:
            suffer = "_" + screenWidth + "x400";
            break;
        //  商品大图
        case BIG:
            suffer = "_191x300";
            break;
        //  品牌排行
        case CHART:
            suffer = "_84x115";
            break;
        //  品牌图标
        case LOGO:
            suffer = "_90x72";
            break;
        //  大图商品详情
        case DETAIL_LARGE:
            //限定商品大图的最大高度
            suffer = "_" + screenWidth + "x8000";
            break;
        default:
            break;
        }
        MyLog.error(HighImageSuffer.class, suffer + QUA);
        return suffer + QUA;
    }
}
