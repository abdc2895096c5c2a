/*
 * Holds the string identifiers of remote on/off switches and queries their state from two REST
 * endpoints. Each query method fills a new SwitchParam, resolves a full URL through the
 * HostRouterManager singleton and hands both to ManagerUtil.get with SwitchResult as the expected
 * reply type. getMiddleSwitches sends its input as the code field to GET_MOBILE_SWITCHS.
 * getOperateSwitches sends its input as the switch_id field to GET_OPERATE_SWITCHS. In both, a
 * wrapper callback casts the reply to SwitchResult and passes it on to the caller's callback only
 * when its code is 1 or 200. The methods keep no state between calls, so they can be called in any
 * order.
 */
package com.synerel.hd.main.service;

import android.content.Context;

import com.synerel.hd.main.manager.HostRouterManager;
import com.synerel.hd.main.manager.ManagerUtil;
import com.synerel.hd.main.model.request.SwitchParam;
import com.synerel.hd.main.model.response.SwitchResult;
import com.synerel.sdk.api.VipAPICallback;

/**
 * All switch identifiers are static constants and can be read without an instance; only the two
 * query methods need one.
 */
public class SwitchService {

    private Context context;

    public SwitchService(Context context){
        this.context = context;
    }

    /**
     * Identifiers are Strings, matching the String parameters of both query methods. Most are
     * numeric ids written as text, but some are word codes such as HT_ID_VERIFICATION_SWITCH
     * below, so the form of a value, not its place in this list, shows which kind it is.
     */
    public static final String   API_LOG_TRACEROUTE_SWITCH  =  "100";
    public static final String   BATCH_LOG_SWITCH  =  "19"; //btach 流量统计开关

    /**
     * Ids in this class are listed out of numeric order and the ranges have gaps. Nothing in the
     * shown code depends on their order, so new entries can go anywhere.
     */
    public static final String   RETURN_GOODS  =  "102"; //退货
    public static final String   BRAND_OP_SWITCH  =  "107"; //品牌活动代运营
    public static final String   FAPIAO_SWITCH  =  "109"; //发票
    public static final String   LOGIDETAIL_OP_SWITCH  =  "116"; //物流（更多操作）
    public static final String   CREDIT_SWITCH  =  "112"; //信用卡
    public static final String   OXO_SWITCH  =  "62"; //OXO
    public static final String   OXO_AREA_SWITCH  =  "108"; //OXO区域控制
    public static final String   PAYSUCCESS_OP_SWITCH  =  "115"; //支付成功页代运营
    public static final String   BRAND_DELIVERY  =  "136"; //品牌

    public static final String   RETURN_FREIGHT  =  "139"; //退货类型运费承担

    public static final String   EXCHANGE_SWITCH  =  "138"; //换货
    public static final String   VCHAT_SWITCH  =  "142";
    public static final String   ICON_SWITCH  =  "144";
    public static final String   NEW_CUSTOMER_SKIP  =  "145"; //新人补贴免跳转

    public static final String   TOP_SAFETY_TIPS_SWITCH  =  "146"; //顶部安全提示
    public static final String   STOCKOUT_COMMEND  =  "147"; //缺货推荐

    public static final String   ONLINESERV_SWITCH  =  "159";  //在线客服
    public static final String   ORDERSURV_SWITCH  =  "166";   //满意度调查开关
    public static final String   FU_SURV_SWITCH  =  "163";   //后调查开关
    public static final String   BABY_ALERT_SWITCH  =  "134";
    public static final String   ORDER_ADWORD  =  "162";

    public static final String   SIZE_ASSISTANT  =  "131";   //用户中心-尺码小助手
    public static final String   COMMENT_LABEL  =  "133";   //我的评价&晒单
    public static final String   COMMENT  =  "132";   //用户中心-晒单
    public static final String   YINGYONGBAOSDK  =  "160";   //应用宝

