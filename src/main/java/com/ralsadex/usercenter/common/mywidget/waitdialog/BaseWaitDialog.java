/*
 * Abstract TCLDLabel subclass that serves as the common base for wait dialogs and adds only a
 * context constructor.
 */
package com.ralsadex.usercenter.common.mywidget.waitdialog;

import android.content.Context;
import android.tclwidget.TCLDLabel;

/**
 * abstract dialog for wait use
 */
public abstract class BaseWaitDialog extends TCLDLabel {

	public BaseWaitDialog(Context context) {
		super(context);
	}

}
