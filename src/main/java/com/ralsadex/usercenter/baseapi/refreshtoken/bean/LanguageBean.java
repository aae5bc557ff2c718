/*
 * Holds the data object, whose three flags answer whether account setup, setting suggestions and
 * phone sign-up are offered.
 */
package com.ralsadex.usercenter.baseapi.refreshtoken.bean;

import com.ralsadex.usercenter.baseapi.model2.BaseBean;

/**
 * @Description: reply of the user-control switch request: which account features the device's
 * country and language support.
 */
public class LanguageBean extends BaseBean {

    /**
     * Stays null until filled, so callers must check it before reading the flags.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends BaseBean {
        /**
         * Each flag is false unless the reply sets it to true.
         */
        private boolean enableAccountAndWizard;
        private boolean enableSettingSuggestion;
        private boolean enablePhoneRegister;

        public boolean isEnableAccountAndWizard() {
            return enableAccountAndWizard;
        }

        public boolean isEnableSettingSuggestion() {
            return enableSettingSuggestion;
        }

        public boolean isEnablePhoneRegister() {
            return enablePhoneRegister;
        }
    }
}
