/*
 * Runs the card REST calls for activation, details, available count and available list. Each
 * method resolves its path through HostRouterManager, issues ManagerUtil.get with a parameter
 * object and the result class to parse into, and relays success or failure to the caller's
 * callback. Every relay runs the base VipAPICallback handling first and skips the caller when its
 * callback is null, so callers may pass null.
 */
package com.synerel.hd.vipcard.manager;

import com.androidquery.callback.AjaxStatus;
import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.vipcard.model.ActiveVcardParam;
import com.synerel.hd.vipcard.model.ActiveVcardResult;
import com.synerel.hd.vipcard.model.VcardAvaCountParam;
import com.synerel.hd.vipcard.model.VcardAvaCountResult;
import com.synerel.hd.vipcard.model.VcardDetailResult;
import com.synerel.hd.vipcard.model.VcardDetailParam;
import com.synerel.hd.vipcard.model.VcardListParam;
import com.synerel.hd.vipcard.model.VcardListResult;
import com.synerel.sdk.api.VipAPICallback;

public class VipCardManager {
    /**
     * Created on the first getInstance call and shared by all callers after that.
     */
    public static VipCardManager instance = null;

    private VipCardManager() {

    }

    public static VipCardManager getInstance() {
        if (instance == null) {
            instance = new VipCardManager();
        }
        return instance;
    }

    /**
     * 激活唯品卡
     */
    public void activeVcard(ActiveVcardParam param, final VipAPICallback callback) {
        // The path is joined to the REST prefix from HostRouterManager; the response is parsed as
        // ActiveVcardResult.
        String url = HostRouterManager.getInstance().getRestUrlPrefix("/user/vipcard/activate");
        ManagerUtil.get(url, param, ActiveVcardResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                // The base handler runs before the caller is told, in both the success and failure
                // paths.
                super.onSuccess(object);
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });


    }

    /**
     * 获取唯品卡详情
     */
    public void getVipCardDetail(final VipAPICallback callback) {
        // Sent without any fields set; the response is parsed as VcardDetailResult.
        VcardDetailParam param = new VcardDetailParam();
        String url = HostRouterManager.getInstance().getRestUrlPrefix("/user/vipcard/detail");
        ManagerUtil.get(url, param, VcardDetailResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /**
     * 获取用户可用唯品卡数量
     */
    public void getVipCarAvailableCount(final VipAPICallback callback) {
        // Sent without any fields set; the count comes back parsed as VcardAvaCountResult.
        VcardAvaCountParam param = new VcardAvaCountParam();
        String url = HostRouterManager.getInstance().getRestUrlPrefix("/user/vipcard/available/count");
        ManagerUtil.get(url, param, VcardAvaCountResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }

    /***
     * 获取可用唯品卡列表
     */
    public void getVipCardList(final VipAPICallback callback) {
        // Sent without any fields set; the list of available cards comes back as VcardListResult.
        VcardListParam param = new VcardListParam();
        String url = HostRouterManager.getInstance().getRestUrlPrefix(
                "/user/vipcard/available/list");
        ManagerUtil.get(url, param, VcardListResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onFailed(AjaxStatus status) {
                super.onFailed(status);
                // On failure the caller gets the same AjaxStatus the request reported.
                if (callback != null) {
                    callback.onFailed(status);
                }
            }
        });
    }
}
