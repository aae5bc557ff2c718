/*
 * Collects the order's fields as strings in one map keyed by the SDK's names; OceanSdkPay copies
 * that map and adds the payment method and billing fields before starting the SDK.
 */
package com.ralsadex.usercenter.oceansdk;

import java.util.HashMap;
import java.util.Map;

/** The order a card is added with through the payment SDK, under the SDK's request field names. */
public class OceanSdkCreditParamsBean {
    /**
     * Package-private so OceanSdkPay can read it; a setter called twice keeps the last value, and
     * a field never set is absent rather than empty.
     */
    final Map<String, String> params = new HashMap<>();

    public void setAccountName(String accountName) {
        params.put("accountName", accountName);
    }

    /**
     * OceanSdkPay also reads this entry back as the saved card's customer id and as the fallback
     * quick-pay id.
     */
    public void setCustomer_id(String customerId) {
        params.put("customer_id", customerId);
    }

    public void setOrder_amount(String amount) {
        params.put("order_amount", amount);
    }

    public void setOrder_currency(String currency) {
        params.put("order_currency", currency);
    }

    public void setOrder_number(String orderNumber) {
        params.put("order_number", orderNumber);
    }

    public void setProductName(String productName) {
        params.put("productName", productName);
    }

    public void setNoticeUrl(String noticeUrl) {
        params.put("noticeUrl", noticeUrl);
    }

    public void setBackUrl(String backUrl) {
        params.put("backUrl", backUrl);
    }
}
