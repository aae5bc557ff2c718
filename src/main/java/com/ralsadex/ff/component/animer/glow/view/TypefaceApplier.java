package com.ralsadex.ff.component.animer.glow.view;

import android.graphics.Color;

/**
 * Shared defaults of the glow kit.
 */
public class TypefaceApplier {

    /**
     * Colour of a border that is given none. White, so a border made with it animates by default
     * (see GlowHelper.isSelectedColor).
     */
    public static int defaultColor = Color.WHITE;
}
