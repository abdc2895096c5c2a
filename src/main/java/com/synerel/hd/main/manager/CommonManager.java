/*
 * Supplies common request parameters from one lazily created instance. Version, channel, channel
 * name and device id are fixed in fields when the instance is built. Network state, warehouse,
 * province and user values are read fresh from the application or the stored access token on each
 * call, so they track changes after construction.
 */
package com.synerel.hd.main.manager;

import android.text.TextUtils;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.common.config.Configure;
import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.hd.common.utils.Utils;

/**
 * 公共参数管理 
 *
 */
public class CommonManager{
    
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CommonManager instance;
    
    //app version
    String version = Configure.APP_VERSION;
    //渠道号
    String channel = "t7n00ug8:2f41zgha:dr54t7wd:t7n00up6";
    //渠道名字
    String channelName = "华为pad";
    //设备id
    String mars_cid = Utils.getMid();
    //user type
    String userType;
    //user_id
    String user_id;
    
    public static CommonManager getInstance(){
        if(instance == null){
            instance = new CommonManager();
        }
        return instance;
    }
    
    /**
     * 获取app版本号
     * @return
     */
    public String getVersion() {
        return version;
    }

    /**
     * 获取app渠道号
     * @return
     */
    public String getChannel() {
        return channel;
    }

    /**
     * 获取渠道名
     * @return
     */
    public String getChannelName() {
        return channelName;
    }

    /**
     * 获取当前网络状态
     * @return
     */
    public String getNet(){
        return Utils.getNet(VipHDApplication.getAppContext());
    }

    /**
     * 获取网络类型
     * @return
     */
    public String getNetType(){
        return Utils.getNetWorkType(VipHDApplication.getAppContext());
    }
    
    /**
     * 获取仓库ID
     * @return
     */
    public String getWarehouse(){
        return VipHDApplication.getWare_house();
    }
    
    /**
     * 获取省市Id
     * @return
     */
    public String getProvinceId(){
        return VipHDApplication.getProvinceId();
    }
    
    /**
     * 获取设备id
     * @return
     */
    public String getMars_cid() {
        return mars_cid;
    }

    /**
     * 获取当前登录用户id
     * @return
     */
    public String getUser_id() {
        // Each user getter re-reads the stored access token, so the result reflects the login
        // state at call time.
        return NewUserEntityKeeper.readAccessToken().userId;
    }

    /**
     * 获取用户token
     * @return
     */
    public String getUserToken(){
        return NewUserEntityKeeper.readAccessToken().tokenId;
    }
    
    /**
     * 获取用户类型
     * @return
     */
    public String getUserType(){
        return userType;
    }
    
    /**
     * An empty secret is turned into null, so callers only need a null check; the token is read
     * twice here.
     */
    public String getUserSecret() {
        return TextUtils.isEmpty(NewUserEntityKeeper.readAccessToken().tokenSecret) ? null : NewUserEntityKeeper
                .readAccessToken().tokenSecret;
    }
}
