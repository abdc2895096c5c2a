/*
 * Rewrites image URLs into requests for resized, re-encoded copies on the configured picture
 * hosts. notify, notifyStory, getNotify and sufferOnly each normalise the URL, mostly swap its
 * host, cut the extension found by getSuffix and insert a size-and-quality tag from a strategy
 * picked by screen width. All but getNotify then append "@" and the source URL. Exceptions are
 * swallowed, and the method returns the last URL it assigned.
 */
package com.synerel.hd.common.utils.imagefactory;

import android.text.TextUtils;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.config.Configure;
import com.synerel.sdk.base.utils.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * 根据当前的网络环境，获取图片的大小.
 * 
 *
 */
public class ImageUrlFactory {

    /**
     * Holds the strategy of the latest getSuffix(int, String) call; it is overwritten on every
     * call and read only there.
     */
    private static IImageSuffer imageSuffix;
    private static NormalImageSuffer normalImageSuffer;
    private static SuperHighImageSuffer superHighImageSuffer;

    public static final int LowImageHeight = 320;
    public static final int MiddleImageHeight = 480;
    public static final int HighImageHeight = 639;
    
    private static final Pattern PATTERN = Pattern
            .compile("(http://|https://){1}[\\w\\.\\-/:]+");
    // 内存不超过该值时不显示webp图片。
    private static final long LimitMemory = 1572864;
    /**
     * Webp is requested only for HD, BRANDLIST and GOODSDETAIL, and only when showWebpImage is 1,
     * VERSION_SDK holds, memoryTotal exceeds LimitMemory and the screen is at least 1080x1800; an
     * existing .webp ending is not doubled.
     */
    public static String notify(String url, int type) {
        String notifyUrl = url;
        try {
            // 比较内存显示对应webp图片
            if(VipHDApplication.getInstance().showWebpImage == 1 &&  VipHDApplication.VERSION_SDK && VipHDApplication.memoryTotal > LimitMemory &&
                    VipHDApplication.screenWidth >= 1080 && VipHDApplication.screenHeight >= 1800)
                if((type ==  IImageSuffer.HD || type == IImageSuffer.BRANDLIST || type == IImageSuffer.GOODSDETAIL) && !IsContainWebp(url))
                    url = url + ".webp";
            notifyUrl = getImageUrl(url);
            if (!isURL(notifyUrl))
                return notifyUrl;
            String tempUrl = null;
            // webp图片替换为webp图片域名，否则替换为普通图片域名
            if(IsContainWebp(notifyUrl))
                tempUrl = notifyUrl.replace(getHost(notifyUrl), Configure.PIC_WEBP_URL);
            else    
                tempUrl = notifyUrl.replace(getHost(notifyUrl), Configure.PIC_URL);
            String imageSuffix = getSuffix(tempUrl);
            StringBuilder builder = new StringBuilder();
            builder.append(tempUrl.substring(0,
                    tempUrl.lastIndexOf(imageSuffix)));
            builder.append(getSuffix(type, imageSuffix)).append("@")
            .append(IsContainWebp(notifyUrl) ? notifyUrl.substring(0, notifyUrl.lastIndexOf(".")) : notifyUrl);
            
            notifyUrl = builder.toString();
        } catch (Exception e) {
        }
        return notifyUrl;
    }
    /**
     * Story variant of notify: no webp, paths expanded by the SDK's Utils.getImageUrl, host always
     * PIC_URL, and the tag comes from getStorySuffix.
     */
    public static String notifyStory(String url) {
        String notifyUrl = url;
        try {
            notifyUrl = Utils.getImageUrl(url);
            if (!isURL(notifyUrl))
                return notifyUrl;
            String tempUrl = notifyUrl.replace(getHost(notifyUrl),
                    Configure.PIC_URL);
            String imageSuffix = getSuffix(tempUrl);
            StringBuilder builder = new StringBuilder();
            builder.append(tempUrl.substring(0,
                    tempUrl.lastIndexOf(imageSuffix)));
            builder.append(getStorySuffix(imageSuffix)).append("@")
            .append(notifyUrl);
            notifyUrl = builder.toString();
        } catch (Exception e) {
        }
        return notifyUrl;
    }
    /**
     * Returns the URL untouched when ENABLE_IMAGE_SERVER is off or it is not a URL; otherwise only
     * the host and the tag change, and no "@" or source is appended.
     */
    public static String getNotify(String url, int type) {
        String notifyUrl = null;
        try {
            notifyUrl = url;
            // 开启图片服务器则返回带后缀的地址 否则返回原图片
            if (!Configure.ENABLE_IMAGE_SERVER || !isURL(notifyUrl))
                return notifyUrl;
            String tempUrl = notifyUrl.replace(getHost(notifyUrl),
                    Configure.PIC_URL);
            String imageSuffix = getSuffix(tempUrl);
            StringBuilder builder = new StringBuilder();
            builder.append(tempUrl.substring(0,
                    tempUrl.lastIndexOf(imageSuffix)));
            builder.append(getSuffix(type, imageSuffix));

            notifyUrl = builder.toString();
        } catch (Exception e) {
        }
        return notifyUrl;
    }
    /**
     * 判断文件是否包含.webp;
     * @param url 文件URL
     * @return 若含有webp返回true,否则返回false。
     */
    public static boolean IsContainWebp(String url){
        // Only the text after the last dot is compared, case-sensitively, so "x.WEBP" and
        // "x.webp?v=1" both give false.
        if(!TextUtils.isEmpty(url)){
            int offset = url.lastIndexOf(".");
            if (offset < 0)
                return false;
            String webp = url.substring(offset);
            if(".webp".equals(webp))
                return true;
        }
        return false;
    }
    /**
     * 获取图片上传下载的图片的后缀,并且在此做分辨率处理。
     */
    private static String getSuffix(int type, String fileSuffix) {
        // Screens up to 1080 wide use NormalImageSuffer and wider ones SuperHighImageSuffer, each
        // created once and reused; GOODSLIST with ".jpg" on a 1440-wide Wi-Fi screen gives
        // "_456x576_80.jpg".
        String suffix = null;
        imageSuffix = null;
        //屏宽不超过1080时使用普通尺寸
        if (VipHDApplication.screenWidth <= 1080) {
            if (normalImageSuffer == null) {
                normalImageSuffer = new NormalImageSuffer();
            } 
            imageSuffix = normalImageSuffer;    
        }
        //更宽的屏幕使用超高清尺寸
        else {
            if (superHighImageSuffer == null) {
                superHighImageSuffer = new SuperHighImageSuffer();
            } 
            imageSuffix = superHighImageSuffer;
        }
        suffix = imageSuffix.getSuffer(type) + fileSuffix;
        return suffix;
    }
    /**
     * 获取品牌故事结尾图的后缀.
     * @return 品牌故事的图片后缀
     */
    private static String getStorySuffix(String imageSuffix) {
        String suffix = "";
        //默认90质量系数，省流量时改为50质量系数
        String QUA = "_90";
        if (VipHDApplication.getInstance().isMobileType && !VipHDApplication.getInstance().isNetworkPicCheck) {
            QUA = "_50";
        }
        int imageWidht = VipHDApplication.screenWidth;
        // Integer division keeps a 2047:1088 ratio: width 1080 gives 1080*1088/2047 = 574, so the
        // tag is "_1080x574_90" plus the extension.
        int height = imageWidht * 1088 / 2047;
        suffix = "_" + imageWidht + "x" + height + QUA + imageSuffix;
        return suffix;
    }
    /** 
     * 获取文件的后缀.
     * @param filename
     * @return
     */
    public static String getSuffix(String filename) {
        String suffix = "";
        try {
            int pos = 0;
            // For webp the position moves back to the previous dot, giving ".jpg.webp" for
            // "x.jpg.webp"; with no such dot, substring(-1) throws and the result is "".
            if(IsContainWebp(filename)){
                pos = filename.lastIndexOf(".");
                pos = filename.substring(0, pos).lastIndexOf(".");
            }else{
                pos = filename.lastIndexOf(".");
            }
            suffix = filename.substring(pos);
            suffix = suffix.trim();
            int length = suffix.length();
            if (length <= 0 || length >= 10)
                suffix = "";
        } catch (Exception e) {
            suffix = "";
        }
        return suffix;
    }
    public static boolean isURL(String url) {
        return !TextUtils.isEmpty(url) && PATTERN.matcher(url).find();
    }
    public static String getHost(String url) throws MalformedURLException {
        URL tempUrl = new URL(url);
        return tempUrl.getHost();
    }
    /**
     * 获取图片高度.
     * @return 图片的高度
     */
    public static int getImageHeight() {
        // Width up to 320 gives 320, 321 to 638 gives 480, and 639 or more gives 639.
        return VipHDApplication.screenWidth > 320 ? (VipHDApplication.screenWidth >= 639 ? HighImageHeight
                : MiddleImageHeight)
                : LowImageHeight;
    }
    /**
     * 获取图片规范的的源路径.
     * @return
     */
    public static String getImageUrl(String url) {
        String imageUrl = url;
        if (imageUrl == null) {
            imageUrl = null;
        } else {
            if (!isURL(imageUrl) && imageUrl.indexOf(Configure.RESOURCE_BASE_URL) < 0) {
                imageUrl = Configure.RESOURCE_BASE_URL + url;
            }
        }
        return imageUrl;
    }
    
    /**
     * 根据图片type获取压缩图片
     * @return 压缩图片URL
     */
    public static String sufferOnly(String url, int type) {
        // Like notify, but it keeps the original host, never adds .webp, and expands paths with
        // Utils.getImageUrl from com.synerel.sdk.base.utils.
        String notifyUrl = url;
        try {
            notifyUrl = Utils.getImageUrl(url);
            if (!isURL(notifyUrl))
                return notifyUrl;
            StringBuilder builder = new StringBuilder();
            String imageSuffix = getSuffix(notifyUrl);
            builder.append(notifyUrl.substring(0,
                    notifyUrl.lastIndexOf(imageSuffix)));
            builder.append(getSuffix(type, imageSuffix)).append("@")
            .append(notifyUrl);
            notifyUrl = builder.toString();
        } catch (Exception e) {
        }
        return notifyUrl;
    }
}
