/*
 * Places a glow layout in the parent's overlay and keeps it on the view's bounds by hand, because
 * overlay content is drawn above the parent's children but takes no part in layout. Focus changes
 * then scale the view and switch the glow on or off.
 */
package com.ralsadex.uicompat.mask;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;

/**
 * The breathing-light glow of a widget: a glow layer kept over the widget's bounds in its parent's
 * overlay, and the focus scale of the widget itself.
 */
public class MaskHelper {

    /**
     * Makes the glow layer of view; it follows the view's layout and glows at once when glowing.
     * Without a parent the layer is made but shown nowhere.
     */
    public static AllCellsGlowLayout createGlowLayout(Context context, View view, boolean glowing, float scale) {
        AllCellsGlowLayout layout = new AllCellsGlowLayout(context);
        layout.setScaleValue(scale);
        // The parent is checked only at this point, so a view attached later never gets the layer
        // into an overlay.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).getOverlay().add(layout);
        }
        // Each call adds another listener. The bounds are in the parent's coordinates, which match
        // the overlay's.
        view.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            layout.measure(View.MeasureSpec.makeMeasureSpec(r - l, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(b - t, View.MeasureSpec.EXACTLY));
            layout.layout(l, t, r, b);
        });
        layout.setGlowing(glowing);
        return layout;
    }

    /**
     * Scales view to focusScale while focused and to normalScale otherwise; with the breathing
     * light on, the glow layer (if any) glows while focused.
     */
    public static void applyFocusGlow(AllCellsGlowLayout layout, View view, boolean breathing, boolean focused,
                                      float focusScale, float normalScale) {
        float scale = focused ? focusScale : normalScale;
        // The 200 ms animation starts from the current scale, so quick focus changes blend into
        // each other.
        view.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
        if (breathing && layout != null) {
            layout.setGlowing(focused);
        }
    }
}
