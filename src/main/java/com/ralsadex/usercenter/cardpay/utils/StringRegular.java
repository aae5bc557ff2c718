/*
 * Delegates to ValidationUtils.isEmailValid so the older forms can test whether account text is a
 * mail address.
 */
package com.ralsadex.usercenter.cardpay.utils;

import com.ralsadex.usercenter.util.ValidationUtils;

/** Account checks of the older forms: an account with a valid mail address is an e-mail account. */
public class StringRegular {
    public static boolean isEmail(String text) {
        return ValidationUtils.isEmailValid(text);
    }
}