    public static final String   GLASSES_SWITCH_CODE = "40"; //眼镜城开关
    public static final String   USER_PUSH_TIPS = "302"; //重要通知
    public static final String   PMS_JUMP = "317";
    public static final String   H5_PAYMENT_SUCCESS_SWITCH = "11";
    /**
     * A word code mixed in with the numeric ids. It is passed as a plain string like the others.
     */
    public static final String   HT_ID_VERIFICATION_SWITCH = "HT_ID_Verification_Switch";
    public static final String   APPSHARE_PRINT = "221";
    public static final String   BOMB_BUBBLE_SWITCH = "183";
    public static final String   COMMENT_ENTRY = "155";
    public static final String   PRODUCT_RECOMMEND = "165";
    public static final String   OPERATE_FLOAT_PMC = "422";
    public static final String   CATEGORY_MULTISELECT_SWITCH = "417";
    public static final String   LIVE_TOBUY = "430";
    public static final String   BRAND_STYLE_WITCH = "466";//品牌风格标签
    public static final String   list_label_recommend = "418";//列表页推荐位标签开关
    public static final String   tapreason_cart_save = "384";//购物车 商品上方标签
    public static final String   SIZE_STANDARD = "370";//商品尺码标准
    public static final String   category_title_switch = "371";//分类和搜索页title
    /**
     * Ids 372 to 376 are consecutive, and their comments group them as HTTPS switches for API
     * classes, favourites and images. Each is a separate id, so each state is read on its own.
     */
    public static final String   SWITCH_HTTPS_API_SECURITY = "372";//api分流接口全https化：安全类接口
    public static final String   SWITCH_HTTPS_API_IMPORTANT = "373";//api分流接口全https化：重要类
    public static final String   SWITCH_HTTPS_API_OTHER = "374";//api分流接口全https化：其他类
    public static final String   SWITCH_HTTPS_SC = "375";//api分流接口全https化：收藏
    public static final String   SWITCH_HTTPS_IMG = "376";//所有图片全https
    public static final String   prepay_line_chart = "378";
    public static final String   TAPREASON_SWITCH = "379";//爆款标签
    public static final String   FLOAT_COUPON = "381";
    public static final String   ROYALSERVICE_SWITCH = "96";
    public static final String  detail_xiala="415";
    public static final String  DETAIL_INVENTORY_TENSION="240";//详情页库存紧张开关
    public static final String  user_behavior_switch="451";//用户行为生效开关
    public static final String  footprint_app_switch="394";
    public static final String  detail_yichangfankui="426";
    public static final String  jinrong_plus_notme_switch ="449";
    public static final String  jinrong_plus_changecard_switch ="450";
    public static final String  LIST_LABEL_SUGGEST="436";
    public static final String ISTPAGE_TWOLINEPMS_SWITCH = "409"; //是否需要展示两行pms功能位
    public static final String TAPREASON_RECOMMENDATION = "253";
    public static final String   WITHDRAWCASH_RECORD_SWITCH = "95";//提现
    public static final String   vip_money = "285";
    public static final String USER_PUSH_POPUP_ORDER = "393";//是否展示用户push弹窗
    public static final String a1a2b_customerservice_switch = "410";
    public static final String wordabt_a1a2b_customerservice_switch = "411";

    public static final String  CART_RECOMMEND = "212";                              //推荐商品
    public static final String  WIFI_AUTO_UPATE = "213";
    public static final String  UPGRADE_REGISTER_SWITCH = "206";                      //升级注册
    public static final String  PRODUCT_DETAIL_ISH5SIZETABLE = "207";              //是否展示尺码表
    public static final String  PRODUCT_DETAIL_SIZERECOMMEND = "208";
    public static final String  QCLOUD_LIVE_URL = "204";
    public static final String  LOGISTICS_ORDER_PROMPT_DELIVER = "205";               //物流单号在物流信息中提示发货
    public static final String  ONE_BRAND_IF_SHOW = "464";               //独家品牌是否展示
    public static final String  COUPONS_GET_USE = "14";
    public static final String  ENABLE_SHOW_OPPORTUNITY = "17";               //是否显示容易错过
    public static final String  ENABLE_SUBSCRIBE = "18";
    public static final String  ENABLE_SMARTER_ROUTING = "58";
    /**
     * LBS_CLCT (44), this v2 id (59) and LBS_CLCT_GPRS_v2 (65) are three distinct ids. A query for
     * one says nothing about the others.
     */
    public static final String  LBS_CLCT_v2 = "59";
    public static final String  COUPON_EXPIRE_ALERT_SWITCH = "16";//优惠券即将到期通知
    public static final String  APP_EXCEPTION = "94";//app异常状态通知

