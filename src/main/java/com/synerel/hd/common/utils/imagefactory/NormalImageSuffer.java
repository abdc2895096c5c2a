/*
 * Builds the size-and-quality suffix for each image type at the standard size set, which
 * ImageUrlFactory.getSuffix picks for screens up to 1080 wide. Sizes are fixed except
 * DETAIL_LARGE, whose width follows VipHDApplication.screenWidth. Quality is decided before the
 * switch, and the result is logged on every call.
 */
package com.synerel.hd.common.utils.imagefactory;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.utils.MyLog;

/**
 * 根据不同类型的网络状态获取图片的后缀.
 * 
 *
 */
public class NormalImageSuffer implements IImageSuffer {
    
    @Override
    public String getSuffer(int type) {
        String suffer = null;
        String QUA;
        //默认80质量系数（大图商品详情为90），省流量时改为50质量系数（大图商品详情为80）
        if (type == DETAIL_LARGE) {
            QUA = "_90";
        } else {
            QUA = "_80";
        }
        // GOODSLIST gives "_304x384_80" normally and "_304x384_50" on a mobile connection with
        // isNetworkPicCheck false; DETAIL_LARGE goes from "_90" to "_80".
        if (VipHDApplication.getInstance().isMobileType && !VipHDApplication.getInstance().isNetworkPicCheck) {
            QUA = "_50";
            if (type == DETAIL_LARGE) {
                QUA = "_80";
            }
        }
        switch (type) {
            //  品牌列表
            case BRANDLIST:
                suffer = "_604x290";
                break;
            //  商品列表
            case GOODSLIST:
                suffer = "_304x384";
                break;
            // 商品详情
            case GOODSDETAIL:
                suffer = "_473x598";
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
                suffer = "_" + VipHDApplication.screenWidth + "x8000";
                break;
            case MZLIST:
                suffer = "_262x166";
                break;
            //不取后缀。
            case HD:
                // HD returns "" with no quality tag, so ImageUrlFactory adds back only the
                // extension and the file name stays unsized.
                return "";
            case BRANDSTORY:
                suffer = "_720x290";
                break;
            default:
                break;
        }
        MyLog.error(NormalImageSuffer.class, suffer + QUA);
        return suffer + QUA;
    }
}
