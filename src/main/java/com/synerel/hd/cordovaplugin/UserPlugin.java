package com.synerel.hd.cordovaplugin;

import com.synerel.hd.cordovaplugin.action.useraction.ChallengeSysResultAction;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * User module. checkSupportApi reports all nine user names as supported.
 */
public class UserPlugin extends BaseCordovaPlugin {

    private static final String ACTION_LOGIN_EVENT = CordovaActionConstants.user.ACTION_LOGIN;
    private static final String ACTION_REGISTERUSER_EVENT = CordovaActionConstants.user.ACTION_REGISTERUSER;
    private static final String ACTION_GOVIPCURRENCY_EVENT = CordovaActionConstants.user.ACTION_GOVIPCURRENCY;
    private static final String ACTION_SHOWFAVOURABLE_EVENT = CordovaActionConstants.user.ACTION_SHOWFAVOURABLE;
    private static final String ACTION_ADDFAVOURITE_EVENT= CordovaActionConstants.user.ACTION_ADDFAVOURITE;
    private static final String ACTION_DELFAVOURITE_EVENT = CordovaActionConstants.user.ACTION_DELFAVOURITE;
    private static final String ACTION_GOTOMYCENTER_EVENT = CordovaActionConstants.user.ACTION_GOTOMYCENTER;
    private static final String ACTION_INFORMATIONGATHERING_EVENT = CordovaActionConstants.user.ACTION_INFORMATIONGATHERING;
    private static final String ACTION_CHALLENGESYSRESULT_EVENT = CordovaActionConstants.user.ACTION_CHALLENGESYSRESULT;
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // challengeSysResult is the only user action mapped here. Calls to the other eight names
        // run no action.
        actionMap.put(ACTION_CHALLENGESYSRESULT_EVENT, new ChallengeSysResultAction());
    }

}