    // 获取单个或多个开关状态
    public static final String  GET_OPERATE_SWITCHS = "/operation/switch/v1";
    public static final String  TIPCLOCK = "10";
    public static final String  is_ShareImg_With_WXSDK = "120";
    public static final String  ShareImg_With_WXSDK_Friend = "128";
    public static final String  IF_DISPLAY_VIDEO = "124";

    //第三方转绑渠道
    public static final String  YUZHUANGLOGIN_OLD_SWITCH = "192";
    public static final String  YUZHUANGLOGIN_NEW_SWITCH = "191";

    public static final String  PRICE_SIFT_RAGNE_SWITCH = "234";

    /**
     * Lower-case word code. It is sent exactly as written, because neither query method changes
     * its input string.
     */
    public static final String  ORDER_STATUS_SHOW_FOR_APP = "order_status_show_for_app";

    public static final String  SubscribeCalender = "231";

    public static final String  CARD_BIN_SWITCH = "223";
    public static final String  BIND_BANKCARD_SWITCH = "217";
    public static final String  PAY_PASSWORD_WIDGET = "216";
    public static final String  BUYING_REMINDER_SWITCH = "226";
    //品牌列表标签控制
    public static final String  BRAND_LIST_LABEL = "233";

    public static final String  INFOFDS_PCI_APP_SWITCH = "232";
    public static final String  WEBVIEW_SPECIAL_SWITCH = "238";
    public static final String  WEBVIEW_HTTPGET_SWITCH = "237";//http的get请求域名控制

    public static final String  USERHABITAT_TILE_SWITCH = "175";//用户习惯位

    public static final String  INVENTORY_TENSION_SWITCH = "227"; //库存紧张视口开关
    public static final String  PAY_POPUP_SWITCH = "228";
    public static final String   PHONE_SMSLOGIN_SWITCH = "197";//短信登陆开关
    public static final String   PRODUCT_SHARE = "196";//分享按钮
    public static final String   PRODUCT_DETAIL_HISTORY = "176";
    public static final String   BRANDSEARCH_SWITCH = "70";//品牌搜索开关
    public static final String   SHOW_HALFWEBVIEWPRODUCT_SWITCH = "47";
    public static final String   PASSFORGET_SERVICE_SWITCH  =  "41";
    public static final String   ORDER_DELIVERY_CHECK_48HOURS_SWITCH  =  "38";  //订单投递检查48小时开关
    public static final String   NEW_CUSTOMER_INDIVIDUATION = "46";//新用户个性化开关
    public static final String   COUPONS_GET_USE_DETAILS = "53";//优惠券
    public static final String   WALLET_USE_PASSPORT = "45";
    public static final String   ORDER_VIRTUAL = "79";
    public  static final String APP_CLASSIFY_SWITCH = "88";//二级页改版开关
    public  static final String APP_SWITCH_NEWSIGN = "361";

    //购物车凑单优惠券功能开关
    public static final String   RECO_COUPON_CART  =  "89";
    //订单确认页凑单优惠券功能开关
    public static final String   RECO_COUPON_CHECKOUT  =  "90";
    public static final String REACH_PMSACT =  "91";
    //用户中心界面广告
    public static final String   USERCENTER_ADS_SWITCH  =  "92";
    public static final String   CUICU_SWITCH  =  "97";
    public static final String   Goodslistprice_warmup_switch  =  "158";
    //支付密码
    public static final String   PAYMENT_PASSWORD_SWITCH  =  "156";
    //钱包详情
    public static final String   WALLET_DETAILS_SWITCH  =  "157";
    public static final String   PAGE_SETTLEACCOUNTS_TEXT_SWITCH  =  "385";
    public static final String SMART_ROUTING_LOG_SWITCH = "119";
    //实名认证
    public static final String REAL_AUTH_PASSPORT_SWITCH = "54";
    //实名认证(限制方)
    public static final String REAL_AUTH_SWITCH = "42";

    //新人专享tips
    public static final String  NEW_USER_TIPS = "274";

    public static final String  PRODUCT_DETAIL_SOLDOUTREMIND = "259";

    /**
     * The _a and _b variants are separate ids, 251 and 263, so their states are read
     * independently.
     */
    public static final String  order_split_single_a = "251";
    public static final String  order_split_single_b = "263";

    public static final String  VOIP_SWITCH = "172";
    public static final String  PUSH_GETUI_SDK_SWITCH = "84";

