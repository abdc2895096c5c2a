/*
 * Holds the action names the web layer may call, grouped by module in four public nested classes.
 * CordovaUtils reads them by reflection. The nested class simple names become the module list, and
 * each class's declared field values become that module's API list, so adding a field here
 * advertises a new API. The plugin classes copy the same fields into their actionMap keys.
 */
package com.synerel.hd.cordovaplugin;

public class CordovaActionConstants {
    /**
     * The simple name "base" doubles as the module key in CordovaUtils.pluginMap, so renaming a
     * class changes what getSupportModule reports.
     */
    public static class base{
        /**
         * Fields are static but not final, and reflection reads whatever value they hold at call
         * time.
         */
        public static  String  ACTION_STARTOBSERVINGSHAKE="startObservingShake";
        public static  String  ACTION_STOPOBSERVINGSHAKE="stopObservingShake";

        public static  String  ACTION_DOWNLOADAPK="downloadApk";
        public static  String  ACTION_GOPREPAGE="goPrePage";
        public static  String  ACTION_WEBVIEW="webview";
        public static  String  ACTION_REGISTERSERVICE="registerService";
        public static  String  ACTION_GETMODULESUPPORTAPI="getModuleSupportApi";
        public static  String  ACTION_GETSUPPORTMODULE="getSupportModule";
        public static  String  ACTION_CHECKSUPPORTAPI="checkSupportApi";
        public static  String  ACTION_GETSDKVERSION="getProtocolVersion";
        public static  String  ACTION_GETAPPVERSION="getAppVersion";
    }

    public static class user{
        public static  String  ACTION_LOGIN="login";
        public static  String  ACTION_REGISTERUSER="registerUser";
        public static  String  ACTION_GOVIPCURRENCY="goVIPCurrency";
        public static  String  ACTION_SHOWFAVOURABLE="showFavourable";
        public static  String  ACTION_ADDFAVOURITE="addFavourite";
        public static  String  ACTION_DELFAVOURITE="delFavourite";
        public static  String  ACTION_GOTOMYCENTER="goToMyCenter";
        public static  String  ACTION_INFORMATIONGATHERING="informationGathering";
        public static  String  ACTION_CHALLENGESYSRESULT="challengeSysResult";
    }

    public static class shopping{
        public static  String  ACTION_GOHOME="goHome";
        public static  String  ACTION_SHOWBRANDPRODUCTS="showBrandProducts";
        public static  String  ACTION_SHOWGOODSDETAIL="showGoodsDetail";
        public static  String  ACTION_OPENADVER="openAdver";
        public static  String  ACTION_CATEGORYGOODSLIST="categoryGoodsList";
        public static  String  ACTION_BRANDCATEGORYGOODSLIST="brandCategoryGoodsList";
    }

    public static class order{
        public static  String  ACTION_SHOWORDER="showOrder";
    }

}
