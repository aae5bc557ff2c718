/*
 * Turns a background spec of the form type:argument into a Drawable. parseBackground splits off
 * the prefix before the first colon and dispatches on it, ignoring case, to a solid color, a
 * linear, radial or sweep gradient, or a named picture. The gradient builders split their argument
 * on semicolons and share the parsers for center, color lists and single colors. Failures surface
 * as the checked ParseException, with any lower-level exception wrapped as its cause.
 */
package com.ralsadex.usercenter.webview;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.ralsadex.uicompat.util.DimenUtils;

/**
 * 页面背景解析
 */
public final class PreviewBgParser {

    /**
     * The type is whatever comes before the first colon, and the rest is its argument. For
     * example, "r:0.5,0.5;0.5;FF0000,0000FF" gives type r and the radial argument. A missing colon
     * (-1) or a colon at index 0, which leaves an empty type, is rejected.
     */
    static public Drawable parseBackground(Activity activity, String value) throws ParseException {
        if (value == null || value.isEmpty()) {
            throw new ParseException("value is null or empty");
        }

        int typeSeq = value.indexOf(":");
        if (typeSeq <= 0) {
            throw new ParseException("without type prefix: '" + value + "'");
        }

        String type = value.substring(0, typeSeq);
        String arg = value.substring(typeSeq + 1);

        if ("c".equalsIgnoreCase(type)) { // 纯色
            return solidColorDrawable(arg);
        } else if ("l".equalsIgnoreCase(type)) { // 线性
            return linearGradient(arg);
        } else if ("r".equalsIgnoreCase(type)) { // 环形
            return radialGradient(arg);
        } else if ("s".equalsIgnoreCase(type)) { // 扇形
            return sweepGradient(arg);
        } else if ("p".equalsIgnoreCase(type)) { // 图片
            return pictureDrawable(activity, arg);
        } else {
            throw new ParseException("unknown type: '" + value + "'");
        }
    }

    /**
     * The single checked exception for every parsing failure in this class.
     */
    @SuppressWarnings("WeakerAccess")
    public static class ParseException extends Exception {
        public ParseException(String message) {
            super(message);
        }

        public ParseException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * For example, "c:FF0000" gives an opaque red ColorDrawable.
     */
    private static Drawable solidColorDrawable(String arg) throws ParseException {
        try {
            int color = parseColorValue(arg);
            return new ColorDrawable(color);
        } catch (Exception e) {
            throw new ParseException("parse as color error", e);
        }
    }

    /**
     * The argument is angle;colors. Empty trailing parts are dropped by split, so "90;" fails the
     * count, while ";FF0000,0000FF" uses angle 0. For example, "90;FF0000,0000FF" gives RIGHT_LEFT
     * from red to blue.
     */
    private static Drawable linearGradient(String arg) throws ParseException {
        try {
            String[] argSeg = arg.split(";");
            if (argSeg.length != 2) {
                throw new ParseException("linear mast contains 3 fragment: '" + arg + "'");
            }
            String angle = argSeg[0];
            String colorValues = argSeg[1];

            GradientDrawable.Orientation orientation = parseOrientation(angle);
            int[] colors = parseColors(colorValues);

            if (colors.length < 2) {
                throw new ParseException("must contain at least 2 colors: '" + colorValues + "'");
            }
            GradientDrawable gd = new GradientDrawable();
            gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gd.setOrientation(orientation);
            gd.setColors(colors);
            return gd;
        } catch (ParseException e) {
            // Passed through unchanged, so its specific message is not replaced by the generic
            // wrapper below.
            throw e;
        } catch (Exception e) {
            throw new ParseException("parse error: '" + arg + "'", e);
        }
    }

    /**
     * Rounds the angle to the nearest of eight 45-degree steps. Step 0 is TOP_BOTTOM, and each
     * further step moves to the next orientation in the switch. An empty angle counts as 0.
     */
    private static GradientDrawable.Orientation parseOrientation(String arg) throws ParseException {
        float angle;
        if (!arg.isEmpty()) {
            try {
                angle = Float.parseFloat(arg);
            } catch (Exception e) {
                throw new ParseException("parse angle error", e);
            }
        } else {
            angle = 0;
        }
        if (angle < 0) {
            // Java's % keeps the sign of the dividend. -90 % 360 is -90, which becomes 270; -360
            // becomes 360, which the next line reduces to 0.
            angle = 360 + angle % 360;
        }
        angle %= 360;

        // For example, 90 gives (90+22.5)/45 = 2.5, so index 2, RIGHT_LEFT. 270 gives 6.5, so
        // index 6, LEFT_RIGHT.
        int index = (int) ((angle + 22.5) / 45);
        // Angles from 337.5 up give index 8, which wraps to 0, so 350 maps to TOP_BOTTOM like 0.
        index %= 8;
        switch (index) {
            case 0:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 1:
                return GradientDrawable.Orientation.TR_BL;
            case 2:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 3:
                return GradientDrawable.Orientation.BR_TL;
            case 4:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 5:
                return GradientDrawable.Orientation.BL_TR;
            case 6:
                return GradientDrawable.Orientation.LEFT_RIGHT;
            case 7:
                return GradientDrawable.Orientation.TL_BR;
            default:
                throw new ParseException("parse angle to orientation error");
        }
    }

