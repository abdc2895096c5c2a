/*
 * Extends the app's account entity with auto and type flags. It can be built from a NewUserEntity
 * by copying that entity's token, user, address, union-login and save-time fields.
 */
package com.synerel.sdk.session.model.entity;

import com.synerel.hd.session.model.entity.NewUserEntity;

/**
 * The app's account entity, as the SDK screens handle it.
 */
public class UserEntity extends NewUserEntity {

    public boolean auto;
    public int type;

    public UserEntity() {
    }

    public UserEntity(NewUserEntity entity) {
        // auto and type are not copied and keep their defaults, false and 0.
        tokenId = entity.tokenId;
        tokenSecret = entity.tokenSecret;
        userName = entity.userName;
        userId = entity.userId;
        addressId = entity.addressId;
        newUnionLoginEntity = entity.newUnionLoginEntity;
        saveTime = entity.saveTime;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    public String getUserName() {
        return userName;
    }
}
