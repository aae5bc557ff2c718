/*
 * Holds the two channel name strings, "app" and "tv", as constants.
 */
package com.ralsadex.tclloginsdk.retrofitlib.constant;

public class ChannelType {
    /**
     * App渠道
     */
    public static final String CHANNEL_APP = "app";
    /**
     * tv渠道
     */
    public static final String CHANNEL_TV = "tv";
}