    public static final String  DISABLE_WEBVIEW_HAREWARE_ACCELERATE = "85";//不使用webview硬件加速
    public static final String  SCAN_BANKCARD_SWITCH = "244";

    //二次支付金融体交互开关
    public static final String  SECOND_PAY_JINRONGLAYER_SWITCH = "270";

    /**
     * The value equals the constant's own name. The same holds for DIRECT_CHECKOUT, the three
     * CUSTOMER_ constants, GIFT_CARD_RETIRE, INDEPENDENT_ORDER_DOUBLE_ELEVEN and
     * UNPAY_REMIND_SWITCH, so renaming one of these constants must leave its string value
     * untouched.
     */
    public static final String  ENABLE_APP_PIC_TO_WEBP_AB_TEST = "ENABLE_APP_PIC_TO_WEBP_AB_TEST";//app允许 图片WebP化

    public static final String IF_SHOW_OUT_TIME = "433";//是否展示外部配置时间
    public static final String PRICE_SIFT_BRAND_SEARCH = "457";
    // 私人定制客服定位
    public static final String SPECIALCUSTOMER_CUSTOMERSERVICE_SWITCH = "458";
    public static final String SHOW_360_IN_DETAIL_TOP = "459";
    public static final String AUTO_PLAY_360_DETAIL = "460";

    /**
     * Another word code, the full upper-case name, with the numeric ids next to it. Aligning the
     * columns has no effect on the value.
     */
    public static final String  ACS_FOR_PRODUCT_SWITCH_CODE                         =  "PRODUCT_DETAIL_CUSTOMER_SERVICE_SWITCH"; //商品详情 在线客服
    public static final String  ACS_ORDER_STATUS_TIPS                               =  "63"; //物流状态弹窗
    public static final String  ACS_QUESTION_SWITCH                                 =  "413";
    public static final String   GOODS_CATEGORY_SEARCH  =  "1";//一级分类搜索
    public static final String   GOODS_KEYWORD_SEARCH  =  "6";//关键字搜索
    public static final String   IS_SHOW_GOODS_RETURN  =  "5";//是否展示商品退货
    public static final String   DIRECT_CHECKOUT  =  "DIRECT_CHECKOUT";
    public static final String   CREDIT_REBIND_PHONE_SWITCH  =  "181";//信用卡重绑手机号
    public static final String   VIPCLUB_SWITCH  =  "81";//会员俱乐部入口开关
    public static final String   RISK_USER_SAFETY_TIPS_SWITCH  =  "153";//风险用户安全提示
    public static final String   ORDER_RETURN_MONEY_NEW=  "37";//订单详情页退货退款开关
    public static final String   CAN_CHOICE_RETURN_MODE =  "51";//可以选择退货方式
    public static final String   PAY_FOR_ANOTHER_SWITCH = "55";
    public static final String   REAL_TIME_LUCKY_MONEY_SWITCH = "179";

    public static final String   SEARCH_PMS_SORT = "308";

    public static final String   BRANDLIST_OPER_PERSONAL = "286";//动态配置品牌标记代运营(个性化)

    public static final String   MESSAGE_CENTER_SWITCH = "283";   //消息中心
    public static final String   REBIND_PHONE_SWITCH = "277"; //重绑手机号

    public static final String   PRODUCT_LIST_PRESS = "275";
    public static final String   PRODUCT_LIST_STYLE = "276";
    /**
     * These three values repeat their constant names letter for letter. The string that travels in
     * a query is the same text a reader sees here.
     */
    public static final String   CUSTOMER_LEAVE_MESSAGE_SWITCH = "CUSTOMER_LEAVE_MESSAGE_SWITCH";
    public static final String   CUSTOMER_CONTACT_PHONE_SWITCH = "CUSTOMER_CONTACT_PHONE_SWITCH";
    public static final String   CUSTOMER_ONLINE_CUSTOMER_SWITCH = "CUSTOMER_ONLINE_CUSTOMER_SWITCH";

    public static final String   CLASSIFY_LIST_OPERATION = "260";//分类列表页动态配置代运营开关（个性化）

    public static final String  PAGE_CART_LEAVE_ALERT_SWITCH = "419";
    public static final String  PAGE_SETTLEACCOUNTS_ADRESS_ALERT_SWITCH = "421";
    public static final String  ifself_cs02_switch = "424";
    public static final String  supplyorself_cs01_switch = "423";

