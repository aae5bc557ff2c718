/*
 * Maps font codes to family names through FontNames and builds the normal-weight typeface. The
 * bold lookup works on family names, so it accepts any family string.
 */
package com.ralsadex.uicompat;

import android.graphics.Typeface;

import com.ralsadex.usercenter.baseapi.widget.FontNames;

/**
 * Turns the ElementTypeface values (1 to 15, see FontNames) into font families and typefaces, and
 * names the bold family that goes with a family.
 */
class TypefaceResolver {

    static String getFamily(int fontType) {
        return FontNames.getFontName(fontType);
    }

    static Typeface getTypeface(int fontType) {
        return Typeface.create(getFamily(fontType), Typeface.NORMAL);
    }

    /**
     * The bolder family of the same face, or the family itself when there is none, which means
     * "no bold" to TextBoldHelper.
     */
    static String getBoldFamily(String family) {
        // Switching on a null family throws NullPointerException. For example, Roboto-Light gives
        // Roboto-Bold, NotoSansCJKsc-Thin gives NotoSansCJKsc-Thin-Bold, and Regular steps only to
        // Medium.
        switch (family) {
            case "NotoSansCJKsc-Light":
            case "NotoSansCJKsc-Medium":
            case "NotoSansCJKsc-Thin":
                return family + "-Bold";
            case "NotoSansCJKsc-Regular":
            case "NotoSansCJKsc-DemiLight":
                return "NotoSansCJKsc-Medium";
            case "Roboto-Light":
            case "Roboto-Regular":
            case "Roboto-Medium":
                return "Roboto-Bold";
            default:
                return family;
        }
    }
}
