/*
 * The status sits two levels down: getResult().getData() gives the PayStatusDataBean, and either
 * step is null when the reply omits it.
 */
package com.ralsadex.usercenter.datapase.entry;

/** What the payer did with a payment QR code. */
public class GetPayQRCodeOptResultBean extends BaseResponseBean<GetPayQRCodeOptResultBean.Result> {

    public static class Result {
        private PayStatusDataBean data;

        public PayStatusDataBean getData() {
            return data;
        }
    }
}
