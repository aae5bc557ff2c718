/*
 * Carries the older API's token reply through getters only; an int field the reply leaves out
 * stays 0, which reads the same as success.
 */
package com.ralsadex.usercenter.model;

/** The older activation API's OAuth token reply (request/LoginRequest, AutoLoginRequest): error 0 and a token on success. */
public class LoginBean {
    private int error;
    private String access_token;
    private String error_description;

    public int getError() {
        return error;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getError_description() {
        return error_description;
    }
}
