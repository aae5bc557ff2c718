package com.ralsadex.usercenter.baseapi.presenter;

import com.ralsadex.usercenter.baseapi.view.BaseView;

/**
 * Holds at most one view. Callbacks must null-check it, since detachView may clear it at any time.
 * Presenters whose callbacks are a BaseModel hold them as the model instead, through setModel and
 * detachModel.
 */
public class BasePresenter<T extends BaseView> {
    protected T view;
    protected T model;

    public void setView(T view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public void detachModel() {
        this.model = null;
    }

}
