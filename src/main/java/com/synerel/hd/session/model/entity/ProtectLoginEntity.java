/*
 * Serializable holder for a protected-login challenge: the security flag, challenge id, sign and
 * URL, plus user, token and process fields.
 */
package com.synerel.hd.session.model.entity;

import java.io.Serializable;

public class ProtectLoginEntity implements Serializable {

    /**
     * securityFlag : challenge_phone
     * challengeId : 42
     * challengeSign : client parameter securityFlag, challengeId and challengeToken;
     * challengeUrl : http://passport.example?processId=<processId>&nonce=<nonce>&device=mobile&version=4.6
     * userId :
     * tokenId :
     * tokenSecret :
     * processId :
     */
    public String securityFlag;
    public String challengeId;
    public String challengeSign;
    public String challengeUrl;
    public String userId;
    public String tokenId;
    public String tokenSecret;
    public String processId;

    @Override
    public String toString() {
        // Prints only the flag, the challenge id and the URL, leaving out the user id, tokens,
        // secret, sign and process id.
        return "securityFlag: " + securityFlag + ", challengeId: " + challengeId + ", challengeUrl: " + challengeUrl;
    }
}
