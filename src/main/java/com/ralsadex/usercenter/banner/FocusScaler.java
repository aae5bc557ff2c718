/*
 * Marks a view selected while focused and drives its FocusAnimation. One animation per view is
 * kept in a view tag, so repeated focus changes reuse it, and the scale given when it was first
 * created stays.
 */
package com.ralsadex.usercenter.banner;

import android.view.View;

class FocusScaler
{
    private float scale = 1.00f;
    
    public FocusScaler(float scale)
    {
        this.scale = scale;
    }
    
    public void applyFocus(View view, boolean focused)
    {
        if (view == null)
        {
            return;
        }
        view.setSelected(focused);
        FocusAnimation animation;
        Object tag = view.getTag(R.id.banner_focus_animator_tag);
        if (tag instanceof FocusAnimation)
        {
            animation = (FocusAnimation) tag;
        }
        else
        {
            animation = new GlowFocusAnimation(view, scale);
            view.setTag(R.id.banner_focus_animator_tag, animation);
        }
        animation.setFocused(focused);
    }
}
