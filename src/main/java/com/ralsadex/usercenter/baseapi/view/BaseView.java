package com.ralsadex.usercenter.baseapi.view;

/**
 * Marker for views bound to a presenter.
 */
public interface BaseView {
}