    /**
     * The argument is center;radius;colors, with the radius a fraction of the screen's shorter
     * side. For example, "0.5,0.5;0.5;FF0000,0000FF" on a 1080x1920 screen centres the gradient
     * with a radius of 540 px.
     */
    private static Drawable radialGradient(String arg) throws ParseException {
        try {
            String[] argSeg = arg.split(";");
            if (argSeg.length != 3) {
                throw new ParseException("radial mast contains 3 fragment: '" + arg + "'");
            }
            String center = argSeg[0];
            String radius = argSeg[1];
            String colorValues = argSeg[2];

            PointF pointF = parseCenter(center);
            float pixelRadius = parseRadius(radius);
            int[] colors = parseColors(colorValues);

            if (colors.length < 2) {
                throw new ParseException("must contain at least 2 colors: '" + colorValues + "'");
            }
            GradientDrawable gd = new GradientDrawable();
            gd.setGradientType(GradientDrawable.RADIAL_GRADIENT);
            gd.setGradientRadius(pixelRadius);
            // GradientDrawable takes the center as fractions of its bounds, so 0.5,0.5 is the
            // middle.
            gd.setGradientCenter(pointF.x, pointF.y);
            gd.setColors(colors);
            return gd;
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            throw new ParseException("parse error: '" + arg + "'", e);
        }
    }

    /**
     * The argument is center;colors. For example, ";FF0000,00FF00" keeps the default center
     * 0.5,0.5 because the first part is empty.
     */
    private static Drawable sweepGradient(String arg) throws ParseException {
        try {
            String[] argSeg = arg.split(";");
            if (argSeg.length != 2) {
                throw new ParseException("sweep mast contains 3 fragment: '" + arg + "'");
            }
            String center = argSeg[0];
            String colorValues = argSeg[1];

            PointF pointF = parseCenter(center);
            int[] colors = parseColors(colorValues);

            if (colors.length < 2) {
                throw new ParseException("must contain at least 2 colors: '" + colorValues + "'");
            }
            GradientDrawable gd = new GradientDrawable();
            gd.setGradientType(GradientDrawable.SWEEP_GRADIENT);
            gd.setGradientCenter(pointF.x, pointF.y);
            gd.setColors(colors);
            return gd;
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            throw new ParseException("parse error: '" + arg + "'", e);
        }
    }

    /**
     * Both coordinates default to 0.5. An empty string keeps both defaults. A non-empty string
     * needs a comma, and either side may be empty to keep its default, so "0.3," gives 0.3,0.5.
     */
    private static PointF parseCenter(String centerValues) throws ParseException {
        PointF pf = new PointF(0.5f, 0.5f);
        if (!centerValues.isEmpty()) {
            int seq = centerValues.indexOf(",");
            if (seq == -1) {
                throw new ParseException("center must both width and height: '" + centerValues + "'");
            }
            String value1 = centerValues.substring(0, seq);
            String value2 = centerValues.substring(seq + 1);
            if (!value1.isEmpty()) {
                try {
                    pf.x = Float.parseFloat(value1);
                } catch (NumberFormatException e) {
                    throw new ParseException("parse center error", e);
                }
            }
            if (!value2.isEmpty()) {
                try {
                    pf.y = Float.parseFloat(value2);
                } catch (NumberFormatException e) {
                    throw new ParseException("parse center error", e);
                }
            }
        }
        return pf;
    }

    private static int parseColorValue(String arg) throws ParseException {
        try {
            // A '#' is prepended, so values are written as hex without it, such as RRGGBB or
            // AARRGGBB.
            return Color.parseColor("#" + arg);
        } catch (Exception e) {
            throw new ParseException("parse color error", e);
        }
    }

    private static int[] parseColors(String colorValues) throws ParseException {
        // The count is not checked here; the gradient callers require at least two colors. split
        // drops empty trailing parts, so "FF0000," yields one color. An empty string yields one
        // empty part, which fails to parse.
        String[] colorValuesSegment = colorValues.split(",");
        int[] colors = new int[colorValuesSegment.length];
        for (int i = 0; i < colorValuesSegment.length; ++i) {
            colors[i] = parseColorValue(colorValuesSegment[i]);
        }
        return colors;
    }

    /**
     * An empty radius counts as 0. The fraction is scaled by the smaller of the system display's
     * width and height in pixels, not by the view's size.
     */
    private static float parseRadius(String radius) throws ParseException {
        float ratio;
        if (!radius.isEmpty()) {
            try {
                ratio = Float.parseFloat(radius);
            } catch (Exception e) {
                throw new ParseException("parse radius error", e);
            }
        } else {
            ratio = 0;
        }
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return ratio * Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Accepts exactly three names. "theme" reads the drawable from the activity theme's attribute.
     * A name that resolves to null is rejected. The outer catch also wraps the ParseExceptions
     * thrown inside the try, so callers see the picture-error message with the specific failure as
     * its cause.
     */
    private static Drawable pictureDrawable(Activity activity, String arg) throws ParseException {
        try {
            Drawable drawable;
            switch (arg) {
                case "bg4":
                    drawable = ContextCompat.getDrawable(activity, R.drawable.element_4_bg);
                    break;
                case "bg4pro":
                    drawable = ContextCompat.getDrawable(activity, R.drawable.element_4_pro_bg);
                    break;
                case "theme":
                    drawable = DimenUtils.getAttrDrawable(activity, R.attr.element_background_picture);
                    break;
                default:
                    throw new ParseException("unknown picture: '" + arg + "'");
            }
            if (drawable == null) {
                throw new ParseException("picture not found: '" + arg + "'");
            }
            return drawable;
        } catch (Exception e) {
            throw new ParseException("parse picture error: '" + arg + "'", e);
        }
    }
}
