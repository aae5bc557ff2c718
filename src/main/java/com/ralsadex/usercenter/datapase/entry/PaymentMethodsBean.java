/*
 * The list sits inside result as getResult().getPaymentMethods(), which is null if either level is
 * missing.
 */
package com.ralsadex.usercenter.datapase.entry;

import java.util.List;

public class PaymentMethodsBean extends BaseResponseBean<PaymentMethodsBean.Result> {

    public static class Result {
        private List<PaymentMethodBean> paymentMethods;

        public List<PaymentMethodBean> getPaymentMethods() {
            return paymentMethods;
        }
    }
}
