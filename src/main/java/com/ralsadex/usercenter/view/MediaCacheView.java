/*
 * Adds no methods beyond what BaseModel declares.
 */
package com.ralsadex.usercenter.view;

import com.ralsadex.usercenter.baseapi.model.BaseModel;

public interface MediaCacheView extends BaseModel {
}
