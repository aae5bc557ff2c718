package com.ralsadex.usercenter.baseapi.model;

import com.ralsadex.usercenter.baseapi.view.BaseView;

/**
 * Marker for the result callbacks a presenter holds as its model. It is a BaseView, so the one
 * presenter base holds either kind.
 */
public interface BaseModel extends BaseView {
}
