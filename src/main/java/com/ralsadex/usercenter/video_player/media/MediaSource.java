/*
 * Immutable holder for one media URL, stored as given without any null or format check.
 */
package com.ralsadex.usercenter.video_player.media;

/**
 * The source of media
 */
public class MediaSource {

    private final String url;

    public MediaSource(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
