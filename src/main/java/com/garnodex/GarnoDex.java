/*
 * Holds the payment SDK's merchant settings and the current request map in one process-wide
 * instance, validates a payment request and opens the matching payment screen. startPayWithParams
 * stores the listener and map, then merges account, terminal and secure code between the map and
 * the settings. It then checks required fields, fills defaults into the map, and launches either
 * the credit card screen or the methods screen. Validation failures go back through
 * GarnoDexListener.onResult with isError true and a map holding result, errorCode and desc. Other
 * classes read settings, the listener and request values from the instance that getInstance
 * returns.
 */
package com.garnodex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.garnodex.http.GarnoDexDoHttp;
import com.garnodex.ui.CreditCardActivity;
import com.garnodex.ui.MethodsActivity;
import com.garnodex.util.CommonUtil;
import com.garnodex.util.RequestUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class GarnoDex {

    private static GarnoDex instance;
    private GarnoDexListener listener;
    private String packageNameForR = null;
    private String account;
    private String terminal;
    private String secureCode;
    private boolean retryPayWhenFail = false;
    /**
     * Test mode stays on until setTestMode(false). OceanConfig reads this on each URL call to
     * choose test or live endpoints.
     */
    private boolean isTestMode = true;
    private Bitmap barcodeLogoBitmap = null;
    /**
     * Holds the caller's own map from startPayWithParams, not a copy, so setReqInfoValue and the
     * checks below write into the caller's map.
     */
    private Map<String, String> reqInfo;
    private int titleBarColor = -1;
    private int payButtonColor = -1;
    private Uri loadingUri = null;

    private GarnoDex() {
    }

    public boolean isRetryPayWhenFail() {
        return retryPayWhenFail;
    }

    public void setRetryPayWhenFail(boolean retryPayWhenFail) {
        this.retryPayWhenFail = retryPayWhenFail;
    }

    /**
     * Created on the first call, after which every call returns the same instance, so settings
     * persist from one payment to the next.
     */
    public static GarnoDex getInstance() {
        if (instance == null) {
            instance = new GarnoDex();
        }
        return instance;
    }

    public Map<String, String> getReqInfo() {
        return reqInfo;
    }

    /**
     * HTML-escapes every value of the request map in place after trimming, e.g. a<b becomes
     * a&lt;b. '&' is not escaped, so running this twice gives the same result. A null map or null
     * value throws NullPointerException.
     */
    public void encodingReqInfo() {
        Set<Entry<String, String>> set = reqInfo.entrySet();
        Iterator<Entry<String, String>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String value = entry.getValue();
            value = value.trim().replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#039;").replace("\"", "&quot;");
            entry.setValue(value);
        }
    }

    public int getTitleBarColor() {
        return titleBarColor;
    }

    public void setTitleBarColor(int titleBarColor) {
        this.titleBarColor = titleBarColor;
    }

    public int getPayButtonColor() {
        return payButtonColor;
    }

    public void setPayButtonColor(int payButtonColor) {
        this.payButtonColor = payButtonColor;
    }

    public String getPackageNameForR() {
        return packageNameForR;
    }

    public void setPackageNameForR(String packageNameForR) {
        this.packageNameForR = packageNameForR;
    }

    public GarnoDexListener getListener() {
        return listener;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getSecureCode() {
        return secureCode;
    }

    public void setSecureCode(String secureCode) {
        this.secureCode = secureCode;
    }

    public boolean getTestMode() {
        return isTestMode;
    }

    public void setTestMode(boolean testMode) {
        isTestMode = testMode;
    }

    public Bitmap getBarcodeLogoBitmap() {
        return barcodeLogoBitmap;
    }

    public void setBarcodeLogoBitmap(Bitmap barcodeLogoBitmap) {
        this.barcodeLogoBitmap = barcodeLogoBitmap;
    }

    public Uri getLoadingUri() {
        return loadingUri;
    }

    public void setLoadingUri(Uri loadingUri) {
        this.loadingUri = loadingUri;
    }

    public String getReqInfoValue(String key) {
        String value = null;
        // Returns null in three cases: the map is unset, the key is absent, or the key maps to
        // null.
        if (reqInfo != null && true == reqInfo.containsKey(key)) {
            value = reqInfo.get(key);
        }
        return value;
    }

    public boolean setReqInfoValue(String key, String value) {
        boolean isSuccess = false;
        // Does nothing and returns false until startPayWithParams has set a map.
        if (reqInfo != null) {
            reqInfo.put(key, value);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Each missing field overwrites desc, so only the last one is reported. With account and
     * secureCode both null, desc is "need secureCode field". result is true only when no errorCode
     * was put.
     */
    private Map<String, Object> checkSDKSettingError() {
        Map<String, Object> rtn = new HashMap<String, Object>();
        if (account == null) {
            rtn.put("result", false);
            rtn.put("errorCode", OceanErrorCode.OPErrorCodeSDKSettings);
            rtn.put("desc", "need account field");
        }
        if (terminal == null) {
            rtn.put("result", false);
            rtn.put("errorCode", OceanErrorCode.OPErrorCodeSDKSettings);
            rtn.put("desc", "need terminal field");
        }
        if (secureCode == null) {
            rtn.put("result", false);
            rtn.put("errorCode", OceanErrorCode.OPErrorCodeSDKSettings);
            rtn.put("desc", "need secureCode field");
        }
        rtn.put("result", !rtn.containsKey("errorCode"));
        return rtn;
    }

    /**
     * Request values win over stored settings. An account or terminal found in the map replaces
     * the setting, and a missing one is copied from the settings into the map, which can store
     * null. secureCode only moves one way: into the settings, and it is then removed from the map
     * so the request no longer carries it.
     */
    private void updateSDKSettingsWithRequest() {
        String account = getReqInfoValue("account");
        if (account != null) {
            setAccount(account);
        } else {
            setReqInfoValue("account", this.account);
        }

        String terminal = getReqInfoValue("terminal");
        if (terminal != null) {
            setTerminal(terminal);
        } else {
            setReqInfoValue("terminal", this.terminal);
        }

        String secureCode = getReqInfoValue("secureCode");
        if (secureCode != null) {
            setSecureCode(secureCode);
            reqInfo.remove("secureCode");
        }
    }

    /**
     * A field counts as blank when trimToEmpty turns it into an empty string. A blank field gets
     * defaultValue when one is given, and only a required field with no default fails. Optional
     * fields therefore always pass: a blank order_notes becomes "", and a blank pages stays as it
     * is.
     */
    private boolean checkField(String field, boolean isRequired, String defaultValue) {
        boolean isCorrect = true;
        String value = getReqInfoValue(field);
        if (CommonUtil.trimToEmpty(value).length() == 0) {
            if (isRequired) {
                if (defaultValue != null) {
                    setReqInfoValue(field, defaultValue);
                } else {
                    isCorrect = false;
                }
            } else {
                if (defaultValue != null) {
                    setReqInfoValue(field, defaultValue);
                }
            }
        }
        return isCorrect;
    }

    private Map<String, Object> checkDirectPayRequestDict() {
        // startPayWithParams already ran this step, and the second run changes nothing: account
        // and terminal are now in the map and secureCode is gone from it.
        updateSDKSettingsWithRequest();
        Map<String, Object> rtn = new HashMap<String, Object>();
        // Preset to failure so each early return only adds a desc. The success path flips result
        // and removes errorCode.
        rtn.put("result", false);
        rtn.put("errorCode", OceanErrorCode.OPErrorCodeRequestInvalid);


        String methods = getReqInfoValue("methods");
        if (methods == null) {
            methods = "";
        }
        // A missing methods entry is stored as "", though startPayWithParams keeps using the value
        // it read before this.
        setReqInfoValue("methods", methods);

        if (isQuickPay()) {
            String customer_id = getReqInfoValue("customer_id");
            if (customer_id == null) {
                rtn.put("desc", "Invalid customer_id field");
                return rtn;
            }
            // Up to 50 characters pass; 51 fails.
            if (customer_id.length() > 50) {
                rtn.put("desc", "Invalid customer_id field ,length should less than 50");
                return rtn;
            }
        }


        // Fields are checked in this order, and the first failure decides desc. If both
        // order_number and billing_zip are missing, only order_number is reported.
        if (!checkField("order_number", true, null)) {
            rtn.put("desc", "Invalid order_number field");
            return rtn;
        }
        if (!checkField("order_currency", true, null)) {
            rtn.put("desc", "Invalid order_currency field");
            return rtn;
        }
        if (!checkField("order_amount", true, null)) {
            rtn.put("desc", "Invalid order_amount field");
            return rtn;
        }
        if (!checkField("order_notes", false, "")) {
            rtn.put("desc", "Invalid order_notes field");
            return rtn;
        }
        if (!checkField("billing_id", false, "")) {
            rtn.put("desc", "Invalid billing_id field");
            return rtn;
        }
        if (!checkField("billing_firstName", true, null)) {
            rtn.put("desc", "Invalid billing_firstName field");
            return rtn;
        }
        if (!checkField("billing_lastName", true, null)) {
            rtn.put("desc", "Invalid billing_lastName field");
            return rtn;
        }
        if (!checkField("billing_email", true, null)) {
            rtn.put("desc", "Invalid billing_email field");
            return rtn;
        }
        if (!checkField("billing_phone", true, null)) {
            rtn.put("desc", "Invalid billing_phone field");
            return rtn;
        }
        if (!checkField("billing_country", true, null)) {
            rtn.put("desc", "Invalid billing_country field");
            return rtn;
        }
        if (!checkField("billing_state", false, "")) {
            rtn.put("desc", "Invalid billing_state field");
            return rtn;
        }
        if (!checkField("billing_city", true, null)) {
            rtn.put("desc", "Invalid billing_city field");
            return rtn;
        }
        if (!checkField("billing_address", true, null)) {
            rtn.put("desc", "Invalid billing_address field");
            return rtn;
        }
        if (!checkField("billing_zip", true, null)) {
            rtn.put("desc", "Invalid billing_zip field");
            return rtn;
        }

        if (!checkField("backUrl", true, null)) {
            rtn.put("desc", "Invalid backUrl field");
            return rtn;
        }
        if (!checkField("pages", false, null)) {
            rtn.put("desc", "Invalid pages field");
            return rtn;
        }
        if (!checkField("accountName", false, "")) {
            rtn.put("desc", "Invalid accountName field");
            return rtn;
        }
        if (!checkField("productName", false, "")) {
            rtn.put("desc", "Invalid productName field");
            return rtn;
        }
        rtn.put("result", true);
        rtn.remove("errorCode");
        return rtn;
    }

    private void startMethodActivity(Context context) {
        Intent intent = new Intent(context, MethodsActivity.class);
        context.startActivity(intent);
    }

    private void startCreditCardActivity(Context context, String supportCardTypes) {
        Intent intent = new Intent(context, CreditCardActivity.class);
        intent.putExtra("supportCardTypes", supportCardTypes);
        intent.putExtra("needLoadSupportCardTypes", true);
        context.startActivity(intent);
    }

    public void startPayWithParams(Context context, Map<String, String> oceaPayReqInfo, GarnoDexListener garnoDexListener) {
        Map<String, Object> rtn;
        this.listener = garnoDexListener;
        this.reqInfo = oceaPayReqInfo;

        // assert runs only when assertions are enabled. Otherwise a null listener shows up as a
        // NullPointerException at the first onResult call.
        assert this.listener != null : "garnoDexListener can not be null";

        // A null or empty map fails at once with OPErrorCodeSDKSettings, before any field is read.
        if (oceaPayReqInfo == null || (oceaPayReqInfo != null && oceaPayReqInfo.size() == 0)) {
            rtn = new HashMap<String, Object>();
            rtn.put("result", false);
            rtn.put("errorCode", OceanErrorCode.OPErrorCodeSDKSettings);
            rtn.put("desc", "oceaPayReqInfo is null or oceaPayReqInfo size() == 0");
            this.listener.onResult(null, true, rtn);
        } else {
            String methods = getReqInfoValue("methods");
            String payment_bankInfo = getReqInfoValue("payment_bankInfo");
            // Validation runs only when methods or payment_bankInfo is missing. When both are
            // present, the map is used as given and only billing_ip is added.
            if (methods == null || payment_bankInfo == null) {
                updateSDKSettingsWithRequest();
                rtn = checkSDKSettingError();
                // The cast relies on result always holding a Boolean, which both check methods put
                // before returning.
                if ((Boolean)rtn.get("result") == false) {
                    this.listener.onResult(null, true, rtn);
                    return;
                }
                rtn = checkDirectPayRequestDict();
                if ((Boolean)rtn.get("result") == false) {
                    this.listener.onResult(null, true, rtn);
                    return;
                }
            }
            // Reached on every successful path, and overwrites any billing_ip the caller supplied.
            setReqInfoValue("billing_ip",  OceanConfig.kDefaultIPAddress);
            String supportCardTypes = null;
            // Uses methods as read before validation, so a missing methods entry, still null here,
            // never takes this branch.
            if (OceanConfig.METHOD_CREDIT_CARD.equals(methods)) {
                try {
                    String responseString = RequestUtil.readMethodString(context);
                    // With no cached response, supportCardTypes becomes "1" and the credit card
                    // screen opens. With a cached response, the types come from its credit card
                    // entry. A missing entry or any exception leaves null, which falls through to
                    // the methods screen.
                    if (responseString != null && !responseString.isEmpty()) {
                        Map<String, Object> methodMap = MethodsActivity.containMethod(GarnoDexDoHttp.parseResponseInfo(responseString, OceanReqType.OceanReqTypeGetPayMethods), OceanConfig.METHOD_CREDIT_CARD);
                        if (methodMap != null) {
                            supportCardTypes = (String) methodMap.get("supportCardTypes");
                        }
                    }else {
                        supportCardTypes = "1";
                    }
                } catch (Exception e) {
                }
            }
            if (supportCardTypes != null && !supportCardTypes.isEmpty()) {
               startCreditCardActivity(context, supportCardTypes);
            }else {
                startMethodActivity(context);
            }
        }
    }

    /**
     * Only the exact string "1" counts. Values such as "true", " 1" or a missing entry give false.
     */
    public boolean isQuickPay() {
        String createQuickPay = getReqInfoValue("createQuickPay");
        if ("1".equals(createQuickPay)) {
            return true;
        }
        return false;
    }

    public interface GarnoDexListener {
        /**
         * For errors built in this class, data is null and mapInfo carries result, errorCode and
         * desc.
         */
        void onResult(Object data, boolean isError, Map<String, Object> mapInfo);
    }

    public enum OceanErrorCode {
        OPErrorCodeSDKSettings,  /*garnodex sdk 加载出错（请检查配置参数）*/
        OPErrorCodeRequestInvalid,  /*请求体参数全局错（请检查请求参数值）*/
        OPErrorCodeResponseInvalid,  /* 返回错误 */
        OPErrorCodeNetworkFailure,  /*网络故障（请检查是否能连接公网）*/
        OPErrorCodeUserCancel,  /*用户取消交易*/
        OPErrorCodeUnknown,  /*未知错误*/
        OPErrorCodeAlipayNotInstalled,  /* Alipay not installed */
        OPErrorCodePayFailure,
        OPErrorCodePaySuccess,
        OPErrorCodeWechatNotInstalled /* Wechat not installed */
    }

    public enum OceanSignType {
        OceanSignTypeDirect,
        OceanSignTypeWeb,
        OceanSignTypeSign,
        OceanSignTypeTVCreateQuickPay
    }

    /**
     * Tells GarnoDexDoHttp.parseResponseInfo which kind of response it is parsing. GetPayMethods
     * is used for the cached methods string.
     */
    public enum OceanReqType {
        OceanReqTypeGetPayMethods,
        OceanReqTypeDirectPay,
        OceanReqTypeCreateQuickPay,
        OceanReqTypeCheckDirectPay,
        OceanReqTypeCheckQuickPay
    }
}
