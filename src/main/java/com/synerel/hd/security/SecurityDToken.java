/*
 * Holds the device-token reply, made up of token details plus a validation status and message, and
 * implements Serializable at both levels.
 */
package com.synerel.hd.security;

import java.io.Serializable;

public class SecurityDToken implements Serializable {

    public TokenInfo token; //Token信息
    public String validationStatus; //1通过0不通过
    public String validationMessage; //如果validationStatus是0，提示消息

    public static class TokenInfo implements Serializable {
        public String did; // 设备唯一ID
        public String dsecret; // 服务端生成的加密秘钥
        public String createTime; // token创建时间的时间戳
    }

}
