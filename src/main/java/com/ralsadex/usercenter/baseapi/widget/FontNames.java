/*
 * Maps an integer font type code to a font family name string, which TypefaceHelper.applyTypeface
 * hands to Typeface.create to build the typeface.
 */
package com.ralsadex.usercenter.baseapi.widget;

public class FontNames {
    /**
     * Codes 1 through 15 each pick a fixed name. Every other value, including 0, negatives and 16
     * or higher, falls to the default, so the method never returns null or an empty name.
     */
    public static String getFontName(int fontType) {
        String fontName;

        switch (fontType) {
            case 1:
                fontName = "NotoSansCJKsc-Medium";
                break;
            case 2:
                fontName = "NotoSansCJKsc-Thin";
                break;
            case 3:
                fontName = "NotoSansCJKsc-Light-Bold";
                break;
            case 4:
                fontName = "NotoSansCJKsc-Medium-Bold";
                break;
            case 5:
                fontName = "NotoSansCJKsc-DemiLight";
                break;
            case 6:
                fontName = "NotoSansCJKsc-Thin-Bold";
                break;
            case 7:
                fontName = "NotoSansHans-Black";
                break;
            case 8:
                fontName = "NotoSansHans-Light";
                break;
            case 9:
                fontName = "NotoSansCJKsc-Regular";
                break;
            case 10:
                fontName = "Roboto-Medium";
                break;
            case 11:
                fontName = "Roboto-Regular";
                break;
            case 12:
                fontName = "Roboto-Bold";
                break;
            case 13:
                fontName = "Roboto-Light";
                break;
            case 14:
                fontName = "sans-serif";
                break;
            case 15:
                fontName = "SourceHanSerifCN-Heavy";
                break;
            // Example: getFontName(0) and getFontName(99) both reach this case and return
            // "NotoSansCJKsc-Light".
            default:
                fontName = "NotoSansCJKsc-Light";
                break;
        }
        return fontName;
    }
}
