/*
 * Static input checks: email and password by regular expression, plus a digits-only test that
 * rejects empty input.
 */
package com.ralsadex.usercenter.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ValidationUtils {

    public static boolean isEmailValid(String email) {
        return matchesRegex("^[a-zA-Z0-9_][^@]+@[^\\.]+.*?[^@\\.]$", email);//邮箱正则验证
    }

    public static boolean isPasswordValid(String password) {
        // Password must be 8 to 16 ASCII letters or digits, not all digits and not all letters;
        // abcd1234 passes, abcdefgh fails.
        return matchesRegex("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$", password);
    }

    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return str.matches("[0-9]+");
    }

    private static boolean matchesRegex(String regex, String text) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }
}
