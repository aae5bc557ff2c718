/*
 * Wraps a ForgetPasswordDataBean under the inherited message and status.
 */
package com.ralsadex.tclloginsdk.beans.callbacks.account;

import com.ralsadex.tclloginsdk.beans.callbacks.BaseCallBackBean;

public class ForgetPasswordCallbackBean extends BaseCallBackBean {
    private ForgetPasswordDataBean data;

    public ForgetPasswordDataBean getData() {
        return data;
    }

    public void setData(ForgetPasswordDataBean data) {
        this.data = data;
    }

    /**
     * Builds its text from data alone, via ForgetPasswordDataBean.toString, under the label
     * QuickForgetPasswordCallbackBean; msg and status are left out.
     */
    @Override
    public String toString() {
        return "QuickForgetPasswordCallbackBean{" +
                "data=" + data +
                '}';
    }
}
