/*
 * Stand-in for the TV vendor's android.tclwidget.TCLCheckBox, its styled check box: the
 * platform's own CheckBox.
 */
package android.tclwidget;

import android.content.Context;
import android.widget.CheckBox;

public class TCLCheckBox extends CheckBox {

    public TCLCheckBox(Context context) {
        super(context);
    }
}
