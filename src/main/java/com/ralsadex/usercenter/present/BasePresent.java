/*
 * Holds the presenter's single view. disattchView clears it, so callbacks that check for null stop
 * reaching it.
 */
package com.ralsadex.usercenter.present;

import com.ralsadex.usercenter.view.BaseView;

public class BasePresent<T extends BaseView> {

    protected T mView;

    public void addView(T t) {
        this.mView = t;
    }

    public void disattchView() {
        this.mView = null;
    }
}
