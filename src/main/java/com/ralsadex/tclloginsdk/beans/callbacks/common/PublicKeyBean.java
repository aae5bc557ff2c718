/*
 * Keeps a single string in the data field, read and written through getPublicKey and setPublicKey.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.common;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class PublicKeyBean extends BaseCallBackBean {
    private String data;

    public String getPublicKey() {
        return data;
    }

    public void setPublicKey(String data) {
        this.data = data;
    }

    /**
     * Wraps the raw data value in single quotes.
     */
    @Override
    public String toString() {
        return "PublicKeyBean{" +
                "data='" + data + '\'' +
                '}';
    }
}
