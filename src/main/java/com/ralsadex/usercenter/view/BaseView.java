/*
 * Empty marker interface that view interfaces such as AutoLoginView extend; it declares no
 * methods.
 */
package com.ralsadex.usercenter.view;

public interface BaseView {
}
