/*
 * Configures the shared GarnoDex instance with the merchant settings, builds the request from the
 * order bean plus billing fields taken from the user, and starts the SDK's card form. The SDK
 * answers through one callback: an error ends the flow with a toast unless the user cancelled. A
 * success masks the card number and posts it with the quick-pay id to the server, and the server's
 * answer goes to UploadCardListener for the fragment.
 */
package com.ralsadex.usercenter.oceansdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.garnodex.GarnoDex;
import com.garnodex.OceanConfig;
import com.ralsadex.usercenter.UserInfo;
import com.ralsadex.usercenter.cardpay.pay.fragment.CreditCardFragment;
import com.ralsadex.usercenter.cardpay.pay.listener.UploadCardListener;
import com.ralsadex.usercenter.datapase.Const;
import com.ralsadex.usercenter.datapase.request.UploadQuickpayCardInfoRequest;
import com.ralsadex.usercenter.util.TCLSystemProperties;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds a card through the payment SDK (com.garnodex): the order is paid by a new quick-pay card on
 * the SDK's card form; a card the gateway accepts is saved with the pay centre and the order paid
 * with it (UploadQuickpayCardInfoRequest, UploadCardListener). The merchant's account, terminal
 * and secure code are device settings (system properties ACCOUNT, TERMINAL, SECURE_CODE).
 */
public class OceanSdkPay {
    private static final String TAG = "UserCenter_OverSeas_" + OceanSdkPay.class.getName();
    public static final String ACCOUNT = "persist.usercenter.garnodex.account";
    public static final String TERMINAL = "persist.usercenter.garnodex.terminal";
    public static final String SECURE_CODE = "persist.usercenter.garnodex.securecode";
    private static final OceanSdkPay INSTANCE = new OceanSdkPay();

    public static OceanSdkPay getInstance() {
        return INSTANCE;
    }

    public static void GarnoDexCreditCard(final Activity activity, OceanSdkCreditParamsBean bean, final UserInfo userInfo,
            final CreditCardFragment fragment) {
        final GarnoDex garnoDex = GarnoDex.getInstance();
        // Credentials are set on the shared SDK instance before every start, so a changed property
        // takes effect on the next card.
        garnoDex.setAccount(TCLSystemProperties.SP.get(ACCOUNT));
        garnoDex.setTerminal(TCLSystemProperties.SP.get(TERMINAL));
        garnoDex.setSecureCode(TCLSystemProperties.SP.get(SECURE_CODE));
        // Copied so that the method and billing fields added below never end up in the caller's
        // bean.
        Map<String, String> params = new HashMap<>(bean.params);
        params.put("methods", OceanConfig.METHOD_CREDIT_CARD);
        params.put("createQuickPay", "1");
        // The nickname fills both the first and the last name; orNone turns a null or empty value
        // into N/A.
        String name = orNone(userInfo.getNickName());
        params.put("billing_firstName", name);
        params.put("billing_lastName", name);
        params.put("billing_email", orNone(userInfo.getEmail()));
        params.put("billing_phone", orNone(userInfo.getPhone()));
        params.put("billing_country", orNone(userInfo.getCountry()));
        params.put("billing_city", orNone(userInfo.getCity()));
        params.put("billing_address", orNone(userInfo.getAddress()));
        params.put("billing_zip", "N/A");
        // Read before the SDK starts because it serves both as the saved card's customer id and as
        // the fallback quick-pay id.
        final String customerId = bean.params.get("customer_id");
        garnoDex.startPayWithParams(activity, params, new GarnoDex.GarnoDexListener() {
            @Override
            public void onResult(Object data, boolean isError, Map<String, Object> mapInfo) {
                Log.d(TAG, "card SDK result, error " + isError + " " + mapInfo);
                if (isError) {
                    // A cancel by the user ends the flow silently; any other error shows the SDK's
                    // desc.
                    if (mapInfo.get("errorCode") != GarnoDex.OceanErrorCode.OPErrorCodeUserCancel) {
                        Toast.makeText(activity, String.valueOf(mapInfo.get("desc")), Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                String number = garnoDex.getReqInfoValue("card_number");
                // The first entry of the result list carries the quick-pay customer_id; when it is
                // null, the order's customer_id is used instead.
                Object quickpayId = ((List<Map<String, Object>>) data).get(0).get("customer_id");
                UploadQuickpayCardInfoRequest request = new UploadQuickpayCardInfoRequest();
                request.userId = userInfo.getUserId();
                request.utoken = userInfo.getUtoken();
                // Keeps only the last four digits, e.g. 1234567890123456 becomes ************3456;
                // a number shorter than four digits is kept whole behind the stars.
                request.creditCardNo = "************" + number.substring(Math.max(0, number.length() - 4));
                request.quickpayId = quickpayId == null ? customerId : quickpayId.toString();
                request.customerId = customerId;
                Const.postJsonFromServer(request, new UploadCardListener(fragment), false);
            }
        });
    }

    private static String orNone(String value) {
        return TextUtils.isEmpty(value) ? "N/A" : value;
    }
}
