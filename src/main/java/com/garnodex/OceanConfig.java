/*
 * Builds the payment gateway URLs and holds fixed method names and flags. The direct pay, web pay
 * and payment check URLs depend on GarnoDex's test mode, read on every call. Every get…URL method
 * passes its result through BaseUrls.local before returning it.
 */
package com.garnodex;

import com.ralsadex.usercenter.baseapi.config.BaseUrls;

public class OceanConfig {
    private static final String DirectPayURL = "https://secure.oceanpayment.com/gateway/directservice/";
    private static final String WebPayServiceURL = "https://secure.oceanpayment.com/gateway/service/";
    private static final String PaymentMethodsURL = "https://secure.oceanpayment.com/gateway/service/getMethods";
    private static final String CreateQuickPayURL = "https://secure.oceanpayment.com/gateway/directservice/create";
    private static final String CheckPaymentURL = "https://query.oceanpayment.com/service/check/";
    private static final String CheckQuickPayURL = "https://query.oceanpayment.com/service/queryQuickpayID";

    /**
     * GarnoDex.startPayWithParams writes this as billing_ip, replacing any value the caller gave.
     */
    public final static String kDefaultIPAddress = "0.0.0.0";
    public final static long CheckPaymentTimeout = 30*60*1000;
    public final static int ALIPAY_SDK_PAY_FLAG = 1;
    public final static int ALIPAY_SDK_CHECK_FLAG = 2;
    public static final String METHOD_ALIPAY = "Alipay";
    /**
     * Compared with the request's methods value; an exact match sends GarnoDex down the credit
     * card path.
     */
    public static final String METHOD_CREDIT_CARD = "Credit Card";
    public static final String METHOD_WECHAT = "WX";
    public static final String MODEL_LIVE = "Live";
    public static final String MODEL_SANDBOX = "SandBox";


    /**
     * Test mode is on by default in GarnoDex. Test mode picks the "test" suffix and live mode
     * picks "pay".
     */
    public static String getDirectPayURL() {
        return BaseUrls.local(GarnoDex.getInstance().getTestMode() ? DirectPayURL + "test" : DirectPayURL + "pay");
    }

    public static String getWebPayServiceURL() {
        return BaseUrls.local(GarnoDex.getInstance().getTestMode() ? WebPayServiceURL + "test" : WebPayServiceURL + "pay");
    }

    public static String getWebPayUrlPath() {
        // Makes the same test or pay choice as getWebPayServiceURL, but returns a relative path
        // without the host and does not pass it through BaseUrls.local.
        return GarnoDex.getInstance().getTestMode() ? "gateway/service/test" : "gateway/service/pay";
    }

    public static String getPaymentMethodsURL() {
        // The methods and quick pay URLs ignore test mode and return the same address in both
        // modes.
        return BaseUrls.local(PaymentMethodsURL);
    }

    public static String getCreateQuickPayURL() {
        return BaseUrls.local(CreateQuickPayURL);
    }

    public static String getCheckPaymentURL() {
        // Live mode uses the "normal" suffix here, not "pay".
        return BaseUrls.local(GarnoDex.getInstance().getTestMode() ? CheckPaymentURL + "test" : CheckPaymentURL + "normal");
    }

    public static String getCheckQuickPayURL() {
        return BaseUrls.local(CheckQuickPayURL);
    }

}
