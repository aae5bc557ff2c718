/*
 * Message text and integer status shared by subclasses, exposed through getters only.
 */
package com.ralsadex.tclloginsdk.beans.callbacks;

public class BaseCallBackBean {

    private String msg;
    private int status;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

}
