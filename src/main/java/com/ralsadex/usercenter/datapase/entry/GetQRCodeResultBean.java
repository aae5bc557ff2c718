/*
 * Filled from the result key of GetQRCodeBean. url, secretCode and requestCode are kept exactly as
 * received, with no checks here.
 */
package com.ralsadex.usercenter.datapase.entry;

/** A QR code to show (its url) and the codes that poll its result. */
public class GetQRCodeResultBean {
    private String url;
    private String secretCode;
    private String requestCode;

    public String getUrl() {
        return url;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public String getRequestCode() {
        return requestCode;
    }
}
