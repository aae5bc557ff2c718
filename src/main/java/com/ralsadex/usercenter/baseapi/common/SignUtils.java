/*
 * Builds the text to sign and hashes it with HashUtils.
 */
package com.ralsadex.usercenter.baseapi.common;

import com.ralsadex.usercenter.baseapi.config.BaseUrls;

import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters for the services that check a signature in the query.
 */
public class SignUtils {

    /**
     * Sorts the parameters by key, joins them as k1=v1&k2=v2, appends &key= and the client secret,
     * and returns the MD5 digest of that text (32 lower-case hex digits). For example
     * {sn=A, id=1} signs "id=1&sn=A&key=<secret>".
     */
    public static String sign(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // Signing a sorted copy leaves the caller's map untouched. A null key makes TreeMap throw,
        // and a null value is written as "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // Every pair ends in &, so the secret part follows directly; an empty map signs only key=
        // and the secret.
        builder.append("key=").append(BaseUrls.getClientSecret());
        return HashUtils.hash(builder.toString());
    }
}
