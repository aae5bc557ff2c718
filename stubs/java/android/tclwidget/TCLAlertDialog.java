/*
 * Stand-in for the TV vendor's android.tclwidget.TCLAlertDialog, its full-screen alert: a plain
 * dialog that stacks a title, a content view and a button row.
 */
package android.tclwidget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TCLAlertDialog extends Dialog {

    private final FrameLayout title;
    private final FrameLayout content;
    private final FrameLayout buttons;

    private TCLAlertDialog(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        title = new FrameLayout(context);
        content = new FrameLayout(context);
        buttons = new FrameLayout(context);
        layout.addView(title);
        layout.addView(content);
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * A dialog that fills the screen; theme 0 takes the context's dialog theme.
     */
    public static TCLAlertDialog makeFullDialog(Context context, int theme) {
        TCLAlertDialog dialog = new TCLAlertDialog(context, theme);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Sets dialog's title, laid out by params; style picks one of the vendor's title styles, which
     * this stand-in does not draw.
     */
    public void setTitle(Context context, TCLAlertDialog dialog, int style, String text,
            RelativeLayout.LayoutParams params) {
        TextView view = new TextView(context);
        view.setText(text);
        dialog.title.removeAllViews();
        dialog.title.addView(view, params);
    }

    public void setCustomContentView(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    public void setCustomButtonView(View view, RelativeLayout.LayoutParams params) {
        buttons.removeAllViews();
        buttons.addView(view, params);
    }
}
