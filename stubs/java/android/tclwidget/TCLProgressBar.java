/*
 * Stand-in for the TV vendor's android.tclwidget.TCLProgressBar, its styled spinner: the
 * platform's own ProgressBar.
 */
package android.tclwidget;

import android.content.Context;
import android.widget.ProgressBar;

public class TCLProgressBar extends ProgressBar {

    public TCLProgressBar(Context context) {
        super(context);
    }
}
