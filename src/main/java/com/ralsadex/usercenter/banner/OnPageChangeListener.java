/*
 * Callback receiving the new page index each time the banner's page changes.
 */
package com.ralsadex.usercenter.banner;

public interface OnPageChangeListener
{
    void onPageSelected(int currentPosition);
}
