/*
 * Consumes every key event by returning true, so a dialog using it ignores all key presses,
 * including back.
 */
package com.ralsadex.usercenter.common.mywidget.registsuccessview;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 拦截按键监听器
 */
public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //所有按键均不响应
        return true;
    }
}
