/*
 * Holds union-login values as a string-keyed map, together with a relative expiry and an absolute
 * expiry as longs.
 */
package com.synerel.hd.session.model.entity;

import java.util.HashMap;

public class NewUnionLoginEntity {

    /**
     * values : {baiduToken=<token>, baiduId=<id>}
     * expireIn : 2592000
     * expireTime : 3701315443
     */

    public HashMap<String, String> values;
    public long expireIn;
    public long expireTime;


}
