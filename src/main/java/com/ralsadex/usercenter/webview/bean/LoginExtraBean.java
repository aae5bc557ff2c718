/*
 * Holds the sourceId that JsBridge.login(String) reads from decrypted JSON and passes on as an
 * Intent extra.
 */
package com.ralsadex.usercenter.webview.bean;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

public class LoginExtraBean extends BaseBean {

    private int sourceId = 0;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int mSourceId) {
        sourceId = mSourceId;
    }
}