    /**
     * APP喜好设置埋点开关
     */
    public static final String  FAVOR_BRAND_H5 = "261";

    /**
     *美妆版本开关
     */
    public static final String  BEAUTY_USE_LARGE = "43";
    public static final String  BEAUTY_FAVOR = "3";
    //GPS定位
    public final static String  LBS_CLCT = "44";
    public final static String  LBS_CLCT_GPRS_v2 = "65";

    public final static String  AGREEMENT_SWITCH = "184";//用户隐私协议开关

    public final static String  GIFT_SWITCH = "99";//赠品

    public static final String ENABLE_PRODUCTDETAIL_3D          =   "67";//3D开关

    public static final String BORUI_SDK_SWITCH = "74"; //启用伯瑞埋点sdk
    public static final String ALLOW_ALL_HTTPS = "429"; //允许全https
    public static final String ALLOW_BATCH_TRANSPORT = "443"; //batch同步开关
    /**
     *图片外网IP直连请求开关
     */
    public static final String ALLOW_IMG_IP_CONNECT = "462";
    /**
     * 个人中心相似发现
     */
    public static final String   SIMILAR_FINDER    =  "269";
    /**
     * Holds the same value, 269, as SIMILAR_FINDER above. A query for either constant names one
     * switch, so both features read the same state.
     */
    public static final String   BROWER_HISTORY_SIMILAR_FINDER    =  "269";//浏览历史相似发现
    public static final String DONATE_PAYSUCCESS_SWITCH = "318";//捐款成功页开关

    public static final String   DATA_COLLECT_SWITCH       =     "291";

    public static final String   MESSAGE_CENTER_LIMIT_SWITCH        =  "365";   //消息中心是否限制开关

    public static final String   SWITCH_NEW_ENCRYPT                 =  "366";

    public static final String   IF_SHOW_MYFAV_TOAST                =  "358";   //我的收藏 点击收藏标签提示开关

    public static final String   LIVE_DECODE_MODE        =  "327";          //直播播放形式

    public static final String   IF_SHOW_BUY_ALL        = "310";

    public static final String   PHONE_SMSLOGIN_MSG_SWITCH = "303";//短信登陆过程中收不到短信

    /**
     * 图片下载优化开关
     */
    public static final String   PICTURE_LOAD_SWITCH                  =     "444";

    public static final String  ICON_VERIFY_SWITCH = "435";
    public static final String   SCREEN_MOVE_UP                          =     "396";

    public static final String  CUSTOMER_ONLINE_VIPCARD_SWITCH = "325";
    public static final String  CUSTOMER_ONLINE_REDPACKET_SWITCH = "324";
    public static final String  CUSTOMER_ONLINE_BANKCARD_SWITCH = "311";
    public static final String  CUSTOMER_ONLINE_REALNAME_SWITCH = "326";
    public static final String  CUSTOMER_ONLINE_WALLET_SWITCH = "278";

    /**
     * webview混合页面白屏监控接口开关
     */
    public static final String  H5_BLANK_SC_SWITCH = "300";
    /**
     * app弹窗位开关
     */
    public static final String  USER_PUSH_POPUP = "304";

    public static final String  LOGIN_SWITCH_FOR_QQ="22";
    public static final String LOGIN_SWITCH_FOR_MODIFY_PASSWORD="25";
    public static final String LOGIN_SWITCH_FOR_MODIFY_PASSWORD_CANCEL_APP="31";
    public static final String APP_MY_ATTENTION = "248";

    /**
     * This value is also the first entry of ALL_SWITCH_CODE, which joins several codes into one
     * string with a comma and no spaces for a single multi-code query. Changing one of the two
     * without the other lets them drift apart.
     */
    public static final String SCORE_CODE = "ANDROID_SCORING_SWITCH";
    //全体开关查询
    public static final String ALL_SWITCH_CODE = "ANDROID_SCORING_SWITCH,FAVOURITE_USE_NEW_UI";
    public static final String INFO_POPUP = "294";
    public static final String CONNECTION_SAMPLE_SWITCH = "13";
    public static final String TAPREASON_FLOAT_COUPON="380";
    /**
     * Path used by getMiddleSwitches and joined to the prefix from getRestUrlPrefix.
     * GET_OPERATE_SWITCHS above is joined to getRestUrlHttpsPrefix instead.
     */
    public static final String  GET_MOBILE_SWITCHS = "/configuration/get_mobile_switchs";

