/*
 * Request parameters for exchanging a challenge id and token, together with a process id.
 */
package com.synerel.hd.session.model.request;

import com.synerel.hd.main.model.request.NewBaseParam;

public class ExchangeTokenParam extends NewBaseParam {

    public String challengeId;
    public String challengeToken;
    public String processId;
}
