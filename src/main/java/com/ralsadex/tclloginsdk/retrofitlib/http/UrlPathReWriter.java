/*
 * Rewrites request paths to a target API version. With v3 enabled, v1 paths and most v2 paths move
 * to v3, while listed v2 paths stay unchanged.
 */
package com.ralsadex.tclloginsdk.retrofitlib.http;

/**
 * <pre>
 *     desc   : 按接口版本改写请求路径
 * </pre>
 */

public class UrlPathReWriter implements UrlReWriter {

    private static final String VERSION_V1 = "v1";
    private static final String VERSION_V2 = "v2";
    private static final String VERSION_V3 = "v3";

    private String[] specialV2InterfaceArrays = {"/v2/common/getPublicKey"};


    /**
     * 默认 使用v3 版本 否则使用 v2版本
     */
    private boolean useV3 ;

    public UrlPathReWriter(boolean isV3) {
        useV3 = isV3;
    }


    private boolean isV2SpecialInterface(String pathUrl) {

        if (specialV2InterfaceArrays.length <= 0) {
            return false;
        }
        for (String specialV2Interface : specialV2InterfaceArrays) {
            // Matching is by substring, so any path that contains a listed entry counts as
            // special.
            if (pathUrl.contains(specialV2Interface)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String rewriteUrl(String pathUrl) {
        // String.replace swaps every occurrence, so /v1/user becomes /v3/user, and a path holding
        // both v1 and v2 only has v1 changed. A null path throws here.
        if (pathUrl.contains(VERSION_V1)) {
            if (useV3) {
                return pathUrl.replace(VERSION_V1, VERSION_V3);
            }
        } else {
            if (!isV2SpecialInterface(pathUrl)) {
                //如果不是 特殊的v2接口切换 v3
                if (useV3) {
                    // For example, /v2/user/login becomes /v3/user/login, while
                    // /v2/common/getPublicKey is returned as it is.
                    return pathUrl.replace(VERSION_V2, VERSION_V3);
                }
            }
        }

        return pathUrl;
    }
}