    public static final String  zhunxinkesur_switch = "319";
    public static final String  address_connectthinking_switch = "469";

    public static final String SWITCH_LIBDES3HELPER_NEW="355";

    public static final String PRODUCT_DETAIL_VIPLUXBRANDSTORY = "245";

    /**
     * From here to viprun_display_system_switch the constants are sorted by name in ASCII order,
     * with upper-case names before lower-case ones. A new entry keeps the order if it is placed by
     * name.
     */
    public static final String  ACTIVITY4SR_LOG_SWTICH = "239";
    public static final String  AD_PAYSUCCESS_TJYJ = "80";
    public static final String  APP_CART_HOVER_BUTTON_SWITCH = "249";
    public static final String  APP_EXIT_LIVE_ANDROID_SWITCH = "297";
    public static final String  APP_INDEX_GUIDE_EXPOSE_SWITCH = "356";
    public static final String  APP_THEME_GATHER_ENTRANCE = "296";
    public static final String  APP_THEME_GATHER_PMS = "306";
    public static final String  BABY_GUIDE_SWITCH = "164";
    public static final String  CART_COUPON_JUMP = "299";
    public static final String  CART_DELETEGOODS_SWITCH = "336";
    public static final String  CART_FINDULIKE_SWITCH = "453";
    public static final String  CART_SIMILAR_FINDER = "420";
    public static final String  CART_STOCK_SWITCH = "408";
    public static final String  CART_TRANSPORTATION_FREE_SWITCH = "407";
    public static final String  CENTER_COUPON_JUMP = "230";
    public static final String  CHALLANGE_APP_SWITCH = "254";
    public static final String  CLASSIFY_LABEL_FOR_SIFT_SWITCH = "369";
    public static final String  CLASSIFY_TAB_SORT = "363";
    public static final String  CLOSE_POPUP = "295";
    public static final String  COMMAND_ENVELOPE_CART = "50";
    public static final String  COMMENT_NLP_KEYWORD = "359";
    public static final String  COMMENT_TAG = "360";
    public static final String  COMMODITY_LIST_FOOTPRINT = "340";
    public static final String  COMMODITY_LIST_LABLE = "339";
    public static final String  CREDIT_BUYING = "202";
    public static final String  DETAIL_MULTICOLOR_COLORSWITCH = "330";
    public static final String  DETAIL_REPURCHASE = "328";
    public static final String  DETAIL_TAOZHUANG_SWITCH = "344";
    public static final String  EXCHANGE_RETURNS = "400";
    public static final String  FINANCE_CODE_SWITCH = "312";
    public static final String  FLOAT_CART_TOP_SWITCH = "452";
    public static final String  GIFT_CARD_RETIRE = "GIFT_CARD_RETIRE";
    public static final String  H5_OFFLINE_SWITCH = "189";
    public static final String  IF_HAVE_SAME_PRODUCT = "454";
    public static final String  IF_REPLACE_SAME_PRODUCT = "455";
    public static final String  INDEPENDENT_ORDER_DOUBLE_ELEVEN = "INDEPENDENT_ORDER_DOUBLE_ELEVEN";
    public static final String  IS_TENTCENT_X5_SWITCH = "140";
    public static final String  LABEL_PREPOSITION = "169";
    public static final String  LIST_CART_SWITCH = "395";
    public static final String  OFFLINE_DOWNLOAD_BACKGROUND_SWITCH = "247";
    public static final String  ORDER_REPURCHASE = "313";
    public static final String  PINGOU_SWITCH = "129";
    public static final String  PMS_REFINE = "338";
    public static final String  PMS_REFINE_NEW = "386";
    public static final String  PRECHECKOUT_PRICE_SWITCH = "117";
    public static final String  PREHEAT_LIST_PRESS = "347";
    public static final String  REACT_NATIVE_OPEN_SWITCH = "282";
    public static final String  SHORT_PASSWORD_CHANGE = "292";
    public static final String  SHORT_PASSWORD_SWITCH = "56";
    public static final String  SUPER_VIP_ORDER_SWITCH = "392";
    public static final String  SWITCH_HTTPS_JUMP_H5 = "398";
    public static final String  SWITCH_HTTPS_NEWSIGNATURE = "346";
    public static final String  SWITCH_NETWORK_OKHTTP_ENABLE = "471";
    public static final String  SWITCH_ORDER_CANNOT = "401";
    public static final String  SWTICH_CRASHLYTICS_SETSTRING = "350";
    public static final String  TENCENT_VIDEO = "235";
    public static final String  THIRD_RDLOGIN_MAIL_SWITCH = "123";
    public static final String  THIRD_RDLOGIN_NEW_SWITCH = "121";
    public static final String  THIRD_RDLOGIN_OLD_SWITCH = "122";
    /**
     * Word code whose value repeats its name, like the others noted above.
     */
    public static final String  UNPAY_REMIND_SWITCH = "UNPAY_REMIND_SWITCH";
    public static final String  WEBVIEW_INTERCEPTION = "188";
    public static final String  WEIXIN_UNIONLOGIN_SWITCH = "211";
    public static final String  classify_vre_switch_goods = "151";
    public static final String  commodity_list_brand = "298";
    public static final String  couponpage_paycoupon = "463";
    public static final String  detail_shuxing_chart = "416";
    public static final String  detail_xiajia_remind = "434";
    public static final String  detail_xiajia_size = "445";
    public static final String  forgetpass_username_app_switch = "389";
    public static final String  list_topbar_switch = "367";
    public static final String  login_username_app_switch = "387";
    public static final String  product_detail_description = "397";
    public static final String  retpurn_goods_tips = "250";
    public static final String  unionlogin_username_app_switch = "388";
    public static final String  viprun_display_system_switch = "456";

