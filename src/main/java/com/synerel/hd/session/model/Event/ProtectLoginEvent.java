/*
 * Pairs a challenge id with its challenge token so both travel together as one event object.
 */
package com.synerel.hd.session.model.Event;

public class ProtectLoginEvent {
    public String challengeId;
    public String challengeToken;

    public ProtectLoginEvent(String challengeId, String challengeToken) {
        this.challengeId = challengeId;
        this.challengeToken = challengeToken;
    }
}
