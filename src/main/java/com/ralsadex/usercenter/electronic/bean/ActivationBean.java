/*
 * Holds the fields of an activation response: a success flag, an unauthorized-request flag, a
 * result with activation date, user name, phone number, email and warranty end date, and an error
 * with code, message, details and validation errors. The class only stores values; its getters and
 * setters read and write the private fields unchanged, and both nested beans also extend BaseBean.
 * Fields without a fixed shape, such as targetUrl, warrantyenddate, details and validationErrors,
 * are typed as Object.
 */
package com.ralsadex.usercenter.electronic.bean;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

public class ActivationBean extends BaseBean {

    /**
     * Null until setResult is called; success likewise defaults to false.
     */
    private ResultBean result;
    private Object targetUrl;
    private boolean success;
    private ErrorBean error;
    private boolean unAuthorizedRequest;
    /**
     * The double underscore is kept as written; its accessors are is__abp and set__abp.
     */
    private boolean __abp;

    public ErrorBean getError() {
        return error;
    }

    public ResultBean getResult() {
        return result;
    }

    public Object getTargetUrl() {
        return targetUrl;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isUnAuthorizedRequest() {
        return unAuthorizedRequest;
    }

    public boolean is__abp() {
        return __abp;
    }

    public void setError(ErrorBean error) {
        this.error = error;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTargetUrl(Object targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setUnAuthorizedRequest(boolean unAuthorizedRequest) {
        this.unAuthorizedRequest = unAuthorizedRequest;
    }

    /**
     * The parameter is named abp, so the field is assigned without this.
     */
    public void set__abp(boolean abp) {
        __abp = abp;
    }

    /**
     * Activation details held by the outer bean's result field.
     */
    public static class ResultBean extends BaseBean {

        private String activationdate;
        private String username;
        private String phonenum;
        private String email;
        /**
         * Typed as Object, so callers must cast or check its runtime type.
         */
        private Object warrantyenddate;

        public String getActivationdate() {
            return activationdate;
        }

        public String getEmail() {
            return email;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public String getUsername() {
            return username;
        }

        public Object getWarrantyenddate() {
            return warrantyenddate;
        }

        public void setActivationdate(String activationdate) {
            this.activationdate = activationdate;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setPhonenum(String phonenum) {
            this.phonenum = phonenum;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setWarrantyenddate(Object warrantyenddate) {
            this.warrantyenddate = warrantyenddate;
        }
    }

    /**
     * Error payload held by the outer bean's error field.
     */
    public static class ErrorBean extends BaseBean {

        /**
         * Stays 0 when no error code has been set.
         */
        private int code;
        private String message;
        private Object details;
        private Object validationErrors;

        public int getCode() {
            return code;
        }

        public Object getDetails() {
            return details;
        }

        public String getMessage() {
            return message;
        }

        public Object getValidationErrors() {
            return validationErrors;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setDetails(Object details) {
            this.details = details;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setValidationErrors(Object validationErrors) {
            this.validationErrors = validationErrors;
        }
    }
}
