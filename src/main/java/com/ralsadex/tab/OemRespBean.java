/*
 * Carries the tab service reply. It has no setters and no constructor arguments, so its fields get
 * values only through deserialization and are otherwise 0 or null.
 */
package com.ralsadex.tab;

/**
 * The OEM tab service's reply: code 100000 means success, data is the tab in its text form and
 * signture the signature the next request sends back. Gson fills the fields.
 */
public class OemRespBean {
    private int code;
    private String data;
    private String signture;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getSignture() {
        return signture;
    }
}
