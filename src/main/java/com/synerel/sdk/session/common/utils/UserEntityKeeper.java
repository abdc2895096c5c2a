package com.synerel.sdk.session.common.utils;

import com.synerel.hd.common.utils.NewUserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * The SDK screens keep the account in the app's own session store.
 */
public class UserEntityKeeper {

    public static UserEntity readAccessToken() {
        UserEntity entity = new UserEntity(NewUserEntityKeeper.readAccessToken());
        entity.userName = NewUserEntityKeeper.readUserNameWithLoginShow();
        return entity;
    }

    public static void writeAccessToken(UserEntity entity) {
        NewUserEntityKeeper.writeAccessToken(entity);
    }
}
