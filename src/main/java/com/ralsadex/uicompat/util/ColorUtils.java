package com.ralsadex.uicompat.util;

/**
 * Colour arithmetic on ARGB ints.
 */
public class ColorUtils {

    /**
     * The colour with its alpha replaced, e.g. withAlpha(0xFF000000, 20) gives 0x14000000.
     */
    public static int withAlpha(int color, int alpha) {
        // Only the low 8 bits of alpha survive the shift, so 256 gives a fully transparent colour.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
