/*
 * Stand-in for the TV vendor's android.tclwidget.TCLDLabel, its waiting label: a plain dialog
 * with a spinner and a text.
 */
package android.tclwidget;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class TCLDLabel extends Dialog {

    private final TextView label;

    public TCLDLabel(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.addView(new ProgressBar(context));
        label = new TextView(context);
        layout.addView(label);
        setContentView(layout);
    }

    public static TCLDLabel makeTCLDLabel(Context context, String text) {
        TCLDLabel dialog = new TCLDLabel(context);
        dialog.label.setText(text);
        return dialog;
    }
}
