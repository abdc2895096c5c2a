/*
 * Gathers the string constants that address code shares. These are dotted service names for
 * fetching, adding, deleting and updating user addresses, for postcodes and for the province,
 * city, district and street lists. There are also slash-led REST paths for delete, update and the
 * cross-warehouse check, two plain keys, and action strings built by prefixing the class name. The
 * action strings mostly come in success and failure pairs, one pair per operation, so code
 * comparing them should use these constants rather than retype the text.
 */
package com.synerel.hd.addrcenter.controller;

/**
 * Holds only static constants. Every PREFIX-based value is computed once, when the class
 * initializes, from the runtime class name. Because of that they are not compile-time constants:
 * they cannot serve as switch case labels and are not inlined into other classes.
 */
public class AddrConstants {
    /**获取用户地址SERVICE*/
    public static final String USER_ADDRESS_GET_SERVICE = "vipshop.user.addresses.get";
    /**新增用户地址SERVICE*/
    public static final String USER_ADDRESS_ADD_SERVICE = "vipshop.user.addresses.add";
    /**删除用户地址SERVICE*/
    public static final String USER_ADDRESS_DEL_SERVICE = "vipshop.user.addresses.delete";
    /**修改用户地址SERVICE*/
    public static final String USER_ADDRESS_UPDATE_SERVICE = "vipshop.user.addresses.update";
    /**邮编接口*/
    public static final String ZIPCODE_SERVICE = "vipshop.shop.zipcode.get";
    /**获取省、市、区、街道*/
    public static final String P_C_D_S_SERVICE = "vipshop.shop.areanew.get";
    /**删除用户地址RESTSERVICE*/
    public static final String USER_ADDRESS_DEL_REST_SERVICE = "/user/address/delete";
    /**修改用户地址RESTSERVICE*/
    public static final String USER_ADDRESS_UPDATE_REST_SERVICE = "/user/address/update";
    /**检测地址跨仓信息url*/
    public static final String CHECK_CROSS_WAREHOUSE = "/warehouse/figure_cross_warehouse/v1";
    /**
     * Unlike the action strings below, these two keys carry no prefix. Their values are exactly
     * "message" and "address_id", so they match any other code that uses the same literal text.
     */
    public static final String MESSAGE = "message";
    public static final String ADDRESS_ID = "address_id";
    /**
     * The fully qualified class name plus a dot, e.g.
     * "com.synerel.hd.addrcenter.controller.AddrConstants.USER_ADDRESS_SUCCESS", keeps each action
     * distinct from same-named strings elsewhere. Renaming or moving this class changes every
     * prefixed value.
     */
    private static final String PREFIX =AddrConstants.class.getName() + ".";

    /**运营 刷新地址成功*/
    public static final String OPERA_ADDRESS_REFRESH_SUCCESS = PREFIX + "OPERA_ADDRESS_REFRESH_SUCCESS";
    /**运营 刷新地址失败*/
    public static final String OPERA_ADDRESS_REFRESH_FAILED = PREFIX + "OPERA_ADDRESS_REFRESH_FAILED";

    /**用户地址列表成功*/
    public static final String USER_ADDRESS_SUCCESS= PREFIX + "USER_ADDRESS_SUCCESS";
    /**用户地址列表失败*/
    public static final String USER_ADDRESS_FAILED=PREFIX + "USER_ADDRESS_FAILED";

    /**删除用户地址成功*/
    public static final String USER_ADDRESS_DEL_SUCCESS=PREFIX + "USER_ADDRESS_DEL_SUCCESS";
    /**删除用户地址失败*/
    public static final String USER_ADDRESS_DEL_FAILED=PREFIX + "USER_ADDRESS_DEL_FAILED";

    /**添加用户地址成功*/
    public static final String USER_ADDRESS_ADD_SUCCESS=PREFIX + "USER_ADDRESS_ADD_SUCCESS";
    /**添加用户地址失败*/
    public static final String USER_ADDRESS_ADD_FAILED=PREFIX + "USER_ADDRESS_ADD_FAILED";

    /**修改用户地址成功*/
    public static final String USER_ADDRESS_UPDATE_SUCCESS=PREFIX + "USER_ADDRESS_UPDATE_SUCCESS";
    /**修改用户地址失败*/
    public static final String USER_ADDRESS_UPDATE_FAILED=PREFIX + "USER_ADDRESS_UPDATE_FAILED";


    /**省份列表获取成功*/
    public static final String ADDRESS_PROVINCE_SUCCESS=PREFIX + "ADDRESS_PROVINCE_SUCCESS";
    /**省份列表获取失败*/
    public static final String ADDRESS_PROVINCE_FAILED=PREFIX + "ADDRESS_PROVINCE_FAILED";

    /**城市列表获取成功*/
    public static final String ADDRESS_CITY_SUCCESS=PREFIX + "ADDRESS_CITY_SUCCESS";
    /**城市列表获取失败*/
    public static final String ADDRESS_CITY_FAILED=PREFIX + "ADDRESS_CITY_FAILED";

    /**地区列表获取成功*/
    public static final String ADDRESS_DISTRICT_SUCCESS=PREFIX + "ADDRESS_DISTRICT_SUCCESS";
    /**地区列表获取失败*/
    public static final String ADDRESS_DISTRICT_FAILED=PREFIX + "ADDRESS_DISTRICT_FAILED";

    /**街道列表获取成功*/
    public static final String ADDRESS_STREET_SUCCESS=PREFIX + "ADDRESS_STREET_SUCCESS";
    /**街道列表获取失败*/
    public static final String ADDRESS_STREET_FAILED=PREFIX + "ADDRESS_STREET_FAILED";


    /**街道、门牌号列表获取成功*/
    public static final String STREET_INFO_SUCCESS=PREFIX + "STREET_INFO_SUCCESS";
    /**街道、门牌号列表获取失败*/
    public static final String STREET_INFO_FAILED=PREFIX + "STREET_INFO_FAILED";
    /**邮编列表获取成功*/
    public static final String POST_CODE_SUCCESS=PREFIX + "POST_CODE_SUCCESS";
}
