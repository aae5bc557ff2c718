package com.ralsadex.usercenter.baseapi.mvp.presenter;

import com.ralsadex.usercenter.baseapi.presenter.BasePresenter;
import com.ralsadex.usercenter.baseapi.view.BaseView;

/**
 * The presenter base under the name the VIP agreement presenters use; setView, view and
 * detachView come from BasePresenter.
 */
public class ApiBasePresenter<V extends BaseView> extends BasePresenter<V> {
}
