package com.ralsadex.usercenter.baseapi.presenter;

import com.ralsadex.usercenter.baseapi.view.BaseView;

/**
 * Holds at most one view. Callbacks must null-check it, since detachView may clear it at any time.
 */
public class BasePresenter<T extends BaseView> {
    protected T view;

    public void setView(T view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

}
