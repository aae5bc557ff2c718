/*
 * Callback that TimeCountButton calls with itself when a countdown is restored.
 */
package com.ralsadex.usercenter.common.mywidget.timecount;

import android.view.View;

public interface OnFinishListener {
    public void onFinish(View view);
}