    // 按开关code查询，仅在返回码为1或200时回调成功
    public void getMiddleSwitches(String codes, VipAPICallback callback) throws Exception {
        // A new SwitchParam is built on each call and only its code field is set. codes goes in
        // unchanged, so several codes must arrive as one string, for example the comma-joined
        // ALL_SWITCH_CODE.
        SwitchParam param = new SwitchParam();
        param.code = codes;
        // The URL is resolved through the router singleton on each call rather than cached in this
        // class. Whatever prefix HostRouterManager returns at call time is the one used.
        String url = HostRouterManager.getInstance().getRestUrlPrefix(GET_MOBILE_SWITCHS);
        // The wrapper overrides only onSuccess. Any other callback path runs VipAPICallback's own
        // handling and never reaches the caller's callback. The method declares throws Exception
        // and has no catch, so an error raised while building or starting the request goes
        // straight to the caller.
        ManagerUtil.get(url, param, SwitchResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Base handling runs first, for every successful reply, before the code check
                // decides whether to forward it.
                super.onSuccess(data);
                // The cast depends on ManagerUtil delivering an instance of the SwitchResult class
                // passed to it above.
                SwitchResult result = (SwitchResult) data;
                // Trace: a reply with code 200 or 1 is forwarded. A reply with code 0 or 500 is
                // dropped without any call to the caller, so the caller cannot tell a rejected
                // query from one still pending.
                if (result.code == 1 || result.code == 200) {
                    // The reply is passed on as received, typed as Object, so the caller casts it
                    // back to SwitchResult to read it.
                    callback.onSuccess(data);
                }
            }
        });
    }

    // 按开关id查询（https），仅在返回码为1或200时回调成功
    public void getOperateSwitches(String switchIds, VipAPICallback callback) throws Exception {
        // Same flow as getMiddleSwitches. The only differences are that the input goes into
        // switch_id instead of code and that the URL uses the HTTPS-prefix lookup.
        SwitchParam param = new SwitchParam();
        param.switch_id = switchIds;
        // GET_OPERATE_SWITCHS is used only as a URL suffix here and never sent as a parameter. The
        // prefix comes from getRestUrlHttpsPrefix, while getMiddleSwitches uses getRestUrlPrefix.
        String url = HostRouterManager.getInstance().getRestUrlHttpsPrefix(GET_OPERATE_SWITCHS);
        // As in getMiddleSwitches, only onSuccess is overridden. The caller's callback is reached
        // from nowhere else.
        ManagerUtil.get(url, param, SwitchResult.class, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                // Base success handling runs for every reply, including those the code check then
                // drops.
                super.onSuccess(data);
                SwitchResult result = (SwitchResult) data;
                // Only reply codes 1 and 200 reach the caller. For example, a reply with code 404
                // ends here with no call to the caller's callback.
                if (result.code == 1 || result.code == 200) {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
