package com.ralsadex.usercenter.baseapi.presenter2;

import com.ralsadex.usercenter.baseapi.model.BaseModel;

/**
 * The presenter base under the name the login and content presenters use; setModel, model and
 * detachModel come from baseapi.presenter.BasePresenter.
 */
public class BasePresenter<T extends BaseModel> extends com.ralsadex.usercenter.baseapi.presenter.BasePresenter<T> {
}
