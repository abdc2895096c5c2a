/*
 * Groups six single-method callback interfaces. Two take a result object from the web package, and
 * the other four take no arguments.
 */
package com.synerel.hd.cordovaplugin;

import com.synerel.hd.operation.web.GotoNewSpecialActivityUrlOverrideResult;
import com.synerel.hd.operation.web.GotoShareActivityUrlOverrideResult;

public class CordovaActions {


    public interface IWebView {
        void webViewAction(GotoNewSpecialActivityUrlOverrideResult result);
    }

    public interface IGoPrePage {
        void goPrePageAction();
    }

    /**
     * 分享
     */
    public interface IShareActivity {
        void shareActivityAction(GotoShareActivityUrlOverrideResult result);
    }

    public interface IShowOrder {
        void showOrderAction();
    }

    public interface ILogin {
        void loginAction();
    }

    public interface IGotoMyCenter {
        void goToMycenter();
    }
}
