/*
 * Lazily created singleton that builds request parameters for card actions and hands every call,
 * with the caller's callback, to VipCardManager. Only activeVcard takes input, copying the invite
 * id into an ActiveVcardParam; the other three calls pass only the callback.
 */
package com.synerel.hd.vipcard.controller;

import com.synerel.hd.vipcard.manager.VipCardManager;
import com.synerel.hd.vipcard.model.ActiveVcardParam;
import com.synerel.sdk.api.VipAPICallback;

/**
 * <br>类描述:唯品卡添加数据
 */
public class VipCardController {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static VipCardController instance = null;

    private VipCardController() {

    }

    public static VipCardController getInstance() {
        if (instance == null) {
            instance = new VipCardController();
        }
        return instance;
    }


    /**
     * 激活唯品卡
     */
    public void activeVcard(String invite_id, VipAPICallback cd) {
        // The invite id is the only field set on the parameter object before delegating.
        ActiveVcardParam param = new ActiveVcardParam();
        param.invite_id = invite_id;
        VipCardManager.getInstance().activeVcard(param, cd);

    }

    public void getVipCardDetail(VipAPICallback cd) {
        VipCardManager.getInstance().getVipCardDetail(cd);
    }

    public void getVipCarAvailableCount(VipAPICallback cd) {
        VipCardManager.getInstance().getVipCarAvailableCount(cd);
    }

    public void getVipCardList(VipAPICallback cd) {
        VipCardManager.getInstance().getVipCardList(cd);
    }
}
