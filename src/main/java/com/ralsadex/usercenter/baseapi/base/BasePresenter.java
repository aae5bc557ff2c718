package com.ralsadex.usercenter.baseapi.base;

import com.ralsadex.usercenter.baseapi.model.BaseModel;

/**
 * The presenter base under the name the account presenters use; setModel, model and detachModel
 * come from baseapi.presenter.BasePresenter.
 */
public class BasePresenter<T extends BaseModel> extends com.ralsadex.usercenter.baseapi.presenter.BasePresenter<T> {
}
