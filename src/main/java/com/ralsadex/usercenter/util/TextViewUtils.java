/*
 * Turns a TextView into a single-line scrolling marquee with faded edges; a null view is ignored.
 */
package com.ralsadex.usercenter.util;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtils {

    public static void applyMarquee(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setSingleLine(true);
        textView.setHorizontalFadingEdgeEnabled(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }
}
