/*
 * Registers the user-module handlers during plugin initialisation, after super.initialize has
 * stored the activity that each handler receives as its Context. BaseCordovaPlugin.execute then
 * dispatches each call by name through actionMap and replies OK or ERROR from the handler's
 * CordovaResult. The nine keys equal the nine fields of CordovaActionConstants.user, so the
 * support lists CordovaUtils builds for the user module match what this plugin can run.
 */
package com.synerel.hd.cordovaplugin;

import com.synerel.hd.cordovaplugin.action.useraction.AddFavouriteAction;
import com.synerel.hd.cordovaplugin.action.useraction.ChallengeSysResultAction;
import com.synerel.hd.cordovaplugin.action.useraction.DelFavouriteAction;
import com.synerel.hd.cordovaplugin.action.useraction.GoToMyCenterAction;
import com.synerel.hd.cordovaplugin.action.useraction.GoVipCurrencyAction;
import com.synerel.hd.cordovaplugin.action.useraction.InformationGatherAction;
import com.synerel.hd.cordovaplugin.action.useraction.LoginAction;
import com.synerel.hd.cordovaplugin.action.useraction.RegisterUserAction;
import com.synerel.hd.cordovaplugin.action.useraction.ShowFavourableAction;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

/**
 * User module: maps every name in CordovaActionConstants.user to its action object.
 */
public class UserPlugin extends BaseCordovaPlugin {

    /**
     * Values are read from the non-final constants once, when UserPlugin is initialised.
     */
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
        // LoginAction also declares ILoginAction, one of the interfaces that ICordovaAction
        // combines.
        actionMap.put(ACTION_LOGIN_EVENT, new LoginAction());
        actionMap.put(ACTION_REGISTERUSER_EVENT, new RegisterUserAction());
        actionMap.put(ACTION_GOVIPCURRENCY_EVENT, new GoVipCurrencyAction());
        actionMap.put(ACTION_SHOWFAVOURABLE_EVENT, new ShowFavourableAction());
        actionMap.put(ACTION_ADDFAVOURITE_EVENT, new AddFavouriteAction());
        actionMap.put(ACTION_DELFAVOURITE_EVENT, new DelFavouriteAction());
        actionMap.put(ACTION_GOTOMYCENTER_EVENT, new GoToMyCenterAction());
        actionMap.put(ACTION_INFORMATIONGATHERING_EVENT, new InformationGatherAction());
        // One instance serves each name for the plugin's lifetime, so a handler that keeps fields
        // sees them across calls.
        actionMap.put(ACTION_CHALLENGESYSRESULT_EVENT, new ChallengeSysResultAction());
    }

}
