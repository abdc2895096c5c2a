/*
 * Groups a user's token pair, name, ids, address id, union-login data and a save timestamp.
 */
package com.synerel.hd.session.model.entity;

public class NewUserEntity {

    public String tokenId;
    public String tokenSecret;
    public String userName;
    public String userId;
    public String addressId;

    public NewUnionLoginEntity newUnionLoginEntity;

    public long saveTime;

}
