/*
 * Builds and checks the data passed between the app and the Alipay client. getAlipayConfig
 * forwards a request for payment parameters to PayOrderController. The AlipayResult it yields
 * feeds getAlipayOrderInfo or getAlipaySdkOrderInfo, and each turns it into a name="value" string
 * joined by "&". checkPartnerInfo vets that result, isAlipaySuccess parses the status text
 * returned by the client, and isMobile_spExist reports which Alipay package is installed. All
 * methods are static and keep no state.
 */
package com.synerel.hd.pay.alipay;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.synerel.hd.common.utils.Logs;
import com.synerel.hd.common.utils.MyLog;
import com.synerel.hd.common.utils.Utils;
import com.synerel.hd.payment.controller.PayOrderController;
import com.synerel.hd.payment.model.response.AlipayResult;
import com.synerel.sdk.api.VipAPICallback;

import java.util.List;

public class AlipayUtils {


    /**
     * Log tag for the order strings printed by the two builders.
     */
    private static final String TAG = AlipayUtils.class.getSimpleName();

    /**
     * Result codes of isMobile_spExist. They are mutable statics, read each time that method runs.
     */
    public static int ALIPAY_KEY_APP = 1;
    public static int ALIPAY_KEY_GPHONE = 2;
    public static int ALIPAY_KEY_NONE = 0;

    /**
     * 请求支付宝支付参数
     *
     * @param orders
     * @param payType
     * @param payId
     * @param serviceType
     * @param ordersCode
     * @param callback
     */
    public static void getAlipayConfig(String orders, int payType,
            String payId, String serviceType, String ordersCode, VipAPICallback callback) {
        // payType is sent as its decimal text, so 2 becomes "2". Any exception thrown while
        // issuing the request is logged and swallowed, so this method reports nothing to the
        // caller and any outcome arrives only through the callback.
        try {
            PayOrderController.getInstance().getAlipayConfig(orders, payType + "", payId, serviceType, ordersCode, callback);

        } catch (Exception e) {
            MyLog.error(AlipayUtils.class, "error", e);
            e.printStackTrace();
        }
    }

    /**
     * Each field is written as name="value" and joined with "&" in a fixed order. A null field
     * becomes the text null inside the quotes, as string concatenation does. The signature comes
     * from the top-level AlipayResult, not its content, and sign_type is always the literal RSA.
     */
    public static String getAlipayOrderInfo(AlipayResult alipay) {
        // 合作者身份ID
        String orderInfo = "partner=" + "\"" + alipay.getContent().getPartner() + "\"";

        // 卖家支付宝账号
        orderInfo += "&" + "seller=" + "\"" + alipay.getContent().getSeller() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&" + "out_trade_no=" + "\"" + alipay.getContent().getOut_trade_no() + "\"";

        // 商品名称
        orderInfo += "&" + "subject=" + "\"" + alipay.getContent().getSubject() + "\"";

        // 商品详情
        orderInfo += "&" + "body=" + "\"" + alipay.getContent().getBody() + "\"";

        // 商品金额
        orderInfo += "&" + "total_fee=" + "\"" + alipay.getContent().getTotal_fee() + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&" + "notify_url=" + "\"" + alipay.getContent().getNotify_url() + "\"";

        orderInfo += "&" + "sign=" + "\"" + alipay.getSign() + "\"";

        orderInfo += "&sign_type=\"RSA\"";
        Logs.d(TAG, "order info:" + orderInfo);
        return orderInfo;

    }

