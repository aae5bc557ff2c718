/*
 * Stand-in for the TV vendor's android.tclwidget.TCLToast, its styled toast. Here it is the
 * platform's own text toast.
 */
package android.tclwidget;

import android.content.Context;
import android.widget.Toast;

public class TCLToast extends Toast {

    private TCLToast(Context context) {
        super(context);
    }

    public static TCLToast makeText(Context context, CharSequence text, int duration) {
        TCLToast toast = new TCLToast(context);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }

    public static TCLToast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    /**
     * A toast with the vendor's prompt icon of the given style; this stand-in shows the text alone.
     */
    public static TCLToast makePrompt(Context context, CharSequence text, int duration, int style) {
        return makeText(context, text, duration);
    }

    public static TCLToast makePrompt(Context context, int resId, int duration, int style) {
        return makeText(context, context.getText(resId), duration);
    }
}
