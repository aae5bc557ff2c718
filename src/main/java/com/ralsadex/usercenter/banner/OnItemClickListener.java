/*
 * Callback receiving the current page index and its data when the focused banner is clicked.
 */
package com.ralsadex.usercenter.banner;

public interface OnItemClickListener
{
    void onItemClick(int globalPosition, Object data);
}
