/*
 * Focus effect that can switch between a focused and an unfocused look.
 */
package com.ralsadex.usercenter.banner;

interface FocusAnimation
{
    void setFocused(boolean focused);
}
