/*
 * Base URLs for two regions, each with a release host and a test host.
 */
package com.ralsadex.tclloginsdk.constants;

public class ServerEnvironmentConstant {

    public static final String SG_RELEASE_HOST = "https://sg.account.vendor.example";
    public static final String IN_RELEASE_HOST = "https://in.account.vendor.example";
    public static final String SG_TEST_HOST = "https://account-sg-test.vendor-test.example";
    public static final String IN_TEST_HOST = "https://account-inn-test.vendor-test.example";


}
