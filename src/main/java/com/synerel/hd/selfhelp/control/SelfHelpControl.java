/*
 * Entry point for the self-help question screens. Each public method builds a request parameter
 * object and stamps it with a page_id made from a fixed prefix and the application's current time.
 * It then copies in the caller's arguments and hands the object to SelfHelpManager together with
 * the unchanged callback.
 */
package com.synerel.hd.selfhelp.control;

import com.synerel.hd.app.VipHDApplication;
import com.synerel.hd.selfhelp.manager.SelfHelpManager;
import com.synerel.hd.selfhelp.model.ProblemCateParam;
import com.synerel.hd.selfhelp.model.ProblemDetailParam;
import com.synerel.hd.selfhelp.model.ProblemListParam;
import com.synerel.sdk.api.VipAPICallback;

public class SelfHelpControl {

    /**
     * Created lazily on the first getInstance call and then reused for every later call.
     */
    private static SelfHelpControl instance = null;

    private SelfHelpControl() {
    }

    public static SelfHelpControl getInstance() {
        if (instance == null) {
            instance = new SelfHelpControl();
        }
        return instance;
    }


    /**
     * 获取问题分级类目
     */
    public void getProblemCategory(String qs_flag, String qs_level, VipAPICallback callback) {
        ProblemCateParam param = new ProblemCateParam();
        // Category requests use a different page_id prefix from list and detail requests; with a
        // current time of 1500 this gives page_te_user_order_1500.
        param.page_id = "page_te_user_order_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        param.qs_flag = qs_flag;
        param.qs_level = qs_level;
        SelfHelpManager.getInstance().getProblemCategory(param, callback);
    }

    public void getProblemList(String qs_flag, String qs_pid, VipAPICallback callback) {
        ProblemListParam param = new ProblemListParam();
        param.page_id = "page_te_vipservice_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        param.qs_flag = qs_flag;
        param.qs_pid = qs_pid;
        SelfHelpManager.getInstance().getProblemList(param, callback);
    }

    public void getProblemDetail(String qs_id, VipAPICallback callback) {
        ProblemDetailParam param = new ProblemDetailParam();
        param.qs_id = qs_id;
        param.page_id = "page_te_vipservice_" + VipHDApplication.getInstance().getExactlyCurrentTime();
        SelfHelpManager.getInstance().getProblemDetail(param, callback);
    }


}
