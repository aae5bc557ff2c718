package com.ralsadex.usercenter.util.neterror;

import android.content.DialogInterface;

/**
 * Lets a caller replace the default handling of the dialog's confirm and cancel buttons.
 */
public interface DialogControl {

	/**
	 * 
	 * @param click: confirm button control
	 */
	public void setConfirmClickListener(DialogInterface.OnClickListener click);
	
	/**
	 * 
	 * @param click: cancel button control
	 */
	public void setCancelClickListener(DialogInterface.OnClickListener click);
	
}