    /**
     * <p>
     * 按照支付宝SDK要求的格式生成参数
     * </p>
     * 
     * @param alipay
     * @param token
     * @return
     */
    public static String getAlipaySdkOrderInfo(AlipayResult alipay, String token) {
        // Same name="value"&... format as getAlipayOrderInfo, but with a larger field set and
        // seller_id instead of seller. sign_type is taken from the response rather than fixed, and
        // sign is appended last.
        StringBuilder build = new StringBuilder();
        build.append("service=" + "\"" + alipay.getContent().getService() + "\"");
        build.append("&");
        build.append("partner=" + "\"" + alipay.getContent().getPartner() + "\"");
        build.append("&");
        build.append("_input_charset=" + "\"" + alipay.getContent().get_input_charset() + "\"");
        build.append("&");
        build.append("notify_url=" + "\"" + alipay.getContent().getNotify_url() + "\"");
        build.append("&");
        build.append("out_trade_no=" + "\"" + alipay.getContent().getOut_trade_no() + "\"");
        build.append("&");
        build.append("subject=" + "\"" + alipay.getContent().getSubject() + "\"");
        build.append("&");
        build.append("payment_type=" + "\"" + alipay.getContent().getPayment_type() + "\"");
        build.append("&");
        build.append("seller_id=" + "\"" + alipay.getContent().getSeller_id() + "\""); // seller_id
        build.append("&");
        build.append("total_fee=" + "\"" + alipay.getContent().getTotal_fee() + "\"");
        build.append("&");
        build.append("body=" + "\"" + alipay.getContent().getBody() + "\"");
        // rn_check is the only optional pair. When Utils.notNull rejects it, the pair and its "&"
        // are both left out, so no empty "&&" appears.
        if (Utils.notNull(alipay.getContent().getRn_check())) {
            build.append("&");
            build.append("rn_check=" + "\"" + alipay.getContent().getRn_check() + "\"");
        }
        build.append("&");
        build.append("it_b_pay=" + "\"" + alipay.getContent().getIt_b_pay() + "\"");
        build.append("&");
        build.append("show_url=" + "\"" + alipay.getContent().getShow_url() + "\"");
        build.append("&");
        build.append("sign_type=" + "\"" + alipay.getContent().getSign_type() + "\"");
        build.append("&");
        build.append("sign=" + "\"" + alipay.getSign() + "\"");
        String orderInfo = build.toString();
        Logs.d(TAG, "order info:" + orderInfo);
        return orderInfo;
    }

    public static String getAlipayAccessToken(Context ctx) {
        return null;
    }

    /**
     * check whether the partnerInfo is avaliable.
     */
    public static boolean checkPartnerInfo(AlipayResult alipay) {
        // When seller is null per Utils.isNull, seller_id is used instead, the field
        // getAlipaySdkOrderInfo writes. The result is true only if partner and the chosen seller
        // are both non-null and non-empty. For example, partner "p" with seller null and seller_id
        // "" gives false.
        String partner = alipay.getContent().getPartner();
        String seller = alipay.getContent().getSeller();
        if (Utils.isNull(alipay.getContent().getSeller())) {
            seller = alipay.getContent().getSeller_id();
        }
        if (partner == null || partner.length() <= 0 || seller == null || seller.length() <= 0) {
            return false;
        }
        return true;
    }

    public static boolean isAlipaySuccess(String strRet) {
        boolean success = false;
        if (!Utils.isNull(strRet)) {
            String[] resultParams = strRet.split(";");
            String sKey = "resultStatus";
            String resultStatusCode = "";
            try {

                // Takes the first ;-separated segment containing resultStatus and keeps the text
                // after its first "{" minus the final character. Example:
                // "resultStatus={9000};memo={}" gives segment "resultStatus={9000}", which splits
                // into "9000}" and is trimmed to "9000".
                for (int num = 0; num < resultParams.length; num++) {
                    if (resultParams[num].indexOf(sKey) > -1) {
                        // value follows "{" and ends with a closing brace
                        String[] arrResult = resultParams[num].split("\\{");
                        resultStatusCode = arrResult[1].substring(0, arrResult[1].length() - 1);
                        break;
                    }
                }
                // With no matching segment the code stays "" and parseInt throws. A segment
                // without "{" fails on arrResult[1]. Both cases reach the catch and return false,
                // as does any status other than 9000.
                if (Integer.parseInt(resultStatusCode) == 9000) {
                    success = true;
                }
            } catch (Exception e) {
                MyLog.error(AlipayUtils.class, "error", e);
                e.printStackTrace();
            }

        }

        return success;
    }

    /**
     * Scans every installed package. The GPHONE package with versionCode 37 or higher sets
     * ALIPAY_KEY_GPHONE and stops the scan. Otherwise the app package gives ALIPAY_KEY_APP, and
     * with neither the result is ALIPAY_KEY_NONE. Older GPHONE versions are ignored, and names
     * compare ignoring case.
     */
    public static int isMobile_spExist(final Context ctx) {
        List<PackageInfo> pkgList = ctx.getPackageManager().getInstalledPackages(0);
        int result = ALIPAY_KEY_NONE;
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            if ("com.alipay.android.app".equalsIgnoreCase(pI.packageName)) {
                result = ALIPAY_KEY_APP;
            }

            if ("com.eg.android.AlipayGphone".equalsIgnoreCase(pI.packageName) 
                    && pI.versionCode >= 37) {
                result = ALIPAY_KEY_GPHONE;
                break;
            }
        }

        return result;
    }
}
