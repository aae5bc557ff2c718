package com.ralsadex.usercenter.baseapi.mvp.base;

import com.ralsadex.usercenter.baseapi.presenter.BasePresenter;
import com.ralsadex.usercenter.baseapi.view.BaseView;

/**
 * The presenter base under the name the legal presenter uses; setView, view and detachView come
 * from BasePresenter.
 */
public class BaseViewPresenter<V extends BaseView> extends BasePresenter<V> {
}
