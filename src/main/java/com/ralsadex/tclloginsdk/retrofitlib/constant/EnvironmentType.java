/*
 * Enumerates the two environments a caller can choose: TEST and RELEASE.
 */
package com.ralsadex.tclloginsdk.retrofitlib.constant;

public enum EnvironmentType {
    TEST,
    RELEASE
}
