/*
 * Checks a raw API response body for a signature-rejection error and, when the body parses to that
 * error, logs the request URL and fires a statistics event with device details. A cheap substring
 * test runs first, so JSON parsing only happens for bodies that mention the message. The parsed
 * code and message must then both match before anything is reported.
 */
package com.synerel.hd.main.manager;

import android.content.Context;

import com.synerel.hd.common.utils.AppCoreUtils;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.main.model.response.InvalidResult;
import com.synerel.hd.security.SecurityUtils;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpProperty;

public class ApiResponseInterceptor {

    private static final String INVALID_API_SIGNATURE_CODE = "11001"; // 签名异常code
    private static final String INVALID_API_SIGNATURE_MSG = "Invalid API signature"; // 签名异常

    public void checkApiSignatureInvalid(Context context, String url, String result, String tokenSecret) {
        // 检测是否“Invalid API signature”，并打点
        if (url != null && result != null && result.contains(INVALID_API_SIGNATURE_MSG)) {
            try {
                InvalidResult invalidResult = (InvalidResult) JsonUtils.parseJson2Obj(result, InvalidResult.class);
                if (invalidResult != null && !Utils.isNull(invalidResult.getCode()) && !Utils.isNull(invalidResult.getMsg())) {
                    // The code is trimmed before comparison, so " 11001 " still matches, while the
                    // message check is a substring test, so extra text around the message still
                    // counts.
                    if (INVALID_API_SIGNATURE_CODE.equals(invalidResult.getCode().trim())
                            && invalidResult.getMsg().contains(INVALID_API_SIGNATURE_MSG)) {
                        MyLog.error(ApiResponseInterceptor.class, "Invalid API signature, url = " + url);
                        CpProperty property = new CpProperty();
                        property.put("url", url);
                        property.put("phone_model", SecurityUtils.getPhoneModel());
                        property.put("android_version", SecurityUtils.getSdkVersion());
                        property.put("cpu", AppCoreUtils.getCpuArchitecture());
                        CpEvent.trig("active_te_api_signature_invalidate", property, null, true);
                    }
                }
            } catch (Exception e) {
                MyLog.error(ApiResponseInterceptor.class, e);
            }
        }
    }
}
