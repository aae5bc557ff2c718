/*
 * Callback told the index of each banner page that gets exposed.
 */
package com.ralsadex.usercenter.banner;

public interface ExposureListener
{
    /**
     * 控件曝光监听
     */
    void onExposure(int index);
}
